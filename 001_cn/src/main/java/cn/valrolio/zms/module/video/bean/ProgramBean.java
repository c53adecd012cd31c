/*
 * Holds one schedule entry whose start and end times are "yyyy-MM-dd HH:mm:ss" strings, and
 * derives display text and live status from them. getDayTime reduces the start time to a
 * zero-padded "HH:mm" label. isLive reduces the start time, the end time and the device clock to
 * that same form and checks whether now falls inside the window. It ignores the date entirely.
 * Both methods swallow parse failures and fall back to a default result.
 */
package cn.valrolio.zms.module.video.bean;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProgramBean {
    /**
     * end_time and start_time must follow the "yyyy-MM-dd HH:mm:ss" pattern that getDayTime and
     * isLive parse.
     */
    String end_time;
    String start_time;
    String title;
    Integer stat;

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getStart_time() {
        return start_time;
    }


    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }


    public String getEnd_time() {
        return end_time;
    }


    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }


    public Integer getStat() {
        return stat;
    }

    public void setStat(Integer stat) {
        this.stat = stat;
    }

    /**
     * Returns the start's hour and minute as "HH:mm", so a start of 08:05:00 on any day gives
     * "08:05". A null or malformed start time throws inside the try, and the empty string set
     * above is returned.
     */
    public String getDayTime() {
        String s = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(getStart_time());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int h1 = cal.get(Calendar.HOUR_OF_DAY);
            int m1 = cal.get(Calendar.MINUTE);
            s = String.format("%02d:%02d", h1, m1);
        } catch (Exception e) {

        }
        return s;
    }

    // 只按“时:分”比较当前时间是否在节目开始和结束之间
    public boolean isLive() {
        // Any parse error, including a null start or end time, lands in the catch, so the method
        // returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(getStart_time());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int h1 = cal.get(Calendar.HOUR_OF_DAY);
            int m1 = cal.get(Calendar.MINUTE);

            String s1 = String.format("%02d:%02d", h1, m1);

            date = sdf.parse(getEnd_time());
            cal = Calendar.getInstance();
            cal.setTime(date);

            int h2 = cal.get(Calendar.HOUR_OF_DAY);
            int m2 = cal.get(Calendar.MINUTE);

            String s2 = String.format("%02d:%02d", h2, m2);

            Calendar now = Calendar.getInstance();
            int h = now.get(Calendar.HOUR_OF_DAY);
            int m = now.get(Calendar.MINUTE);

            String s = String.format("%02d:%02d", h, m);

            String log = String.format("%s-%s--->%s", s1, s2, s);
            Log.d("mashan", log);

            // The three strings have the same fixed "HH:mm" width, so comparing them as text
            // orders them the same way as comparing times. Both ends are inclusive: with a window
            // of 08:00 to 09:30, a clock of 09:30 is live and 09:31 is not.
            if ((s.compareTo(s1) >= 0) && (s.compareTo(s2) <= 0)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

}
