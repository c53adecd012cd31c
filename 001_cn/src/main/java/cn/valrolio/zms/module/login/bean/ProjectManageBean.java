/*
 * Describes one participating project linked to a main project. It covers the project's id and
 * name, creator and creation time, and project roles. It also holds an attached file with its
 * type, password, tag and version numbers, and the user who took the project along with two role
 * types. The rest are approval numbers, handler ids and the main project id. MainProjectBean keeps
 * these in projectManageList. The class only stores values, through a constructor taking all
 * twenty-four fields or through setters, and validates nothing.
 */
package cn.valrolio.zms.module.login.bean;

/**
 * 关联参建bean类
 */
public class ProjectManageBean {
    /**
     * Integer key; it is null for objects built with the no-argument constructor until setId is
     * called.
     */
    private Integer id; //主键
    private String gchengId; //参建工程id
    private String gchengName; //	参建工程名称
    private String createTime; //	创建时间
    private String createUser; //	创建人
    /**
     * All roles sit in one string; no separator or format is parsed here.
     */
    private String gchengRoles; //		工程 角色
    private String sfileId; //		文件id
    private String stype; //		文件类型
    /**
     * Nullable Integer; no particular state value is interpreted in this class.
     */
    private Integer state; //		状态
    private String psw; //		密码
    private Integer filesFlag; //	文件tag
    private Integer npcardVersion; //	印制版本号
    private String sprojectType; //		项目类型
    private String suseUserId; //		项目领取人id
    private String suseUserName; //		项目领取人姓名
    private Integer nuseUserRoleType; //		项目领取人角色类型
    private Integer nuseUserRoleType2; //		劳务二级类型
    /**
     * Approval number and approval state are nullable Integers with no meaning assigned to
     * particular values here.
     */
    private Integer napprovalPayNo;
    private Integer napprovalState;
    /**
     * An Integer rather than a boolean, so it can also be null; no value is interpreted here.
     */
    private Integer nnewestFile; //		是否使用最新版本文件
    /**
     * File version numbers are Integers; comparing them to decide which file is newer is left to
     * callers, and a null must be handled there.
     */
    private Integer nsdbfileVersion; //		sdb文件版本号
    private Integer nhwebFileVersion; //		hweb文件版本号
    /**
     * Several ids share this one string; no separator is defined here, and splitting it is left to
     * callers.
     */
    private String shandlerUsers; //		操作人ids
    /**
     * Not checked against the sProjectID of the MainProjectBean whose list holds this object.
     */
    private String smainProjectId; //	关联主项目表

    /**
     * A positional constructor with twenty-four arguments whose order matches the field
     * declarations. Several neighbouring arguments have the same type, for example
     * nuseUserRoleType, nuseUserRoleType2, napprovalPayNo and napprovalState, so swapped arguments
     * still compile and silently land in the wrong fields.
     */
    public ProjectManageBean(Integer id, String gchengId, String gchengName, String createTime, String createUser, String gchengRoles, String sfileId, String stype, Integer state, String psw, Integer filesFlag, Integer npcardVersion, String sprojectType, String suseUserId, String suseUserName, Integer nuseUserRoleType, Integer nuseUserRoleType2, Integer napprovalPayNo, Integer napprovalState, Integer nnewestFile, Integer nsdbfileVersion, Integer nhwebFileVersion, String shandlerUsers, String smainProjectId) {
        this.id = id;
        this.gchengId = gchengId;
        this.gchengName = gchengName;
        this.createTime = createTime;
        this.createUser = createUser;
        this.gchengRoles = gchengRoles;
        this.sfileId = sfileId;
        this.stype = stype;
        this.state = state;
        this.psw = psw;
        this.filesFlag = filesFlag;
        this.npcardVersion = npcardVersion;
        this.sprojectType = sprojectType;
        this.suseUserId = suseUserId;
        this.suseUserName = suseUserName;
        this.nuseUserRoleType = nuseUserRoleType;
        this.nuseUserRoleType2 = nuseUserRoleType2;
        this.napprovalPayNo = napprovalPayNo;
        this.napprovalState = napprovalState;
        this.nnewestFile = nnewestFile;
        this.nsdbfileVersion = nsdbfileVersion;
        this.nhwebFileVersion = nhwebFileVersion;
        this.shandlerUsers = shandlerUsers;
        this.smainProjectId = smainProjectId;
    }

