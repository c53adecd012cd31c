/*
 * Extends the request bean with settings for a file transfer: a separate transfer url, a callback
 * of type IHttpUploadAndDownloadCallBack, a resume flag that starts false, an IHttpManagment
 * object and a set of url strings. It has only the implicit no-argument constructor, so the
 * inherited response class stays null unless assigned elsewhere. The inherited equals and hashCode
 * ignore all of these fields, so two transfers with the same tag and url count as equal.
 */
package com.rh.android.network_common.bean;

import com.rh.android.network_common.Interface.IHttpManagment;
import com.rh.android.network_common.Interface.IHttpUploadAndDownloadCallBack;

import java.util.Set;

public class UploadAndDownloadFile<T> extends HttpRequestBean<T> {

    private String uploadAndDownloadUrl;
    private IHttpUploadAndDownloadCallBack uploadAndDownloadCallBack;
    private boolean isResume = false;
    private IHttpManagment managmentFile;
    private Set<String> batchUrl;

    public String getUploadAndDownloadUrl() {
        return uploadAndDownloadUrl;
    }

    public void setUploadAndDownloadUrl(String uploadAndDownloadUrl) {
        this.uploadAndDownloadUrl = uploadAndDownloadUrl;
    }

    public IHttpUploadAndDownloadCallBack getUploadAndDownloadCallBack() {
        return uploadAndDownloadCallBack;
    }

    public void setUploadAndDownloadCallBack(IHttpUploadAndDownloadCallBack uploadAndDownloadCallBack) {
        this.uploadAndDownloadCallBack = uploadAndDownloadCallBack;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    public IHttpManagment getManagmentFile() {
        return managmentFile;
    }

    public void setManagmentFile(IHttpManagment managmentFile) {
        this.managmentFile = managmentFile;
    }

    public Set<String> getBatchUrl() {
        return batchUrl;
    }

    public void setBatchUrl(Set<String> batchUrl) {
        this.batchUrl = batchUrl;
    }
}
