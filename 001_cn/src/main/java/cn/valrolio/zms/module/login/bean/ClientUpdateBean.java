/*
 * Carries the server's answer about a client update: whether an update exists, the latest server
 * version, the download address, whether the update is forced, and a note. copyFrom copies all
 * five fields. setData and getData both go through copyFrom, so values move in and out by copy
 * rather than by sharing an instance.
 */
package cn.valrolio.zms.module.login.bean;

import java.io.Serializable;

/**
 * 升级信息类
 */
public class ClientUpdateBean implements Serializable {
    /**
     * isUpdate and isMust are Integer flags that may be null. No particular value is interpreted
     * in this class.
     */
    private Integer isUpdate; //是否有更新
    private String serverVersion; //后台最新版本
    private String updateUrl;   //升级下载地址
    private Integer isMust; //是否强制更新
    private String remark;  //更新说明

    public ClientUpdateBean() {
    }

    public ClientUpdateBean(Integer isUpdate, String serverVersion, String updateUrl, Integer isMust, String remark) {
        this.isUpdate = isUpdate;
        this.serverVersion = serverVersion;
        this.updateUrl = updateUrl;
        this.isMust = isMust;
        this.remark = remark;
    }

    /**
     * Copies all five fields from vo, and a null vo throws NullPointerException. Every field is an
     * Integer or String, both immutable, so the copy shares no mutable state with vo.
     */
    public void copyFrom(ClientUpdateBean vo){
        this.isUpdate = vo.isUpdate;
        this.serverVersion = vo.serverVersion;
        this.updateUrl = vo.updateUrl;
        this.isMust = vo.isMust;
        this.remark = vo.remark;
    }

    public void setData(ClientUpdateBean vo){
        copyFrom(vo);
    }

    /**
     * Returns a new instance filled by copyFrom, so changing the result leaves this object
     * unchanged.
     */
    public ClientUpdateBean getData(){
        ClientUpdateBean result = new ClientUpdateBean();
        result.copyFrom(this);
        return result;
    }

    public void setIsUpdate(Integer isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setIsMust(Integer isMust) {
        this.isMust = isMust;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getIsUpdate() {
        return isUpdate;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public Integer getIsMust() {
        return isMust;
    }

    public String getRemark() {
        return remark;
    }
}
