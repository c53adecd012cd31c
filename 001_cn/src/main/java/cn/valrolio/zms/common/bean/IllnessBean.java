package cn.valrolio.zms.common.bean;

import java.io.Serializable;

/**
 * 疾病等通用选项（id 与名称）
 */
public class IllnessBean implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
