/*
 * Plain enum of three constants: two no-data outcomes and a normal one.
 */
package cn.valrolio.zms.common.enums;

public enum RefreshDataType {
	REFRESH_NODATA,
	LOADMORE_NODATA,
	NORMAL;
}
