/*
 * Decides what the fox character shows from the clock, the moon and stored preferences. Static
 * helpers turn a gift-flower key into on-screen bounds, a localized name or a random month-based
 * pick. Instance methods read the default SharedPreferences to choose sleep animations, the
 * animation for the last thing eaten, the current timed event, and whether the fox ate recently.
 * The class holds no fields of its own, so every call recomputes from the current time in the
 * default time zone and from stored values.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import androidx.preference.PreferenceManager;

import app.charm.RoomItem;
import app.brivoro.PrefKey;

import com.gmail.mrt.another.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Stateless: each method builds its own Calendar, Random or SharedPreferences handle per call, so
 * results can change between two calls made moments apart.
 */
public class FoxBehavior {
    /**
     * Returns a rectangle of the flower's fixed size, centred at 68% of roomWidth horizontally
     * and 80% of roomHeight vertically. Sizes are truncated to int, so the balloonflower's 170.8 x
     * 169.0 becomes 170 x 169. With roomWidth 1000 its left edge is 680 - 85 = 595.
     */
    public static Rect getFlowerBounds(String name, float roomWidth, float roomHeight) {
        float w;
        float h;
        switch (name) {
            case "bo_gift_flower_balloonflower":
                w = 170.8f;
                h = 169.0f;
                break;
            case "bo_gift_flower_camellia_x_vernalis_makino":
                w = 244.6f;
                h = 239.6f;
                break;
            case "bo_gift_flower_cosmos":
                w = 203.3f;
                h = 189.3f;
                break;
            case "bo_gift_flower_dandelion":
                w = 145.65f;
                h = 104.25f;
                break;
            case "bo_gift_flower_fringed_pink":
                w = 148.4f;
                h = 145.4f;
                break;
            case "bo_gift_flower_gentian":
                w = 81.4f;
                h = 78.1f;
                break;
            case "bo_gift_flower_kidneywort":
                w = 105.1f;
                h = 86.9f;
                break;
            case "bo_gift_flower_magnolia":
                w = 273.5f;
                h = 197.6f;
                break;
            case "bo_gift_flower_iris":
                w = 188.2f;
                h = 266.5f;
                break;
            case "bo_gift_flower_gloriosa":
                w = 193.4f;
                h = 195.2f;
                break;
            case "bo_gift_flower_nasturtium":
                w = 141.9f;
                h = 131.3f;
                break;
            case "bo_gift_flower_sunflower":
                w = 274f;
                h = 216.4f;
                break;
            case "bo_gift_flower_campanula":
                w = 137.9f;
                h = 147.0f;
                break;
            case "bo_gift_flower_periwinkle":
                w = 121.70f;
                h = 126.0f;
                break;
            case "bo_gift_flower_osmanthus":
                w = 131.8f;
                h = 89.2f;
                break;
            case "bo_gift_flower_adnis_ramosa":
                w = 118.4f;
                h = 126.6f;
                break;
            case "bo_gift_flower_torenia":
                w = 50.0f;
                h = 50.2f;
                break;
            case "bo_gift_flower_hypericum":
                w = 116.7f;
                h = 81.7f;
                break;
            case "bo_gift_flower_pentas":
                w = 169.5f;
                h = 140.6f;
                break;
            case "bo_gift_flower_deisy":
                w = 199.3f;
                h = 138.3f;
                break;
            case "bo_gift_flower_malow":
                w = 164.7f;
                h = 148.4f;
                break;
            default:
                // An unknown key gives a zero-size rectangle. It is an empty Rect sitting at 68% /
                // 80% of the room rather than an exception.
                h = 0;
                w = 0;
        }
        int width = Float.valueOf(w).intValue();
        int height = Float.valueOf(h).intValue();
        // The centre is computed in float, and only the final value is truncated. With roomWidth
        // 1000 and width 170, 680 - 85.0 = 595.
        int x = Float.valueOf(roomWidth * 0.68f - (width / 2.0f)).intValue();
        int y = Float.valueOf(roomHeight * 0.8f - (height / 2.0f)).intValue();

        return new Rect(x, y, x + width, y + height);
    }