    /**
     * Leaves every field null; fill them through the setters.
     */
    public ProjectManageBean() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGchengId() {
        return gchengId;
    }

    public void setGchengId(String gchengId) {
        this.gchengId = gchengId;
    }

    public String getGchengName() {
        return gchengName;
    }

    public void setGchengName(String gchengName) {
        this.gchengName = gchengName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getGchengRoles() {
        return gchengRoles;
    }

    public void setGchengRoles(String gchengRoles) {
        this.gchengRoles = gchengRoles;
    }

    public String getSfileId() {
        return sfileId;
    }

    public void setSfileId(String sfileId) {
        this.sfileId = sfileId;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    /**
     * Nullable Integer tag for the attached file; no particular value is interpreted here.
     */
    public Integer getFilesFlag() {
        return filesFlag;
    }

    public void setFilesFlag(Integer filesFlag) {
        this.filesFlag = filesFlag;
    }

    public Integer getNpcardVersion() {
        return npcardVersion;
    }

    public void setNpcardVersion(Integer npcardVersion) {
        this.npcardVersion = npcardVersion;
    }

    public String getSprojectType() {
        return sprojectType;
    }

    public void setSprojectType(String sprojectType) {
        this.sprojectType = sprojectType;
    }

    public String getSuseUserId() {
        return suseUserId;
    }

    public void setSuseUserId(String suseUserId) {
        this.suseUserId = suseUserId;
    }

    public String getSuseUserName() {
        return suseUserName;
    }

    public void setSuseUserName(String suseUserName) {
        this.suseUserName = suseUserName;
    }

    /**
     * The two role-type fields are set and read independently; nothing ties the second-level type
     * to the first.
     */
    public Integer getNuseUserRoleType() {
        return nuseUserRoleType;
    }

    public void setNuseUserRoleType(Integer nuseUserRoleType) {
        this.nuseUserRoleType = nuseUserRoleType;
    }

    public Integer getNuseUserRoleType2() {
        return nuseUserRoleType2;
    }

    public void setNuseUserRoleType2(Integer nuseUserRoleType2) {
        this.nuseUserRoleType2 = nuseUserRoleType2;
    }

    public Integer getNapprovalPayNo() {
        return napprovalPayNo;
    }

    public void setNapprovalPayNo(Integer napprovalPayNo) {
        this.napprovalPayNo = napprovalPayNo;
    }

    public Integer getNapprovalState() {
        return napprovalState;
    }

    public void setNapprovalState(Integer napprovalState) {
        this.napprovalState = napprovalState;
    }

    public Integer getNnewestFile() {
        return nnewestFile;
    }

    public void setNnewestFile(Integer nnewestFile) {
        this.nnewestFile = nnewestFile;
    }

    public Integer getNsdbfileVersion() {
        return nsdbfileVersion;
    }

    public void setNsdbfileVersion(Integer nsdbfileVersion) {
        this.nsdbfileVersion = nsdbfileVersion;
    }

    public Integer getNhwebFileVersion() {
        return nhwebFileVersion;
    }

    public void setNhwebFileVersion(Integer nhwebFileVersion) {
        this.nhwebFileVersion = nhwebFileVersion;
    }

    public String getShandlerUsers() {
        return shandlerUsers;
    }

    public void setShandlerUsers(String shandlerUsers) {
        this.shandlerUsers = shandlerUsers;
    }

    public String getSmainProjectId() {
        return smainProjectId;
    }

    /**
     * Accessors follow the field spelling exactly, for example getSmainProjectId for
     * smainProjectId.
     */
    public void setSmainProjectId(String smainProjectId) {
        this.smainProjectId = smainProjectId;
    }
}
