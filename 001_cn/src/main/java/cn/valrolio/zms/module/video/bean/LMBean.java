/*
 * One programme of a channel: its name and broadcast time, kept as received strings.
 */
package cn.valrolio.zms.module.video.bean;

import java.io.Serializable;

/**
 * 频道的一个栏目：名称和播出时间
 */
public class LMBean implements Serializable {
    /**
     * A fixed id keeps serialized copies compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String lmtime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLmtime() {
        return lmtime;
    }

    public void setLmtime(String lmtime) {
        this.lmtime = lmtime;
    }
}