    /**
     * Maps a flower key to its string resource and resolves it through context. Any key without a
     * case here, including one that getFlowerBounds accepts, falls back to the default flower
     * string.
     */
    public static String getFlowerName(Context context, String name) {
        int id;
        switch (name) {
            case "bo_gift_flower_balloonflower":
                id = R.string.bo_gift_flower_balloonflower;
                break;
            case "bo_gift_flower_cosmos":
                id = R.string.bo_gift_flower_cosmos;
                break;
            case "bo_gift_flower_dandelion":
                id = R.string.bo_gift_flower_dandelion;
                break;
            case "bo_gift_flower_fringed_pink":
                id = R.string.bo_gift_flower_fringed_pink;
                break;
            case "bo_gift_flower_gentian":
                id = R.string.bo_gift_flower_gentian;
                break;
            case "bo_gift_flower_magnolia":
                id = R.string.bo_gift_flower_magnolia;
                break;
            case "bo_gift_flower_iris":
                id = R.string.bo_gift_flower_iris;
                break;
            case "bo_gift_flower_gloriosa":
                id = R.string.bo_gift_flower_gloriosa;
                break;
            case "bo_gift_flower_nasturtium":
                id = R.string.bo_gift_flower_nasturtium;
                break;
            case "bo_gift_flower_sunflower":
                id = R.string.bo_gift_flower_sunflower;
                break;
            case "bo_gift_flower_campanula":
                id = R.string.bo_gift_flower_campanula;
                break;
            case "bo_gift_flower_periwinkle":
                id = R.string.bo_gift_flower_periwinkle;
                break;
            case "bo_gift_flower_osmanthus":
                id = R.string.bo_gift_flower_osmanthus;
                break;
            case "bo_gift_flower_adnis_ramosa":
                id = R.string.bo_gift_flower_adnis_ramosa;
                break;
            case "bo_gift_flower_torenia":
                id = R.string.bo_gift_flower_torenia;
                break;
            case "bo_gift_flower_hypericum":
                id = R.string.bo_gift_flower_hypericum;
                break;
            case "bo_gift_flower_pentas":
                id = R.string.bo_gift_flower_pentas;
                break;
            case "bo_gift_flower_deisy":
                id = R.string.bo_gift_flower_deisy;
                break;
            case "bo_gift_flower_malow":
                id = R.string.bo_gift_flower_malow;
                break;
            default:
                id = R.string.bo_gift_flower_default;
        }
        return context.getString(id);
    }

    /**
     * Month is 1-based here. April to September have their own candidates: three per month, four in
     * April. October to March, when the gift is no longer offered but a list shown in September can
     * still give it, take September's. The index is uniform over the list.
     */
    public static String pickRandomFlower() {
        final Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        final ArrayList<String> flowers = new ArrayList<>();
        // All twelve month values have a case, so the list is never empty and the get below cannot
        // throw.
        switch (calendar.get(Calendar.MONTH) + 1) {
            case 10:
            case 11:
            case 12:
            case 1:
            case 2:
            case 3:
            case 9:
                flowers.add("bo_gift_flower_osmanthus");
                flowers.add("bo_gift_flower_gentian");
                flowers.add("bo_gift_flower_cosmos");
                break;
            case 8:
                flowers.add("bo_gift_flower_sunflower");
                flowers.add("bo_gift_flower_nasturtium");
                flowers.add("bo_gift_flower_gloriosa");
                break;
            case 7:
                flowers.add("bo_gift_flower_fringed_pink");
                flowers.add("bo_gift_flower_balloonflower");
                flowers.add("bo_gift_flower_pentas");
                break;
            case 6:
                flowers.add("bo_gift_flower_periwinkle");
                flowers.add("bo_gift_flower_torenia");
                flowers.add("bo_gift_flower_hypericum");
                break;
            case 5:
                flowers.add("bo_gift_flower_iris");
                flowers.add("bo_gift_flower_campanula");
                flowers.add("bo_gift_flower_malow");
                break;
            case 4:
                flowers.add("bo_gift_flower_magnolia");
                flowers.add("bo_gift_flower_deisy");
                flowers.add("bo_gift_flower_dandelion");
                flowers.add("bo_gift_flower_adnis_ramosa");
                break;
        }
        // Math.random() is in [0, 1), so the product stays below size. For April, 0.9 * 4 = 3.6
        // truncates to index 3.
        return flowers.get((int) (Math.random() * flowers.size()));
    }

