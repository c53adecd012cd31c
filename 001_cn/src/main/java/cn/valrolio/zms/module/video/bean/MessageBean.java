/*
 * Plain serializable holder for one chat message: the sender's avatar url, nickname, message text
 * and time. All four are kept as strings, with getters and setters that do no checks, so any field
 * may be null.
 */
package cn.valrolio.zms.module.video.bean;

import java.io.Serializable;

/**
 * 边看边聊的一条消息
 */
public class MessageBean implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable while the field set stays unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String avatar_url;
    private String nick_name;
    private String content;
    private String time;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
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
}
