package cn.valrolio.zms.common.pub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
	private static final TimeUtil instance = new TimeUtil();

	public static TimeUtil getInstance() {
		return instance;
	}

	public int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 1-12
	 */
	public int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public int getCurrentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/**
	 * 把 fromFormat 格式的时间转成 toFormat 格式，不能解析时原样返回
	 */
	public String changeDateFormat(String time, String fromFormat, String toFormat) {
		try {
			return new SimpleDateFormat(toFormat, Locale.CHINESE)
					.format(new SimpleDateFormat(fromFormat, Locale.CHINESE).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
