package cn.valrolio.zms.module.shop.request;

import cn.valrolio.zms.base.wapi.BaesRequest;

/**
 * A shop review as AnnounceActivity posts it to /api/mall/addComment; the field names are the
 * keys of the JSON body. images holds the uploaded picture urls joined with "|".
 */
public class ComRequestBean extends BaesRequest {
    private int user_id;
    private int shop_id;
    private int shop_type;
    private String content;
    private int score;
    private String images;

    /**
     * All fields are set once here, and the class has no setters.
     */
    public ComRequestBean(int user_id, int shop_id, int shop_type, String content, int score, String images) {
        this.user_id = user_id;
        this.shop_id = shop_id;
        this.shop_type = shop_type;
        this.content = content;
        this.score = score;
        this.images = images;
    }
}
