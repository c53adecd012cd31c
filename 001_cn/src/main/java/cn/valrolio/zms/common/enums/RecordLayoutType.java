/*
 * Two layout kinds; valueOf(int) gives TYPE_CATEGORY for 1 and TYPE_VALUE for every other integer.
 */
package cn.valrolio.zms.common.enums;

/**
 * 记录模块类型
 */
public enum RecordLayoutType {

	TYPE_VALUE,
	TYPE_CATEGORY;
	
	public static RecordLayoutType valueOf(int v) {
        switch(v) {
        case 1: return TYPE_CATEGORY;
        default: return TYPE_VALUE;
        }
    }
}
