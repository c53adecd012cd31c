/*
 * Holds one branch office paired with a year, a statistics time and a state, plus the
 * MainProjectTypeBean entries grouped under it. ServerInitBean carries a list of these. Values go
 * in through the constructors or setters and come back out unchanged, with no checks.
 */
package cn.valrolio.zms.module.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分公司带年份模型类
 */
public class BranchOfficeYearBean implements Serializable {
    /**
     * Fixed serialization identifier; changing it stops serialized instances from being read back
     * by this class.
     */
    private static final long serialVersionUID = 2570735906208465356L;
    private Integer id;
    private String branchOfficeId;
    private String branchOfficeName;
    /**
     * The year and statistics time are plain strings; no format is parsed or checked here.
     */
    private String year;
    private String statisticsTime;
    private Integer nState; //状态
    /**
     * Neither constructor sets this, so it stays null until setProjectTypeList is called.
     */
    private List<MainProjectTypeBean> projectTypeList;



    public BranchOfficeYearBean() {
    }

    /**
     * Sets every field except projectTypeList.
     */
    public BranchOfficeYearBean(Integer id, String branchOfficeId, String branchOfficeName, String year, String statisticsTime, Integer nState) {
        this.id = id;
        this.branchOfficeId = branchOfficeId;
        this.branchOfficeName = branchOfficeName;
        this.year = year;
        this.statisticsTime = statisticsTime;
        this.nState = nState;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBranchOfficeId() {
        return branchOfficeId;
    }

    public void setBranchOfficeId(String branchOfficeId) {
        this.branchOfficeId = branchOfficeId;
    }

    public String getBranchOfficeName() {
        return branchOfficeName;
    }

    public void setBranchOfficeName(String branchOfficeName) {
        this.branchOfficeName = branchOfficeName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStatisticsTime() {
        return statisticsTime;
    }

    public void setStatisticsTime(String statisticsTime) {
        this.statisticsTime = statisticsTime;
    }

    /**
     * Accessor names keep the field's lowercase prefix, getnState rather than getNState.
     */
    public Integer getnState() {
        return nState;
    }

    public void setnState(Integer nState) {
        this.nState = nState;
    }

    public List<MainProjectTypeBean> getProjectTypeList() {
        return projectTypeList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getProjectTypeList.
     */
    public void setProjectTypeList(List<MainProjectTypeBean> projectTypeList) {
        this.projectTypeList = projectTypeList;
    }
}
