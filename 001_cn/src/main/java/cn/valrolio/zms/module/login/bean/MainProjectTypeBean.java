/*
 * Groups main projects under one project type of a branch office, with an id, the branch office
 * id, a type name and a type number. BranchOfficeYearBean holds a list of these, which gives the
 * nesting of branch office, then type, then project. Values are stored without checks.
 */
package cn.valrolio.zms.module.login.bean;

import java.util.List;

/**
 * 主项目类型bean类
 */
public class MainProjectTypeBean {
    private Integer id;
    private String sBranchOfficeId;
    private String sTypeName;
    /**
     * A separate integer from id; nothing in the class relates the two.
     */
    private Integer nTypeId;

    //关联对象
    private List<MainProjectBean> mainProjectList;

    public MainProjectTypeBean() {
    }

    /**
     * Sets all five fields; mainProjectList is kept by reference, not copied.
     */
    public MainProjectTypeBean(Integer id, String sBranchOfficeId, String sTypeName, Integer nTypeId, List<MainProjectBean> mainProjectList) {
        this.id = id;
        this.sBranchOfficeId = sBranchOfficeId;
        this.sTypeName = sTypeName;
        this.nTypeId = nTypeId;
        this.mainProjectList = mainProjectList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getsBranchOfficeId() {
        return sBranchOfficeId;
    }

    public void setsBranchOfficeId(String sBranchOfficeId) {
        this.sBranchOfficeId = sBranchOfficeId;
    }

    public String getsTypeName() {
        return sTypeName;
    }

    public void setsTypeName(String sTypeName) {
        this.sTypeName = sTypeName;
    }

    public Integer getnTypeId() {
        return nTypeId;
    }

    public void setnTypeId(Integer nTypeId) {
        this.nTypeId = nTypeId;
    }

    public List<MainProjectBean> getMainProjectList() {
        return mainProjectList;
    }

    /**
     * Replaces the list reference outright; the caller's list becomes shared with this object.
     */
    public void setMainProjectList(List<MainProjectBean> mainProjectList) {
        this.mainProjectList = mainProjectList;
    }
}
