package cn.valrolio.zms.common.bean;

import java.io.Serializable;

/**
 * 单选列表项；type 为所属地区的县 id（"0" 为不限）
 */
public class SingleSelectionBean implements Serializable {
	private int id;
	private String name;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
