package cn.valrolio.zms.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区字典：省下有市（citys），市下有县（areas），各级同一结构
 */
public class DistrictBean implements Serializable {
	private int id;
	private String name;
	private List<DistrictBean> citys;
	private List<DistrictBean> areas;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<DistrictBean> getCitys() {
		return citys;
	}

	public List<DistrictBean> getAreas() {
		return areas;
	}
}
