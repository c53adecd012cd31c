/*
 * Data for one listening-to-the-public entry. A PeopleResponseBean list fills it when reading, and
 * through BaesRequest it is also the body when submitting, so every field name doubles as a JSON
 * key. Attachments travel in items as PeopleChildBean type-and-url pairs.
 */
package cn.valrolio.zms.module.home.bean;

import cn.valrolio.zms.base.wapi.BaesRequest;

import java.util.List;

/**
 * 倾听民声（咨询、投诉、建议、投票）：列表项，也是提交的请求体（字段名即 JSON 的键）
 */
public class PeopleBean extends BaesRequest {
    private int id;
    private String title;
    private String flag;
    private String content;
    private String person;
    private String phone;
    /**
     * Kept snake_case, and read through getIs_public rather than an isX getter, so the name stays
     * identical to the JSON key; renaming this or any other field here changes the key that is
     * sent and read.
     */
    private boolean is_public;
    private int parent_id;
    /**
     * Each attachment carries its type code and its upload url; see PeopleChildBean for the codes.
     */
    private List<PeopleChildBean> items;
    private int comments;
    private String image_url;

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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean getIs_public() {
        return is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public List<PeopleChildBean> getItems() {
        return items;
    }

    public void setItems(List<PeopleChildBean> items) {
        this.items = items;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
