/*
 * Column with an id and a name; Serializable so a list of them can travel in a Bundle.
 */
package cn.valrolio.zhms.bean;

import java.io.Serializable;

/**
 * 新闻栏目（频道）
 */
public class ClummBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
