/*
 * Push message record with a title, a subtitle, media URLs and counters. Every field is private,
 * with no setter or constructor, so values can only be filled reflectively, and the class itself
 * is read-only.
 */
package cn.valrolio.zhms.bean;

/**
 * 收到的推送消息，存在本地的 Realm 里
 */
public class JpushBean {
    private int id;
    private String title;
    private String subtitle;
    private int comments;
    private String image_url;
    private String url;
    private String video_url;
    private int clicks;
    /**
     * The time is kept as the received string and is not parsed into a date.
     */
    private String time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getComments() {
        return comments;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getClicks() {
        return clicks;
    }

    public String getTime() {
        return time;
    }
}
