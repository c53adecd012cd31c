/*
 * Response bean that adds two counters, a day range and a record total, to the fields inherited
 * from BaseRespone; they are filled through the two-argument constructor or the setters.
 */
package cn.valrolio.zms.module.pub.response;

import cn.valrolio.zms.base.wapi.BaseRespone;

public class CommonRecordDateAndCountResponseBean extends BaseRespone {
	// 日期范围
	private int totalDay;
	// 总数
	private int totalRecord;

	public CommonRecordDateAndCountResponseBean() {
	}

	/**
	 * With the no-argument constructor both counters stay at 0.
	 */
	public CommonRecordDateAndCountResponseBean(int totalDay, int totalRecord) {
		super();
		this.totalDay = totalDay;
		this.totalRecord = totalRecord;
	}

	public int getTotalDay() {
		return totalDay;
	}

	public void setTotalDay(int totalDay) {
		this.totalDay = totalDay;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}

}
