/*
 * Describes one main project of a branch office. It holds the database id, branch office id, name,
 * project id, type, and start and end times. It also holds the project's users and its linked
 * participating projects as lists. MainProjectTypeBean groups these objects in its
 * mainProjectList. The class only stores values: nothing here checks that tStartTime comes before
 * tEndTime, or that listed entries carry this sProjectID.
 */
package cn.valrolio.zms.module.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主项目bean类
 */
public class MainProjectBean implements Serializable {
    /**
     * Serialization identifier. MainProjectTargetBean and MainProjectUserBean use the same value,
     * which is allowed because the identifier is checked per class.
     */
    private static final long serialVersionUID = 1763442546822036064L;
    private Integer nDBID;
    private String sBranchOfficeID;

    private String sProjectName;
    private String sProjectID;
    private Integer nProjectType;

    /**
     * Start and end times are kept as the strings received; no date parsing happens in this class.
     */
    private String tStartTime;
    private String tEndTime;


    /**
     * Users of this project; each MainProjectUserBean also stores its own sMainProjectID.
     */
    private List<MainProjectUserBean> projectUserList;

    private List<ProjectManageBean> projectManageList;

    public MainProjectBean() {
    }

    /**
     * Leaves projectManageList null. Use the nine-argument constructor or setProjectManageList
     * when linked projects are needed.
     */
    public MainProjectBean(Integer nDBID, String sBranchOfficeID, String sProjectName, String sProjectID, Integer nProjectType, String tStartTime, String tEndTime, List<MainProjectUserBean> projectUserList) {
        this.nDBID = nDBID;
        this.sBranchOfficeID = sBranchOfficeID;
        this.sProjectName = sProjectName;
        this.sProjectID = sProjectID;
        this.nProjectType = nProjectType;
        this.tStartTime = tStartTime;
        this.tEndTime = tEndTime;
        this.projectUserList = projectUserList;
    }

    /**
     * Same as the eight-argument constructor plus projectManageList. Both lists are stored by
     * reference, not copied.
     */
    public MainProjectBean(Integer nDBID, String sBranchOfficeID, String sProjectName, String sProjectID, Integer nProjectType, String tStartTime, String tEndTime, List<MainProjectUserBean> projectUserList, List<ProjectManageBean> projectManageList) {
        this.nDBID = nDBID;
        this.sBranchOfficeID = sBranchOfficeID;
        this.sProjectName = sProjectName;
        this.sProjectID = sProjectID;
        this.nProjectType = nProjectType;
        this.tStartTime = tStartTime;
        this.tEndTime = tEndTime;
        this.projectUserList = projectUserList;
        this.projectManageList = projectManageList;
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

    public Integer getnProjectType() {
        return nProjectType;
    }

    public void setnProjectType(Integer nProjectType) {
        this.nProjectType = nProjectType;
    }

    /**
     * Accessor names keep the field's lowercase prefix, so the start time is read with
     * gettStartTime.
     */
    public String gettStartTime() {
        return tStartTime;
    }

    public void settStartTime(String tStartTime) {
        this.tStartTime = tStartTime;
    }

    public String gettEndTime() {
        return tEndTime;
    }

    public void settEndTime(String tEndTime) {
        this.tEndTime = tEndTime;
    }

    public List<MainProjectUserBean> getProjectUserList() {
        return projectUserList;
    }

    /**
     * Replaces the list reference outright; the previous list is not merged.
     */
    public void setProjectUserList(List<MainProjectUserBean> projectUserList) {
        this.projectUserList = projectUserList;
    }

    public List<ProjectManageBean> getProjectManageList() {
        return projectManageList;
    }

    public void setProjectManageList(List<ProjectManageBean> projectManageList) {
        this.projectManageList = projectManageList;
    }
}
