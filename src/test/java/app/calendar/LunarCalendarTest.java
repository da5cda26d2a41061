/*
 * Checks LunarCalendar and JapaneseAlmanac against fixed instants written in UTC: the moon's age
 * and phase index around new moons, special-day and label lookups around a full moon, and the day
 * on which a solar term starts. The default zone is pinned to UTC for each test and restored
 * afterwards.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
    private static final long HOUR = 3600000L;
    /**
     * Captured when the instance is built, before useUtc runs, so restoreZone puts back the zone
     * that was in place before the test.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private final LunarCalendar lunar = new LunarCalendar();

    @Before
    public void useUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Published times of new moons: 2024-01-11 11:57 and 2025-01-29 12:36 UTC. */
    @Test
    public void moonAgeRestartsAtPublishedNewMoons() throws Exception {
        for (String newMoon : new String[] {"2024-01-11 11:57", "2025-01-29 12:36"}) {
            long t = utc(newMoon);
            // One hour after the new moon counts as age 0 and one hour before as 29, so the age
            // restarts at the instant itself.
            assertEquals(newMoon, 0, LunarCalendar.daysSinceNewMoon(t + HOUR));
            assertEquals(newMoon, 29, LunarCalendar.daysSinceNewMoon(t - HOUR));
            // One hour is 1/24 of a day, compared within 0.01.
            assertEquals(newMoon, 1.0 / 24, LunarCalendar.getNewMoonDistance(t + HOUR), 0.01);
            assertEquals(newMoon, 0, lunar.getMoonPhaseIndex(t));
            assertEquals(newMoon, Integer.valueOf(0), lunar.getSpecialDayType(t - 10 * HOUR));
        }
    }

    /** Full moon 2024-09-18 02:34 UTC; 2024-09-25 is an ordinary day. */
    @Test
    public void fullMoonDayIsSpecialAndNamed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long fullMoon = utc("2024-09-18 02:34");
        // Nine hours on, at 11:34 UTC, is still the same UTC day as the full moon.
        assertEquals(Integer.valueOf(1), lunar.getSpecialDayType(fullMoon + 9 * HOUR));
        assertEquals(15, lunar.getMoonPhaseIndex(fullMoon));
        assertEquals("ハーベストムーン", lunar.getPhaseLabel(context, fullMoon, 9));
        long ordinary = utc("2024-09-25 12:00");
        assertNull(lunar.getSpecialDayType(ordinary));
        assertEquals("", lunar.getPhaseLabel(context, ordinary, 9));
        assertEquals("新月", LunarCalendar.getLunarPhaseName(context, 0));
        assertEquals("", LunarCalendar.getLunarPhaseName(context, 4));
    }

    /** Winter solstice 2024-12-21 09:21 UTC, 18:21 in Tokyo: its term begins on the Tokyo day Dec 21. */
    @Test
    public void solarTermStartsOnItsTokyoDayInAnotherZone() throws Exception {
        JapaneseAlmanac almanac = new JapaneseAlmanac();
        // 15:00 UTC on Dec 20 is midnight of Dec 21 in Tokyo (UTC+9), so the three checks cover
        // the Tokyo days Dec 20, 21 and 22 while the default zone stays UTC.
        long tokyoMidnight = utc("2024-12-20 15:00");
        assertEquals(-1, almanac.findSolarTermStart(tokyoMidnight - 24 * HOUR));
        assertEquals(18, almanac.findSolarTermStart(tokyoMidnight));
        assertEquals(-1, almanac.findSolarTermStart(tokyoMidnight + 24 * HOUR));
    }

    private static long utc(String time) throws Exception {
        // The format's own zone is set, so parsing does not depend on the default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime();
    }
}
