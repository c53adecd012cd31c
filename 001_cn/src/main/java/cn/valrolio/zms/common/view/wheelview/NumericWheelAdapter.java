/*
 * Supplies a wheel's item texts for the inclusive range min to max: the item at index i is min + i
 * formatted with format, followed by label.
 */
package cn.valrolio.zms.common.view.wheelview;

import android.content.Context;

/**
 * 数字滚轮的数据：min 到 max，按 format 格式化，后接 label
 */
public class NumericWheelAdapter {
	private final int min;
	private final int max;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, "%d");
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format == null ? "%d" : format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getItemsCount() {
		// The count is inclusive: min 1 and max 12 give 12 items, and index 0 with format %02d and
		// label h reads 01h.
		return max - min + 1;
	}

	public String getItemText(int index) {
		return String.format(format, min + index) + label;
	}
}
