/*
 * Holds the target figures of a main project as strings: estimate money, contract price, changed
 * contract price, total quantity and total pay, plus a note. Instances form a tree, with childList
 * holding nested MainProjectTargetBean nodes and nParentID holding a parent reference. Nothing in
 * the class keeps the two consistent, so whoever builds the tree must set both. sProjectID ties
 * each record to a main project.
 */
package cn.valrolio.zms.module.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主项目指标bean类
 */
public class MainProjectTargetBean implements Serializable {
    /**
     * Serialization identifier, shared in value with MainProjectBean; identifiers are checked per
     * class.
     */
    private static final long serialVersionUID = 1763442546822036064L;
    private Integer nDBID;
    private String sBranchOfficeID;
    private String sProjectID; //关联主项目表
    private String sProjectName;
    /**
     * Money and quantity figures are strings. Any arithmetic needs parsing by the caller, and a
     * null or non-numeric value is not rejected here.
     */
    private String estimateMoney;
    private String contractPrice;
    private String changedContractPrice;
    private String totalQuantity;
    private String totalPay;
    private String sNote;
    /**
     * Nullable Integer. No value is given special meaning in this class, so how a root node is
     * marked depends on whoever fills the object.
     */
    private Integer nParentID;



    /**
     * A recursive list of this same type. The no-argument constructor leaves it null, and the
     * other constructor stores whatever it is given, so a walk over the tree must handle a null
     * childList at each leaf.
     */
    private List<MainProjectTargetBean> childList;

    public MainProjectTargetBean() {
    }

    /**
     * Sets all twelve fields; childList is stored by reference.
     */
    public MainProjectTargetBean(Integer nDBID, String sBranchOfficeID, String sProjectID, String sProjectName, String estimateMoney, String contractPrice, String changedContractPrice, String totalQuantity, String totalPay, String sNote, Integer nParentID, List<MainProjectTargetBean> childList) {
        this.nDBID = nDBID;
        this.sBranchOfficeID = sBranchOfficeID;
        this.sProjectID = sProjectID;
        this.sProjectName = sProjectName;
        this.estimateMoney = estimateMoney;
        this.contractPrice = contractPrice;
        this.changedContractPrice = changedContractPrice;
        this.totalQuantity = totalQuantity;
        this.totalPay = totalPay;
        this.sNote = sNote;
        this.nParentID = nParentID;
        this.childList = childList;
    }

    public Integer getnDBID() {
        return nDBID;
    }

    public void setnDBID(Integer nDBID) {
        this.nDBID = nDBID;
    }

    public String getsBranchOfficeID() {
        return sBranchOfficeID;
    }

    public void setsBranchOfficeID(String sBranchOfficeID) {
        this.sBranchOfficeID = sBranchOfficeID;
    }

    public String getsProjectID() {
        return sProjectID;
    }

    public void setsProjectID(String sProjectID) {
        this.sProjectID = sProjectID;
    }

    public String getsProjectName() {
        return sProjectName;
    }

    public void setsProjectName(String sProjectName) {
        this.sProjectName = sProjectName;
    }

    public String getEstimateMoney() {
        return estimateMoney;
    }

    public void setEstimateMoney(String estimateMoney) {
        this.estimateMoney = estimateMoney;
    }

    public String getContractPrice() {
        return contractPrice;
    }

    public void setContractPrice(String contractPrice) {
        this.contractPrice = contractPrice;
    }

    public String getChangedContractPrice() {
        return changedContractPrice;
    }

    public void setChangedContractPrice(String changedContractPrice) {
        this.changedContractPrice = changedContractPrice;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(String totalPay) {
        this.totalPay = totalPay;
    }

    public String getsNote() {
        return sNote;
    }

    public void setsNote(String sNote) {
        this.sNote = sNote;
    }

    public Integer getnParentID() {
        return nParentID;
    }

    /**
     * Changing the parent id does not move this node into or out of any childList.
     */
    public void setnParentID(Integer nParentID) {
        this.nParentID = nParentID;
    }

    public List<MainProjectTargetBean> getChildList() {
        return childList;
    }

    /**
     * Replacing childList does not update nParentID on the new children.
     */
    public void setChildList(List<MainProjectTargetBean> childList) {
        this.childList = childList;
    }
}
