/*
 * Records one person attached to a main project: database id, unit name, role name, user name, an
 * sLineInto text and the main project id. MainProjectBean keeps these in projectUserList. The
 * project id is stored separately here and is not checked against the owning MainProjectBean's
 * sProjectID.
 */
package cn.valrolio.zms.module.login.bean;

import java.io.Serializable;

/**
 * 主项目用户bean类
 */
public class MainProjectUserBean implements Serializable {
    /**
     * Serialization identifier, shared in value with the other main-project beans; identifiers are
     * checked per class.
     */
    private static final long serialVersionUID = 1763442546822036064L;
    private Integer nDBID;
    private String sUnitName;
    private String sRoleName;
    private String sUserName;
    /**
     * Stored and returned as given, like the other strings; no format is applied.
     */
    private String sLineInto;
    private String sMainProjectID; //项目id


    public MainProjectUserBean() {
    }

    /**
     * Sets all six fields; null arguments are accepted.
     */
    public MainProjectUserBean(Integer nDBID, String sUnitName, String sRoleName, String sUserName, String sLineInto, String sMainProjectID) {
        this.nDBID = nDBID;
        this.sUnitName = sUnitName;
        this.sRoleName = sRoleName;
        this.sUserName = sUserName;
        this.sLineInto = sLineInto;
        this.sMainProjectID = sMainProjectID;
    }

    public Integer getnDBID() {
        return nDBID;
    }

    public void setnDBID(Integer nDBID) {
        this.nDBID = nDBID;
    }

    public String getsUnitName() {
        return sUnitName;
    }

    public void setsUnitName(String sUnitName) {
        this.sUnitName = sUnitName;
    }

    public String getsRoleName() {
        return sRoleName;
    }

    public void setsRoleName(String sRoleName) {
        this.sRoleName = sRoleName;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsLineInto() {
        return sLineInto;
    }

    public void setsLineInto(String sLineInto) {
        this.sLineInto = sLineInto;
    }

    public String getsMainProjectID() {
        return sMainProjectID;
    }

    /**
     * Changing this does not move the object between any project's projectUserList.
     */
    public void setsMainProjectID(String sMainProjectID) {
        this.sMainProjectID = sMainProjectID;
    }
}
