package app.calendar;

import android.content.Context;

import com.gmail.mrt.another.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Moon age and phases. The times of new and full moons come from the mean lunation corrected by
 * the main periodic terms of Meeus, "Astronomical Algorithms", chapter 49, which puts them within
 * a few minutes of the published times.
 */
public class LunarCalendar {

    /** Mean length of a synodic month in days. */
    private static final double SYNODIC_MONTH = 29.530588861;
    /** Julian Ephemeris Day of the mean new moon of 2000-01-06 (lunation 0). */
    private static final double EPOCH_JDE = 2451550.09766;
    /** Julian Day of 1970-01-01 00:00 UTC. */
    private static final double UNIX_EPOCH_JD = 2440587.5;
    private static final double DAY_MILLIS = 86400000.0;

    /** Number of phase drawables, moon_age_0 (new moon) to moon_age_29. */
    private static final int PHASE_COUNT = 30;

    /** Returns 0 when a new moon falls on the local day of {@code millis}, 1 for a full moon, else null. */
    public Integer getSpecialDayType(long millis) {
        Calendar start = new GregorianCalendar(TimeZone.getDefault());
        start.setTimeInMillis(millis);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        double from = toJulianDay(start.getTimeInMillis());
        double to = toJulianDay(end.getTimeInMillis());
        if (phaseBefore(to, false) >= from) {
            return 0;
        }
        if (phaseBefore(to, true) >= from) {
            return 1;
        }
        return null;
    }

    /** Whole days since the last new moon, 0 to 29. */
    public static int daysSinceNewMoon(long millis) {
        return (int) Math.floor(moonAge(millis));
    }

    /** Moon age: days since the last new moon, with the fraction. */
    public static double getNewMoonDistance(long millis) {
        return moonAge(millis);
    }

    /** Index of the nearest phase drawable, moon_age_0 (new) to moon_age_29; 15 is the full moon. */
    public int getMoonPhaseIndex(long millis) {
        return (int) Math.round(moonAge(millis) / SYNODIC_MONTH * PHASE_COUNT) % PHASE_COUNT;
    }

    /** The traditional name of the moon for the given whole days since the new moon, or "" for a day without one. */
    public static String getLunarPhaseName(Context context, int daysSinceNewMoon) {
        String[] names = context.getResources().getStringArray(R.array.lunar_phase_names);
        return daysSinceNewMoon < names.length ? names[daysSinceNewMoon] : "";
    }

    /** On a full-moon day the name of that month's full moon (month 1 to 12), otherwise "". */
    public String getPhaseLabel(Context context, long millis, int month) {
        Integer type = getSpecialDayType(millis);
        if (type != null && type == 1) {
            return context.getResources().getStringArray(R.array.full_moon_names)[month - 1];
        }
        return "";
    }

    /** Days since the last new moon, with fraction. */
    static double moonAge(long millis) {
        double jd = toJulianDay(millis);
        return jd - phaseJde(lunation(jd, false), false);
    }

    /** The last new (or full) moon at or before the Julian Day {@code jd}. */
    private static double phaseBefore(double jd, boolean full) {
        return phaseJde(lunation(jd, full), full);
    }

    /** Number k of the last lunation whose new (or full, k + 0.5) moon is at or before {@code jd}. */
    private static double lunation(double jd, boolean full) {
        double offset = full ? 0.5 : 0;
        double k = Math.floor((jd - EPOCH_JDE) / SYNODIC_MONTH - offset) + offset;
        // The mean estimate can be one lunation off either way near a new or full moon.
        while (phaseJde(k, full) > jd) {
            k--;
        }
        while (phaseJde(k + 1, full) <= jd) {
            k++;
        }
        return k;
    }

    private static double toJulianDay(long millis) {
        return millis / DAY_MILLIS + UNIX_EPOCH_JD;
    }

    /**
     * Time of the new moon of lunation {@code k} (k + 0.5 with {@code full} for the full moon
     * after it), as a Julian Day. Ephemeris time runs about a minute ahead of UTC these years;
     * the difference is ignored.
     */
    private static double phaseJde(double k, boolean full) {
        double t = k / 1236.85;
        double jde = EPOCH_JDE + SYNODIC_MONTH * k + 0.00015437 * t * t - 0.000000150 * t * t * t
                + 0.00000000073 * t * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        // Mean anomalies of the Sun (m) and the Moon (mm), the Moon's argument of latitude (f) and
        // the longitude of its ascending node (om), in radians.
        double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t * t);
        double mm = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t);
        double[] c = full
                ? new double[] {-0.40614, 0.17302, 0.01614, 0.01043, 0.00734, -0.00515, 0.00209}
                : new double[] {-0.40720, 0.17241, 0.01608, 0.01039, 0.00739, -0.00514, 0.00208};
        return jde
                + c[0] * Math.sin(mm)
                + c[1] * e * Math.sin(m)
                + c[2] * Math.sin(2 * mm)
                + c[3] * Math.sin(2 * f)
                + c[4] * e * Math.sin(mm - m)
                + c[5] * e * Math.sin(mm + m)
                + c[6] * e * e * Math.sin(2 * m)
                - 0.00111 * Math.sin(mm - 2 * f)
                - 0.00057 * Math.sin(mm + 2 * f)
                + 0.00056 * e * Math.sin(2 * mm + m)
                - 0.00042 * Math.sin(3 * mm)
                + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f)
                - 0.00024 * e * Math.sin(2 * mm - m)
                - 0.00017 * Math.sin(om)
                - 0.00007 * Math.sin(mm + 2 * m)
                + 0.00004 * Math.sin(2 * mm - 2 * f)
                + 0.00004 * Math.sin(3 * m)
                + 0.00003 * Math.sin(mm + m - 2 * f)
                + 0.00003 * Math.sin(2 * mm + 2 * f)
                - 0.00003 * Math.sin(mm + m + 2 * f)
                + 0.00003 * Math.sin(mm - m + 2 * f)
                - 0.00002 * Math.sin(mm - m - 2 * f)
                - 0.00002 * Math.sin(3 * mm + m)
                + 0.00002 * Math.sin(4 * mm);
    }
}
