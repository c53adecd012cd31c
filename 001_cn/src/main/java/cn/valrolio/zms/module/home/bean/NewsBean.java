/*
 * Serializable record for one item of a content list, filled through its setters. NewsAdapter
 * reads its title, time, comments, image_url and images. The other fields have no reader among
 * these classes.
 */
package cn.valrolio.zms.module.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 内容（新闻、政务、民俗、图集等）列表项
 */
public class NewsBean implements Serializable {
    /**
     * A primitive, so it reads 0 until set.
     */
    private int id;
    private String title;
    private String summary;
    /**
     * Raw server text; NewsAdapter trims it and reformats it between two pattern resources.
     */
    private String time;
    private String image_url;
    /**
     * A primitive, defaulting to 0, so a row shows 0评 until a count is set.
     */
    private int comments;
    private String category_name;
    private String video_url;
    private String link;
    /**
     * May be null; NewsAdapter counts null as zero pictures.
     */
    private List<ImageBean> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }
}