    /**
     * Returns candidate animation keys as a plain array. Duplicates act as weights: if the caller
     * picks one element uniformly from the base eight entries, fox_sleep comes up 3 times in 8.
     */
    public String[] getSleepAnimations() {
        final List<String> anims = new ArrayList<>();
        anims.add("fox_sleep");
        anims.add("fox_sleep");
        anims.add("fox_sleep");
        anims.add("fox_sleep_d");
        anims.add("fox_sleep_write_d");
        anims.add("fox_standup_on");
        anims.add("fox_standup");
        anims.add("fox_sleep_hammock");
        final Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        // A second calendar is pinned to noon further down, so that the special-day lookup uses
        // the same instant for any call made that day.
        final Calendar calendarSolar = new GregorianCalendar(TimeZone.getDefault());
        // This 50% draw gates play_ball and both seasonal extras. When it fails, neither the
        // sea-otter pair nor fox_sleep_90 can appear, whatever the month.
        if ((new Random()).nextInt(2) == 0) {
            anims.add("fox_play_ball");
            // In July or August a second independent coin flip adds the sea-otter pair, so it
            // appears on about a quarter of calls in those months.
            if (calendar.get(Calendar.MONTH) + 1 >= 7 && calendar.get(Calendar.MONTH) + 1 <= 8 && (new Random()).nextInt(2) == 0) {
                anims.add("fox_with_sea_otter_eyemasked");
                anims.add("fox_with_sea_otter_sleep");
            }
            //春なので
            if (calendar.get(Calendar.MONTH) + 1 >= 4 && calendar.get(Calendar.MONTH) + 1 <= 5) {
                anims.add("fox_sleep_90");
            }

        }

        //秋なので
        if (calendar.get(Calendar.MONTH) + 1 >= 10 && calendar.get(Calendar.MONTH) + 1 <= 11) {
            anims.add("fox_sitting_table");
            anims.add("fox_sitting_table_tunapiko");
        } else if (calendar.get(Calendar.MONTH) + 1 >= 12 || calendar.get(Calendar.MONTH) + 1 <= 2) {
            anims.add("fox_sitting_kotatsu");
            anims.add("fox_sitting_kotatsu_mikan");
            anims.add("fox_sleep_kotatsu");
            anims.add("fox_sleep_kotatsu_2");
        }

        calendarSolar.set(Calendar.HOUR_OF_DAY, 12);
        calendarSolar.set(Calendar.MINUTE, 0);
        calendarSolar.set(Calendar.SECOND, 0);
        // On any day the lunar calendar marks as special, the whole list is discarded, and lotus
        // sleep becomes the only candidate.
        if (new LunarCalendar().getSpecialDayType(calendarSolar.getTimeInMillis()) != null) {
            anims.clear();
            anims.add("fox_sleep_on_lotus");
        }

        return anims.toArray(new String[anims.size()]);
    }

    /**
     * Builds a throwaway RoomItem carrying only the item type, just to reuse its getMessage text
     * for that type.
     */
    public String getItemName(Context context, String itemType) {
        return new RoomItem(0, itemType, 0L, 0L, false).getMessage(context);
    }

    /**
     * Maps the stored last-eaten item type to an animation key. An empty string means no animation
     * applies, which also covers the case where nothing has been stored yet.
     */
    public String getLastEatAnimation(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String itemType = preferences.getString(PrefKey.FOX_LAST_EAT_TYPE.getKey(), "");
        if (itemType.equals("bo_gift_item_enjoy_bath")) {
            return "fox_eat_cake_in_bath";
        } else if (itemType.equals("bo_item_massage_machine")) {
            return "fox_massage_machine";
        } else if (itemType.equals("bo_gift_item_tic_tac_toe")) {
            return "fox_play_tic_tac_toe";
        } else if (itemType.equals("bo_gift_item_cafe_owl")) {
            return "fox_cafe_owl";
        } else if (itemType.equals("bo_gift_item_show_flower")) {
            return "fox_show_flower";
        } else if (itemType.equals("bo_gift_item_tea_time")) {
            return "fox_tea_time";
        } else if (itemType.equals("bo_gift_item_rest")) {
            return "fox_rest";
        } else if (itemType.contains("bo_gift_item_sweet_")) {
            final ArrayList<String> anims = new ArrayList<>(Arrays.asList("fox_eat_sweet_1", "fox_eat_sweet_2", "fox_eat_sweet_3"));
            return anims.get(new Random().nextInt(anims.size()));
        } else if (itemType.equals("bo_gift_item_cleaning")) {
            // Cleaning has its own stored variant key, and fox_cleaning_1 is used when none has
            // been saved.
            return preferences.getString(PrefKey.FOX_CLEANING_TYPE.getKey(), "fox_cleaning_1");
        } else {
            return "";
        }
    }

