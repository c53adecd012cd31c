/*
 * Bundles what the server returns when the client starts. It holds an update flag with its
 * ClientUpdateBean details, dictag and dicsn, a customer service chat link and mobileArea. It also
 * holds two recommendation links, the Alipay callback address, the user, banners and branch
 * offices. copyFrom, setData and getData move eight of these between instances: updateTag, update,
 * zfbBackUrl, dictag, dicsn, user, recommendMenderUrl and recommendUserUrl. clientServiceUrl,
 * mobileArea, banners and branchOffices are reached only through their own getters and setters.
 */
package cn.valrolio.zms.module.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 后台初始化信息类
 */
public class ServerInitBean implements Serializable {
    /**
     * Fixed serialization identifier; changing it stops serialized instances from being read back
     * by this class.
     */
    private static final long serialVersionUID = -8619890846883061759L;

    private Integer updateTag; //是否需要更新
    /**
     * Set by the eight-argument constructor, copied by copyFrom, and otherwise stored without
     * interpretation.
     */
    private Integer dictag;
    private Integer dicsn;

    /**
     * copyFrom copies only this reference, so copies share the same ClientUpdateBean. Call its
     * getData to get a separate instance.
     */
    private ClientUpdateBean update; //更新信息
    private String clientServiceUrl; //客服聊天链接

    private Integer mobileArea;

    private String recommendUserUrl;
    private String recommendMenderUrl;

    private String zfbBackUrl;//支付宝回调地址
    private UserBean user;//用户信息

    private List<BannerBean> banners;//banner 列表
    /**
     * Each BranchOfficeYearBean in turn nests project types and their main projects.
     */
    private List<BranchOfficeYearBean> branchOffices;//分公司 列表





    public ServerInitBean() {
    }

    /**
     * The argument order puts recommendMenderUrl before recommendUserUrl, so passing them in the
     * wrong order swaps the two links without any error. clientServiceUrl, mobileArea, banners and
     * branchOffices are left null.
     */
    public ServerInitBean(Integer updateTag, ClientUpdateBean update, String zfbBackUrl, Integer dictag, Integer dicsn, UserBean user, String recommendMenderUrl, String recommendUserUrl) {
        this.updateTag = updateTag;
        this.update = update;
        this.zfbBackUrl = zfbBackUrl;
        this.dictag = dictag;
        this.dicsn = dicsn;
        this.user = user;
        this.recommendUserUrl = recommendUserUrl;
        this.recommendMenderUrl = recommendMenderUrl;
    }

    /**
     * Shallow copy of eight fields; update and user become shared references. Every other field
     * keeps whatever the target already held, and a null vo throws NullPointerException.
     */
    public void copyFrom(ServerInitBean vo){
        this.updateTag = vo.updateTag;
        this.update = vo.update;
        this.zfbBackUrl = vo.zfbBackUrl;
        this.dictag = vo.dictag;
        this.dicsn = vo.dicsn;
        this.user = vo.user;
        this.recommendMenderUrl = vo.recommendMenderUrl;
        this.recommendUserUrl = vo.recommendUserUrl;

    }

    public void setData(ServerInitBean vo){
        copyFrom(vo);
    }

    /**
     * Example: if this object has mobileArea 1 and a banner list, the returned copy has mobileArea
     * and banners null, because copyFrom does not carry them.
     */
    public ServerInitBean getData(){
        ServerInitBean result = new ServerInitBean();
        result.copyFrom(this);

        return result;
    }

    public void setUpdateTag(Integer updateTag) {
        this.updateTag = updateTag;
    }

    public void setUpdate(ClientUpdateBean update) {
        this.update = update;
    }

    public void setDictag(Integer dictag) {
        this.dictag = dictag;
    }

    public void setDicsn(Integer dicsn) {
        this.dicsn = dicsn;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public Integer getUpdateTag() {
        return updateTag;
    }

    public ClientUpdateBean getUpdate() {
        return update;
    }

    public Integer getDictag() {
        return dictag;
    }

    public Integer getDicsn() {
        return dicsn;
    }

    public UserBean getUser() {
        return user;
    }

    public String getZfbBackUrl() {
        return zfbBackUrl;
    }

    public void setZfbBackUrl(String zfbBackUrl) {
        this.zfbBackUrl = zfbBackUrl;
    }

    public Integer getMobileArea() {
        return mobileArea;
    }

    public void setMobileArea(Integer mobileArea) {
        this.mobileArea = mobileArea;
    }

    /**
     * Returns recommendUserUrl, the value stored by setRecommendUserUrl.
     */
    public String getRecommendDoctorUrl() {
        return recommendUserUrl;
    }

    public void setRecommendUserUrl(String recommendUserUrl) {
        this.recommendUserUrl = recommendUserUrl;
    }

    /**
     * Returns recommendMenderUrl, the value stored by setRecommendMenderUrl.
     */
    public String getRecommendPatientUrl() {
        return recommendMenderUrl;
    }

    public void setRecommendMenderUrl(String recommendMenderUrl) {
        this.recommendMenderUrl = recommendMenderUrl;
    }

    public String getClientServiceUrl() {
        return clientServiceUrl;
    }

    public void setClientServiceUrl(String clientServiceUrl) {
        this.clientServiceUrl = clientServiceUrl;
    }

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public List<BranchOfficeYearBean> getBranchOffices() {
        return branchOffices;
    }

    /**
     * Stores the caller's list reference; getData does not carry it into copies.
     */
    public void setBranchOffices(List<BranchOfficeYearBean> branchOffices) {
        this.branchOffices = branchOffices;
    }
}
