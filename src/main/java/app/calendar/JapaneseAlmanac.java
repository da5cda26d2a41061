package app.calendar;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Helper methods to calculate the solar terms and other daily categories that
 * are printed in the lunar calendar of Japan.
 */
public class JapaneseAlmanac {

  /**
   * 十干 (jikkan).
   */
  static List<String> heavenlyStems = new ArrayList<>(Arrays.asList("甲", "乙", "丙", "丁", "戊",
          "己", "庚", "辛", "壬", "癸"));

  /**
   * 十二支 (jūnishi).
   */
  static List<String> earthlyBranches = new ArrayList<>(Arrays.asList("子", "丑", "寅", "卯", "辰",
          "巳", "午", "未", "申", "酉", "戌", "亥"));

  /**
   * An array of names of solar terms, the first item of which satisfies
   * {@code (longtude_of_the_sun == 0.000)}, the next is the term that begins
   * 15 degrees of longitude later than that, and so on.
   */
  static List<String> solarTerms = new ArrayList<>(Arrays.asList("春分", "清明", "穀雨", "立夏",
          "小満", "芒種", "夏至", "小暑", "大暑", "立秋", "処暑", "白露", "秋分", "寒露", "霜降",
          "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "啓蟄"));

  /**
   * An array of the six repeating days of the six day cycle (六曜) used on
   * Japanese calendars.
   */
  static List<String> rokuyo = new ArrayList<>(Arrays.asList("大安", "赤口", "先勝", "友引", "先負",
          "仏滅"));

  /**
   * Converts a Gregorian date into a day count relative to the year 2000
   * (年ユリウス日).
   *
   * @param year int
   * @param month int
   * @param day int
   * @return double
   */
  private double toDayCount(int year, int month, int day) {
    // January and February count as months 13 and 14 of the previous year, so the leap day falls
    // at the end of the counted year and the month terms stay regular.
    double y = year - 2000;
    double m = month;
    if (m <= 2) {
      m += 12;
      y -= 1;
    }

    double yearDays = 365 * y;
    double monthDays = 30 * m;
    double dayOffset = day - 33.5 - 0.375;
    // m is a double, so (m + 1) * 3 / 5 is not truncated before the floor, e.g. m = 13 gives
    // floor(8.4) = 8.
    double monthCorrection = Math.floor((m + 1) * 3 / 5);
    // floor rounds negative years down, e.g. y = -1 gives -1. For 2000-01-01 the sum is -365 + 390
    // - 32.875 + 8 - 1 = -0.875.
    double leapDays = Math.floor(y / 4);

    return yearDays + monthDays + dayOffset + monthCorrection + leapDays;
  }

  /**
   * Wraps {@code deg} into the range of 0 to 360 degrees, e.g.
   * {@code 361 degrees} become {@code 1 degree}.
   *
   * @param deg double
   * @return double
   */
  private double normalizeDegrees(double deg) {
    double d;

    // Negative angles are mirrored into range, e.g. -30 becomes 330.
    if (deg < 0) {
      deg = deg * (-1);
      d = 360 - (deg - Math.floor(deg / 360) * 360);
    } else {
      d = deg - Math.floor(deg / 360) * 360;
    }

    return d;
  }

  /**
   * Calculates the ecliptic longitude of the Sun at 0:00 of the day that
   * contains {@code ts}.
   *
   * @param ts long
   * @return double
   */
  private double sunLongitude(long ts) {
    // The day is the Tokyo day, as buildDayInfo's midnight is, whatever the device's time zone.
    Calendar midnight = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tokyo"));
    midnight.setTimeInMillis(ts);
    // Truncating to midnight makes every timestamp in the same day give the same longitude.
    midnight.set(Calendar.HOUR_OF_DAY, 0);
    midnight.set(Calendar.MINUTE, 0);
    midnight.set(Calendar.SECOND, 0);
    midnight.set(Calendar.MILLISECOND, 0);

    System.out.println(midnight);

    // Retrieve the fields of the date
    int year  = midnight.get(Calendar.YEAR);        // yyyy 年
    int month = midnight.get(Calendar.MONTH) + 1;   // mm月
    int day   = midnight.get(Calendar.DAY_OF_MONTH);        // dd日

    // The longitude is always taken at the start of the day, so the time of day is zero.
    int hour   = 0;
    int minute = 0;
    int second = 0;

    // (ユリウス年で、2000年01月01日正午からの通算日)
    double julianYears = toJulianYears(year, month, day, hour, minute, second);

    // 太陽の黄経を求めます
    double f = (
        (0.0003 * Math.sin(toRadians(normalizeDegrees(44.43 * julianYears + 329.7))))
            + (0.0003 * Math.sin(toRadians(normalizeDegrees(1079.97 * julianYears + 352.5))))
            + (0.0004 * Math.sin(toRadians(normalizeDegrees(720.02 * julianYears + 21.1))))
            + (0.0004 * Math.sin(toRadians(normalizeDegrees(299.30 * julianYears + 157.3))))
            + (0.0004 * Math.sin(toRadians(normalizeDegrees(315.56 * julianYears + 234.9))))
            + (0.0005 * Math.sin(toRadians(normalizeDegrees(22.81 * julianYears + 291.2))))
            + (0.0005 * Math.sin(toRadians(normalizeDegrees(1.50 * julianYears + 207.4))))
            + (0.0006 * Math.sin(toRadians(normalizeDegrees(337.18 * julianYears + 29.8))))
            + (0.0007 * Math.sin(toRadians(normalizeDegrees(30.35 * julianYears + 206.8))))
            + (0.0007 * Math.sin(toRadians(normalizeDegrees(90.38 * julianYears + 153.3))))
            + (0.0008 * Math.sin(toRadians(normalizeDegrees(659.29 * julianYears + 132.5))))
            + (0.0013 * Math.sin(toRadians(normalizeDegrees(225.18 * julianYears + 81.4))))
            + (0.0015 * Math.sin(toRadians(normalizeDegrees(450.37 * julianYears + 343.2))))
            + (0.0018 * Math.sin(toRadians(normalizeDegrees(0.20 * julianYears + 251.3))))
            + (0.0018 * Math.sin(toRadians(normalizeDegrees(4452.67 * julianYears + 297.8))))
            + (0.0020 * Math.sin(toRadians(normalizeDegrees(329.64 * julianYears + 247.1))))
            + (0.0048 * Math.sin(toRadians(normalizeDegrees(19.341 * julianYears + 234.95))))
            + (0.0200 * Math.sin(toRadians(normalizeDegrees(719.981 * julianYears + 355.05))))
            + (1.9146 - 0.00005 * julianYears) * Math.sin(toRadians(normalizeDegrees(359.991 * julianYears + 357.538)))
            + normalizeDegrees(360.00769 * julianYears + 280.4603)
    );

    // The periodic terms are added to an already wrapped mean longitude, so the sum can pass 360
    // and must be wrapped again.
    return normalizeDegrees(f);
  }

  /**
   * @param deg double
   * @return double
   */
  private double toRadians(double deg) {
    return (deg * Math.PI) / 180;
  }

  /**
   * Looks back day by day from now, up to 100 days, for the most recent start
   * of a solar term.
   *
   * @return int
   */
  private int findSolarTermIndex() {
    // Looks back at most 100 days, one day per step, and returns -1 if no term begins in that
    // span.
    for (int i = 0; i < 100; ++i) {
      int term = findSolarTermStart(System.currentTimeMillis() - ((86400 * 1000) * i));

      if (term >= 0) {
        return term;
      }
    }

    return -1;
  }

  /**
   * Converts a date and time into ユリウス年.
   *
   * @param year int
   * @param month int
   * @param day int
   * @param hour int
   * @param minute int
   * @param second int
   * @return double
   */
  private double toJulianYears(int year, int month, int day, int hour, int minute, int second) {
    double dayCount = toDayCount(year, month, day);
    double secondsOfDay = (hour * 60 * 60) + (minute * 60) + second;
    // A correction in seconds that grows 0.8 s per year, e.g. 65 s for 2000. It is added as a
    // fraction of a day.
    double correctionSeconds = ((year - 1990) * 0.8) + 57;
    // Days divided by 365.25 give Julian years.
    return (dayCount + (secondsOfDay / 86400) + (correctionSeconds / 86400)) / 365.25;
  }

  /**
   * Retrieves a heavenly stem from an integer.
   *
   * @param n int
   * @return String
   */
  private String getHeavenlyStem(int n) {
    // The day number selects the stem directly. The branch below is shifted by 2, and together
    // they pick one of 60 pairs.
    int t = n % heavenlyStems.size();
    return heavenlyStems.get(t);
  }

  /** @return int */
  private int getRokuyoIndex() {
    // Uses the current moment and the default time zone, not a date passed in.
    ChineseCalendar cal = new ChineseCalendar();
    cal.setLenient(true);
    // MONTH is 0-based, so months are numbered 1 to 12. A leap month reuses the number of the
    // month before it.
    int m = cal.get(ChineseCalendar.MONTH) + 1;
    int d = cal.get(ChineseCalendar.DAY_OF_MONTH);
    // Indexes rokuyo, e.g. month 1, day 1 gives 2, which is 先勝.
    return (m + d) % 6;
  }

  /**
   * Retrieves an earthly branch from an integer.
   *
   * @param n int
   * @return String
   */
  private String getEarthlyBranch(int n) {
    n += 2;
    int t = n % earthlyBranches.size();
    return earthlyBranches.get(t);
  }

  /**
   * Converts a date into a day number used to index the sexagenary cycle.
   *
   * @param y int
   * @param m int
   * @param d int
   * @return int
   */
  private int toJulianDay(int y, int m, int d) {
    int[] mn = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    // The checks run in order, so later rules override earlier ones: 1900 gets 28 days, 2000 gets
    // 29.
    if ((y % 4) == 0) mn[1] = 29;
    if ((y % 100) == 0) mn[1] = 28;
    if ((y % 400) == 0) mn[1] = 29;

    // Adds the lengths of the preceding months, turning d into the day of the year.
    for (int i = 0; i < m - 1; ++i) {
      d += mn[i];
    }

    // Only years after 1600 add whole days counted from 1601, with century leap corrections.
    // Earlier years keep only the day of the year.
    if (y > 1600) {
      double n = y - 1601.0;
      d = (int) ((int) ((int) (d + (Math.floor(365.250001 * n) + 366.0)) - Math.floor(0.010001 * n))
          + Math.floor(n * 0.0025001));
    }

    d = d + 2305446;

    return d;
  }

  /**
   * Returns the 「干支」 of the given day, e.g. 甲子 (kinoe-ne = "cyclic 1").
   *
   * @param now Calendar
   * @return String
   */
  public String getSexagenaryDay(Calendar now) {
    // Calendar.MONTH is 0-based, hence the +1.
    int jd = toJulianDay(now.get(Calendar.YEAR),
                         now.get(Calendar.MONTH) + 1,
                         now.get(Calendar.DAY_OF_MONTH));
    return getHeavenlyStem(jd) + getEarthlyBranch(jd);
  }

  /**
   * 一粒万倍日 すべての事が吉 ≪万殖えの日≫. A few days of the year where
   * "any vegetable planted..." as it's saying here, "grows 10,000-fold".
   *
   * @param e String
   * @param h int
   * @return boolean
   */
  public boolean isIchiryumanbai(String e, int h) {
    // && binds tighter than ||, so each line is one alternative: a branch pair within a two-hour
    // block of h. A branch matches anywhere in e.
    if (    (e.contains("丑") || e.contains("午"))           && (h >= 21 && h < 23)
        ||  (e.contains("酉") || e.contains("寅"))           && (h >= 23 || h <  1)
        ||  (e.contains("子") || e.contains("卯"))           && (h >=  1 && h <  3)
        ||  (e.contains("卯") || e.contains("辰"))           && (h >=  3 && h <  5)
        ||  (e.contains("巳") || e.contains("午"))           && (h >=  5 && h <  7)
        ||  (e.contains("酉") || e.contains("午"))           && (h >=  7 && h <  9)
        ||  (e.contains("子") || e.contains("未"))           && (h >=  9 && h < 11)
        ||  (e.contains("卯") || e.contains("申"))           && (h >= 11 && h < 13)
        ||  (e.contains("酉") || e.contains("午"))           && (h >= 13 && h < 15)
        ||  (e.contains("酉") || e.contains("戌"))           && (h >= 15 && h < 17)
        ||  (e.contains("亥") || e.contains("子"))           && (h >= 17 && h < 19)
        ||  (e.contains("卯") || e.contains("子"))           && (h >= 19 && h < 21)) {

      return true;
    }

    return false;
  }

  /**
   * 巳の日 (the day of the snake).
   *
   * @param e String
   * @return boolean
   */
  public boolean isMiDay(String e) {
    return e.contains("巳");
  }

  /**
   * 天赦日 選日(えりび)の中でも特に大吉とされる暦注であり、春(寅・卯・辰の日)に「甲（きのえ）」、夏(巳・午・未の日)に「戊（つちのえ）」、秋(酉・申・戌の日)に「壬（みずのえ）」、冬(亥・子・丑の日)に「庚（かのえ）」がつく日である。
   *
   * @param e String
   * @param h int
   * @return boolean
   */
  public boolean isTenshaDay(String e, int h) {
    // Matches the whole stem-branch pair exactly. The first block wraps midnight: h < 3 or h >=
    // 21.
    if (e.equals("戊寅") && (h < 3 || h >= 21)) {
      return true;
    } else if (e.equals("甲午") && (h >= 3 && h < 9)) {
      return true;
    } else if (e.equals("戊申") && (h >= 9 && h < 15)) {
      return true;
    } else if (e.equals("甲子") && (h >= 15 && h < 21)) {
      return true;
    }

    return false;
  }

  /**
   * 寅の日 ≪取り日≫ (the day of the tiger).
   *
   * @param e String
   * @return boolean
   */
  public boolean isTorabiDay(String e) {
    return e.contains("寅");
  }

  /**
   * 己巳の日 (the day of the earth snake).
   *
   * @param e String
   * @return boolean
   */
  public boolean isKimiDay(String e) {
    // For a two-character stem-branch string this is the same as an exact match.
    return e.contains("己巳");
  }

  /**
   * Retrieves the name of the solar term whose serial number is equal to
   * {@code i}, e.g. "春分" (the equinox of spring).
   *
   * @param i int
   * @return String
   */
  public String getSolarTermName(int i) {
    // -1 means no term and gives an empty name. Other values outside 0 to 23 make List.get throw.
    if (i == -1) return "";
    return solarTerms.get(i);
  }

  /**
   * Finds the serial number of the solar term that the Sun's longitude enters
   * during the day, e.g. if the Sun enters the range of the spring equinox on
   * that day then the return will equal "0". Returns -1 if no new term begins.
   *
   * <p>A [timestamp] parameter will define the 0:00 value of the day to be
   * specified.</p>
   *
   * @param ts long
   * @return int
   */
  public int findSolarTermStart(long ts) {
    double lon0 = sunLongitude(ts);
    // Longitude at the next midnight. A term begins today if the two values fall in different
    // 15-degree sectors.
    double lon2 = sunLongitude(ts + (86400 * 1000));

    // The sectors run 0 to 23 in the order of solarTerms, e.g. 14.8 and 15.8 give 0 and 1, so 清明
    // is returned.
    int m = (int)Math.floor(lon0 / 15);
    int n = (int)Math.floor(lon2 / 15);
    System.out.println(lon0);
    System.out.println(lon2);
    // Wrapping past 360, e.g. 359.5 to 0.5, gives 23 and 0 and returns 0 (春分).
    return m != n ? n : -1;
  }

  /**
   * The main method that returns a full "misc day-info" string based on today's
   * date.
   *
   * @return String
   */
  public String buildDayInfo() {
    // The Tokyo zone decides the date fields used for the sexagenary day.
    Calendar now = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tokyo"));
    now.set(Calendar.HOUR_OF_DAY, 0);
    now.set(Calendar.MINUTE, 0);
    now.set(Calendar.SECOND, 0);
    now.set(Calendar.MILLISECOND, 0);

    String sexagenaryDay = getSexagenaryDay(now);

    int termStartingToday = findSolarTermStart(now.getTimeInMillis());

    int recentTerm = findSolarTermIndex();

    int rokuyoIndex = getRokuyoIndex();

    StringBuilder sb = new StringBuilder();

    // 二十四節気
    if (termStartingToday > -1) sb.append(getSolarTermName(termStartingToday));

    // 六曜
    if (rokuyoIndex == 0 || rokuyoIndex == 2) {
      // A newline is added only between entries, so the result has no leading or trailing newline.
      if (!sb.toString().equals("")) sb.append("\n");
      sb.append(rokuyo.get(rokuyoIndex));
    }

    // 一粒万倍日
    if (isIchiryumanbai(sexagenaryDay, recentTerm)) {
      if (!sb.toString().equals("")) sb.append("\n");
      sb.append("一粒万倍日");
    }

    // 天赦日
    if (isTenshaDay(sexagenaryDay, recentTerm)) {
      if (!sb.toString().equals("")) sb.append("\n");
      sb.append("天赦日");
    }

    // 寅の日
    if (isTorabiDay(sexagenaryDay)) {
      if (!sb.toString().equals("")) sb.append("\n");
      sb.append("寅の日");
    }

    // 巳の日
    if (isMiDay(sexagenaryDay)) {
      if (!sb.toString().equals("")) sb.append("\n");
      sb.append("巳の日");
    }

    // 己巳の日
    if (isKimiDay(sexagenaryDay)) {
      if (!sb.toString().equals("")) sb.append("\n");
      sb.append("己巳の日");
    }

    return sb.toString();
  }
}
