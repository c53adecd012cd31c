package cn.valrolio.zms.common.bean;

import java.io.Serializable;

/**
 * 不适选项
 */
public class TroubleitemBean implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