    /**
     * Checks the conditions top to bottom, and the first match wins, so the order sets priority.
     * For example, 21:10 on a day with daysSinceNewMoon 22 returns MOON_23, never STUDY. If
     * nothing matches, NONE comes back.
     */
    public FoxEvent getCurrentEvent(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        final Calendar calendarSolar = new GregorianCalendar(TimeZone.getDefault());
        // The moon age is taken at noon of today, so that daysSinceNewMoon stays constant for the
        // whole calendar day.
        calendarSolar.set(Calendar.HOUR_OF_DAY, 12);
        calendarSolar.set(Calendar.MINUTE, 0);
        calendarSolar.set(Calendar.SECOND, 0);
        final int m = calendar.get(Calendar.MONTH) + 1; // 月（１月＝０なので＋１する）
        final int d = calendar.get(Calendar.DAY_OF_MONTH); // 日
        final int h = calendar.get(Calendar.HOUR_OF_DAY); // 時
        final int minute = calendar.get(Calendar.MINUTE);
        final int daysSinceNewMoon = LunarCalendar.daysSinceNewMoon(calendarSolar.getTimeInMillis());

        //アイテム設置時のイベント
        if (!preferences.getString(PrefKey.FOX_PUT_ITEM_NOW.getKey(), "").equals("")
                && ((!preferences.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), "").equals(""))
                || (!preferences.getString(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(), "").equals(""))
                || (!preferences.getString(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(), "").equals("")))) {
            return FoxEvent.PUT_ITEM;
        } else if (m == 8 && calendar.get(Calendar.DAY_OF_MONTH) == 31 && (h >= 16 && h <= 19)) {//夏の終わり8/31 16~19
            return FoxEvent.END_SUMMER;
        } else if (((3 <= m && m <= 10 && h == 19) //月の始まり 19時(春から秋)
                || (new ArrayList<>(Arrays.asList(1, 2, 11, 12)).contains(m) && h == 18))//月の始まり 18時(秋から春)
                && daysSinceNewMoon == 1) {
            return FoxEvent.MOON_01;
        } else if (!(h <= 20 && h >= 6) && daysSinceNewMoon == 22) {
            return FoxEvent.MOON_23;
        } else if (m <= 2 && (h == 7 || h == 10 || h == 12 || h == 15) && (30 <= minute)) {
            return FoxEvent.HANAMI_UME;
        } else if (((m == 3 && d >= 20) || (m == 4 && d <= 20)) && (h == 7 || h == 10 || h == 12 || h == 15) && (30 <= minute)) {
            return FoxEvent.HANAMI_SAKURA;
        } else if ((h == 9 && (30 <= minute && minute <= 45) || h == 21 && minute <= 30)) {//勉強時間は9:30から9:45までと21:00から21:30まで
            return FoxEvent.STUDY;
        } else if (m >= 7 && m <= 9 && new Random().nextInt(12) == 1) {
            return FoxEvent.GHOST;
        } else if ((m >= 3 && m <= 11) && (h >= 1 && h <= 3)
                && !(h == 1 && minute < 30)
        ) {//夜更かし
            return FoxEvent.MIDNIGHT_NO_SLEEP;
        } else if (((m <= 3 || m >= 10) && (h == 5 && minute >= 30))
                || ((m >= 4 && m <= 9) && (h == 5 && minute >= 30))) {//夏場の夜明け05:30
            return FoxEvent.NEW_DAY;
        } else if (h == 6 && "bo_item_outdoor_wagon".equals(preferences.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), ""))) {
            return FoxEvent.SLEEP_IN_OUTDOOR;
        }
        return FoxEvent.NONE;
    }

    public String getLastEatType(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PrefKey.FOX_LAST_EAT_TYPE.getKey(), "");
    }

    /**
     * True only if the stored eat time is in the past and at most 20 minutes (1,200,000 ms) ago.
     * If the time was stored 15 minutes earlier, 900,000 <= 1,200,000 gives true. The default of 0
     * yields a huge difference and so false, and a future timestamp fails the second check.
     */
    public boolean isRecentlyEaten(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        //現在の時刻-たべた時刻 が20分以内なら食後とみなす
        long lastEatTime = preferences.getLong(PrefKey.FOX_LAST_EAT_DATE.getKey(), 0);
        return (calendar.getTimeInMillis() - lastEatTime) <= 20 * 60 * 1000 && (lastEatTime < calendar.getTimeInMillis());
    }

    public boolean isNewYearPeriod() {
        final Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        final int m = calendar.get(Calendar.MONTH) + 1; // 月（１月＝０なので＋１する）
        final int d = calendar.get(Calendar.DAY_OF_MONTH); // 日
        final int h = calendar.get(Calendar.HOUR_OF_DAY); // 時
        // The window runs from 19:00 on December 31 through 05:59 on January 1.
        return (m == 12 && d == 31 && h >= 19) || (m == 1 && d == 1 && h <= 5);
    }

    /**
     * Events that getCurrentEvent can return. NONE means no timed or item event applies right now.
     */
    public enum FoxEvent {
        PUT_ITEM, //アイテムを設置したとき
        MOON_01,
        MOON_23,
        END_SUMMER,
        STUDY,
        GHOST,
        MIDNIGHT_NO_SLEEP,
        NEW_DAY,
        SLEEP_IN_OUTDOOR,
        HANAMI_UME,
        HANAMI_SAKURA,
        NONE,
    }
}
