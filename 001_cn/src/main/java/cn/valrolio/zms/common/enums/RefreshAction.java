/*
 * Plain enum of four refresh states, with no fields or methods.
 */
package cn.valrolio.zms.common.enums;

public enum RefreshAction {
	NONE,
	PULLTOREFRESH,
	LOADMORE,
	LOADERROR;
}
