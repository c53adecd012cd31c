package cn.valrolio.zms.common.bean;

import java.io.Serializable;

/**
 * 医院字典；所在地区的 id 为文本
 */
public class HospitalBean implements Serializable {
	private int id;
	private String name;
	private String provinceId;
	private String cityId;
	private String districtId;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getDistrictId() {
		return districtId;
	}
}
