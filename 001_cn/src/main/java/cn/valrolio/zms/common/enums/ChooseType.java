/*
 * Four choice kinds; valueOf(int) maps 0-3 in declaration order and any other value to TYPE_YEAR.
 */
package cn.valrolio.zms.common.enums;

public enum ChooseType {
	
	TYPE_YEAR,
	TYPE_HEIGHT,
	TYPE_WEIGHT,
	TYPE_GENDER;
	public static ChooseType valueOf(int v) {
        switch(v) {
        case 0: return TYPE_YEAR;
        case 1: return TYPE_HEIGHT;
        case 2: return TYPE_WEIGHT;
        case 3: return TYPE_GENDER;
        default: return TYPE_YEAR;
        }
    }

}
