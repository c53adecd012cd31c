/*
 * One visitor question as received, with its replies held as CommentBean entries. time is kept as
 * the raw string, and no date parsing happens here. The field names match the JSON keys, so
 * renaming one breaks the mapping.
 */
package cn.valrolio.zms.module.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 倾听民声：网友的提问与回复
 */
public class PeopleHearBean implements Serializable {
    private String time;
    private String nick_name;
    private String title;
    private String avatar_url;
    /**
     * Replies reuse CommentBean, the same type that CommentResponseBean lists.
     */
    private List<CommentBean> replies;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public List<CommentBean> getReplies() {
        return replies;
    }

    public void setReplies(List<CommentBean> replies) {
        this.replies = replies;
    }
}
