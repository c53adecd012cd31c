/*
 * Checks ProgramBean's live test and its hour-and-minute text. A helper builds beans whose start
 * and end are offsets in minutes from the clock, written as full date-times. The test checks
 * windows before, around and after now, then a start time that has no date.
 */
package cn.valrolio.zms.module.video.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The programme on air: its start and end, by hour and minute, hold the time now. */
@RunWith(RobolectricTestRunner.class)
public class ProgramBeanTest {

    /**
     * fromNow and toNow are minutes from now, so programme(-5, 5) began five minutes ago and ends
     * in five.
     */
    private static ProgramBean programme(long fromNow, long toNow) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        ProgramBean bean = new ProgramBean();
        bean.setStart_time(f.format(new Date(now + fromNow * 60000)));
        bean.setEnd_time(f.format(new Date(now + toNow * 60000)));
        return bean;
    }

    @Test
    public void onlyTheProgrammeRunningNowIsLive() {
        // skip the minutes around midnight, where a programme can't span the day's end
        String hm = new SimpleDateFormat("HH:mm").format(new Date());
        // Zero-padded HH:mm strings sort as times, so at 12:00 both checks pass, while at 23:55
        // the test goes straight to the malformed-input checks.
        if (hm.compareTo("00:10") > 0 && hm.compareTo("23:50") < 0) {
            assertTrue(programme(-5, 5).isLive());
            assertFalse(programme(-9, -6).isLive());
            assertFalse(programme(6, 9).isLive());
        }
        ProgramBean broken = new ProgramBean();
        broken.setStart_time("08:00");
        assertFalse(broken.isLive());
        assertEquals("", broken.getDayTime());
        broken.setStart_time("2024-05-20 08:05:00");
        assertEquals("08:05", broken.getDayTime());
    }
}
