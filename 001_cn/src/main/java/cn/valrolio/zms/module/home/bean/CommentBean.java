/*
 * Serializable holder for one comment's fields, with plain getters and setters and no other logic.
 */
package cn.valrolio.zms.module.home.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentBean implements Serializable {
    /**
     * A primitive, so it reads 0 until set.
     */
    private int id;
    private String username;
    /**
     * The underscore field names carry over into the accessors getNick_name and getAvatar_url.
     */
    private String nick_name;
    private String avatar_url;
    private String content;
    /**
     * Kept as raw text; nothing here parses or formats it.
     */
    private String time;
    /**
     * Held as a String, unlike id, so whoever needs a numeric count of likes has to parse it.
     */
    private String likes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }
}
