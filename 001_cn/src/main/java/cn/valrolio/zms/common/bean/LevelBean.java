package cn.valrolio.zms.common.bean;

import java.io.Serializable;

/**
 * 系统等级字典
 */
public class LevelBean implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
