/*
 * Plain serializable holder for one video item. It carries an id, a title, intro and profile text,
 * image and video URLs, time and position strings, and two LMBean references. Every field is
 * reached only through its getter and setter pair. No validation or derived value is involved.
 */
package cn.valrolio.zms.module.video.bean;

import java.io.Serializable;

//serializable 可序列化的
public class VideoBean implements Serializable {
    /**
     * Kept fixed at 1 so that instances serialized earlier still deserialize after compatible
     * field changes. Changing it makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String intro;
    /**
     * Wrapper types let an unset field stay null. Auto-unboxing getIs_video(), getId() or
     * getIsgb() into a primitive throws NullPointerException when the value was never set.
     */
    private Boolean is_video;
    private Integer id;
    private Integer isgb;
    private String title;
    private String profile;
    private String image_url;
    /**
     * cur_lm and next_lm are serialized along with this bean. Java serialization therefore fails
     * with NotSerializableException if either one holds a non-null object that is not
     * Serializable.
     */
    private LMBean cur_lm;
    private LMBean next_lm;
    private String video_url;
    private String time;
    private String position;

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }


    public void setIs_video(Boolean is_video) {
        this.is_video = is_video;
    }

    public Boolean getIs_video() {
        return is_video;
    }


    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }


    public void setIsgb(Integer isgb) {
        this.isgb = isgb;
    }

    public Integer getIsgb() {
        return isgb;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }


    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }


    public void setCur_lm(LMBean cur_lm) {
        this.cur_lm = cur_lm;
    }

    public LMBean getCur_lm() {
        return cur_lm;
    }


    public void setNext_lm(LMBean next_lm) {
        this.next_lm = next_lm;
    }

    public LMBean getNext_lm() {
        return next_lm;
    }


    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_url() {
        return video_url;
    }


    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }


    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

}
