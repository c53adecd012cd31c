/*
 * The logged-in member as the login and bind responses deliver it. It is Serializable so it can be
 * stored or passed whole.
 */
package cn.valrolio.zms.module.login.bean;

import java.io.Serializable;

/**
 * 登录的会员
 */
public class UserBean implements Serializable {
    /**
     * A fixed id keeps previously serialized copies readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String token;
    private String nick_name;
    /**
     * LoginActivity treats a null or empty value here as having no bound phone and sends the user
     * to bind one.
     */
    private String mobile;
    private String avatar_url;
    private String password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
