/*
 * RoomItem describes one room item by its type string. That string is also the resource name used
 * for the item's drawable and for its title, description and message strings. Static methods form
 * the item catalog: fixed name lists for clothes, floor, furniture and wall items, plus a gift
 * list filtered by month, hour and lunar day. getDisplayResources and getTimeAdjustedName change
 * what is shown based on the current hour in the default time zone. Placement and last-eaten state
 * are not kept in the object; they are read from default SharedPreferences and compared against
 * type.
 */
package app.charm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import app.calendar.FoxBehavior;
import app.calendar.LunarCalendar;
import app.brivoro.PrefKey;

import com.gmail.mrt.another.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class RoomItem {

    /**
     * Master gift list of 20 names, with sweet_1 to sweet_12 giving one sweet per month. It is
     * only read and copied here, so removing entries from a copy never changes what isGiftItem
     * sees.
     */
    private static final ArrayList<String> giftItemNames = new ArrayList<>(Arrays.asList(
            "bo_gift_item_cafe_owl", "bo_gift_item_show_flower", "bo_gift_item_travel_ticket",
            "bo_gift_item_sweet_1", "bo_gift_item_sweet_2", "bo_gift_item_sweet_3",
            "bo_gift_item_sweet_4", "bo_gift_item_sweet_5", "bo_gift_item_sweet_6",
            "bo_gift_item_sweet_7", "bo_gift_item_sweet_8", "bo_gift_item_sweet_9",
            "bo_gift_item_sweet_10", "bo_gift_item_sweet_11", "bo_gift_item_sweet_12",
            "bo_gift_item_rest", "bo_gift_item_tea_time", "bo_gift_item_tic_tac_toe",
            "bo_gift_item_enjoy_bath", "bo_gift_item_cleaning"));

    protected int id;
    protected String type;
    /**
     * timestamp and expireAt are stored and returned unchanged. flipped is the only field that can
     * change after construction, through setFlipped.
     */
    private long timestamp;
    private long expireAt;
    private boolean flipped;

    public RoomItem(int id, String type, long timestamp, long expireAt, boolean isFlipped) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.expireAt = expireAt;
        this.flipped = isFlipped;
    }

    public static ArrayList<String> getClothesItemNames() {
        // Each catalog getter returns a new list, so callers may modify the result without
        // affecting later calls.
        return new ArrayList<>(Arrays.asList(
                "bo_item_clothes_poncho", "bo_item_clothes_jacket", "bo_item_clothes_hoodie", "bo_item_clothes_jumper_skirt"));
    }

    public static ArrayList<String> getFloorItemNames() {
        return new ArrayList<>(Arrays.asList(
                "bo_item_floor_tatami_wakakusa", "bo_item_floor_tatami_wakakusa_p", "bo_item_floor_tatami_gold",
                "bo_item_floor_tatami_rq", "bo_item_floor_tatami_rq_green", "bo_item_floor_tatami_rq_gold",
                "bo_item_floor_flooring", "bo_item_floor_flooring_white",
                "bo_item_floor_rug_c_blue", "bo_item_floor_rug_c_green", "bo_item_floor_rug_c_pink",
                "bo_item_floor_rug_c_yellow", "bo_item_floor_rug_c_lace"));
    }

    /**
     * month is zero-based like Calendar.MONTH, and every sweet except sweet_(month+1) is removed.
     * For example, month 0 keeps sweet_1 and drops sweet_2 to sweet_12, leaving 9 of the 20 gifts.
     * A month outside 0 to 11 removes all twelve sweets.
     */
    public static ArrayList<String> getGiftItemsForMonth(int month) {
        ArrayList<String> sweetItems = new ArrayList<>(giftItemNames);
        for (int i = 0; i < 12; i++) {
            if (i != month) {
                sweetItems.remove("bo_gift_item_sweet_" + (i + 1));
            }
        }
        return sweetItems;
    }

    public static ArrayList<String> getAvailableGifts(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int month = calendar.get(Calendar.MONTH) + 1;
        // The zero-based month goes to getGiftItemsForMonth, while the one-based month above
        // drives the flower check.
        ArrayList<String> sweetItems = getGiftItemsForMonth(calendar.get(Calendar.MONTH));
        // The flower gift is kept only from April to September. For example, month 10 (October)
        // removes it.
        if (month < 4 || 9 < month) {
            sweetItems.remove("bo_gift_item_show_flower");
        }
        // Hours 5 through 17 count as daytime, and during daytime the owl gift is always removed.
        boolean isInHours = 4 < hour && hour < 18;

        // The owl cafe gift is only kept on the nights around lunar day 22/23
        if (!isInHours) {
            Calendar noon = new GregorianCalendar(TimeZone.getDefault());
            // Moving to noon on the same date makes the lunar day independent of the hour. For
            // example, 20:00 on lunar day 22 or 03:00 on lunar day 23 returns the list with the
            // owl gift, while 20:00 on day 23 removes it.
            noon.setTime(calendar.getTime());
            noon.set(Calendar.HOUR_OF_DAY, 12);
            noon.set(Calendar.MINUTE, 0);
            noon.set(Calendar.SECOND, 0);
            int lunarDate = LunarCalendar.daysSinceNewMoon(noon.getTimeInMillis());
            boolean isStartNight = lunarDate == 22 && hour >= 18;
            boolean isEndNight = lunarDate == 23 && hour <= 4;
            if (isStartNight || isEndNight) {
                return sweetItems;
            }
        }
        // This is reached in daytime and on any night outside the two owl nights.
        sweetItems.remove("bo_gift_item_cafe_owl");
        return sweetItems;
    }

    public static ArrayList<String> getFurnitureItemNames() {
        return new ArrayList<>(Arrays.asList(
                "bo_item_fish", "bo_item_windbell", "bo_item_mosquite_coil", "bo_item_ceramic_heater",
                "bo_item_infrared_heater", "bo_item_humidifier", "bo_item_robot_vacuum", "bo_item_outdoor_wagon", "bo_item_massage_machine",
                "bo_item_ultrasonic_cleaner", "bo_item_projector", "bo_item_radio", "bo_item_breakfast_maker", "bo_item_soda_server",
                "bo_item_slide", "bo_item_baikaseki", "bo_item_cintamani", "bo_item_bread_cushion", "bo_item_bonsai",
                "bo_item_bonsai_green", "bo_item_strelitzia", "bo_item_pachira", "bo_item_flower_ume", "bo_item_puzzle_box",
                "bo_item_sand_pendulum", "bo_item_billiard", "bo_item_folding_screen", "bo_item_ariake_lamp", "bo_item_aroma_lamp",
                "bo_item_paint", "bo_item_sado", "bo_item_hygge", "bo_item_akabeko", "bo_item_taisyougoto", "bo_item_astronomical_telescope",
                "bo_item_recording", "bo_item_hula_hoop", "bo_item_fav_futon"));
    }

    public static ArrayList<String> getWallItemNames() {
        return new ArrayList<>(Arrays.asList(
                "bo_item_syouji", "bo_item_syouji_yokoshige", "bo_item_syouji_tateshige", "bo_item_hiroen", "bo_item_bookshelf",
                "bo_item_oneroom", "bo_item_wall_hygge", "bo_item_wall_sewingroom", "bo_item_wall_white",
                "bo_item_wall_curtain_g", "bo_item_wall_curtain_y", "bo_item_wall_curtain_p",
                "bo_item_wall_curtain_rv", "bo_item_wall_curtain_br"));
    }

    public static boolean isGiftItem(String type) {
        // The check runs against the full list, so every sweet counts as a gift whatever the
        // month.
        return giftItemNames.contains(type);
    }

    public static boolean isInteractive(String type) {
        // The list is rebuilt on each call. Any type not in it, including null, gives false.
        final List<String> interactiveItems = Arrays.asList("bo_item_fish", "bo_item_robot_vacuum", "bo_item_cintamani",
                "bo_item_bread_cushion", "bo_item_taisyougoto", "bo_item_slide", "bo_item_recording", "bo_item_hula_hoop", "bo_item_fav_futon", "bo_item_ariake_lamp",
                "bo_item_aroma_lamp", "bo_item_breakfast_maker", "bo_item_paint", "bo_item_massage_machine", "bo_item_hygge",
                "bo_item_ultrasonic_cleaner", "bo_item_projector", "bo_item_sado", "bo_item_sand_pendulum");
        return interactiveItems.contains(type);
    }

    /**
     * Returns a pair of drawable and string resource ids for the fox's reaction to an item. -1 in
     * either slot means none, and (-1, -1) means the type has no reaction.
     */
    public static Pair<Integer, Integer> getDisplayResources(String type) {
        // The hour is read once from the current time. The branches then test type in order, and
        // the first match wins.
        int hours = new GregorianCalendar(TimeZone.getDefault()).get(Calendar.HOUR_OF_DAY);
        // The literal is on the left of equals, so a null type reaches the final else instead of
        // throwing.
        if ("bo_item_puzzle_box".equals(type)) {
            return new Pair<>(R.drawable.fox_play_puzzle_box, R.string.fox_play_puzzle_box);
        } else if ("bo_item_soda_server".equals(type)) {
            return new Pair<>(R.drawable.fox_drink_soda, R.string.fox_play_puzzle_box);
        } else if ("bo_item_fish".equals(type)) {
            return new Pair<>(R.drawable.fox_eat_with_fish, R.string.fox_play_puzzle_box);
        } else if ("bo_item_bonsai".equals(type)) {
            return new Pair<>(R.drawable.fox_see_bonsai, R.string.fox_play_puzzle_box);
        } else if ("bo_item_ceramic_heater".equals(type)) {
            return new Pair<>(R.drawable.fox_hot_heater, R.string.fox_play_puzzle_box);
        } else if ("bo_item_infrared_heater".equals(type)) {
            return new Pair<>(R.drawable.fox_hot_heater, R.string.fox_play_puzzle_box);
        } else if ("bo_item_robot_vacuum".equals(type)) {
            return new Pair<>(R.drawable.fox_robot_vacuum, R.string.fox_play_puzzle_box);
        } else if ("bo_item_cintamani".equals(type)) {
            return new Pair<>(R.drawable.fox_cintamani, R.string.fox_play_puzzle_box);
        } else if ("bo_item_bread_cushion".equals(type)) {
            return new Pair<>(R.drawable.fox_hug_cushion, R.string.fox_play_puzzle_box);
        } else if (("bo_item_astronomical_telescope".equals(type)) && (hours >= 18 || hours <= 4)) {
            return new Pair<>(R.drawable.fox_with_astronomical_telescope, -1);
        } else if ("bo_item_taisyougoto".equals(type)) {
            return new Pair<>(R.drawable.fox_play_taisyougoto, R.string.bo_item_taisyougoto_message);
        } else if ("bo_item_slide".equals(type)) {
            return new Pair<>(R.drawable.fox_play_slide, R.string.fox_play_slide);
        } else if ("bo_item_recording".equals(type)) {
            return new Pair<>(R.drawable.fox_sing, R.string.fox_play_puzzle_box);
        } else if ("bo_item_hula_hoop".equals(type)) {
            return new Pair<>(R.drawable.fox_play_hula_hoop, -1);
        } else if ("bo_item_fav_futon".equals(type)) {
            return new Pair<>(R.drawable.fox_sleep_fav_futon, R.string.fox_play_slide);
        } else if ("bo_item_strelitzia".equals(type)) {
            return new Pair<>(R.drawable.fox_dancing, R.string.fox_play_puzzle_box);
        } else if ("bo_item_ariake_lamp".equals(type) && (hours >= 18 || hours <= 4)) {
            return new Pair<>(R.drawable.fox_ariake_lamp, R.string.fox_play_slide);
        } else if ("bo_item_aroma_lamp".equals(type) && (hours >= 18 || hours <= 4)) {
            return new Pair<>(R.drawable.fox_aroma_lamp_night, R.string.fox_play_puzzle_box);
        } else if ("bo_item_breakfast_maker".equals(type)) {
            return new Pair<>(R.drawable.fox_cooking, -1);
        } else if ("bo_item_paint".equals(type)) {
            return new Pair<>(R.drawable.fox_draw_picture, -1);
        } else if ("bo_item_massage_machine".equals(type)) {
            return new Pair<>(R.drawable.fox_massage_machine, -1);
        } else if ("bo_item_hygge".equals(type)) {
            return new Pair<>(R.drawable.fox_hygge, R.string.bo_item_hygge_message);
        } else if ("bo_item_ultrasonic_cleaner".equals(type)) {
            return new Pair<>(R.drawable.fox_ultrasonic_cleaner, R.string.fox_message_ultrasonic_cleaner);
        } else if ("bo_item_projector".equals(type)) {
            return new Pair<>(R.drawable.fox_watch_movie, -1);
        } else if ("bo_item_radio".equals(type)) {
            return new Pair<>(R.drawable.fox_study_with_radio, -1);
        } else if ("bo_item_akabeko".equals(type)) {
            return new Pair<>(R.drawable.fox_hot_heater, -1);
        } else if ("bo_item_billiard".equals(type)) {
            ArrayList<Integer> list = new ArrayList<>(Arrays.asList(
                    R.drawable.fox_play_billiard, R.drawable.fox_search_billiard));
            // Billiard and sado each pick one of two drawables at random, so repeated calls can
            // return different images.
            return new Pair<>(list.get(new Random().nextInt(list.size())), -1);
        } else if ("bo_item_sado".equals(type)) {
            ArrayList<Integer> list = new ArrayList<>(Arrays.asList(
                    R.drawable.fox_sado, R.drawable.fox_sado_rabbit));
            return new Pair<>(list.get(new Random().nextInt(list.size())), -1);
        } else if ("bo_item_sand_pendulum".equals(type)) {
            return new Pair<>(R.drawable.fox_sand_pendulum, -1);
        } else {
            return new Pair<>(-1, -1);
        }
    }

    public static String getTimeAdjustedName(String type) {
        int hours = new GregorianCalendar(TimeZone.getDefault()).get(Calendar.HOUR_OF_DAY);
        // Only from 19:00 to 23:59 do the three listed wall types get the _night suffix. For
        // example, bo_item_hiroen at 20:00 becomes bo_item_hiroen_night but stays unchanged at
        // 02:00. type must not be null, because a switch on a null String throws.
        if (hours >= 19) {
            switch (type) {
                case "bo_item_hiroen":
                case "bo_item_oneroom":
                case "bo_item_wall_hygge":
                    return type + "_night";
                default:
                    break;
            }
        }
        return type;
    }

    public String getMessage(Context context) {
        try {
            // The string resource is named type plus _message. A missing resource makes getString
            // throw, and the method then returns an empty string, as getDescription and getTitle
            // do with their own suffixes.
            int resId = context.getResources().getIdentifier(type + "_message", "string", context.getPackageName());
            return context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDescription(Context context) {
        try {
            int resId = context.getResources().getIdentifier(type + "_description", "string", context.getPackageName());
            return context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public long getExpireAt() {
        return expireAt;
    }

    public String getType() {
        return type;
    }

    public int getDrawableId(Context context) {
        // Returns 0 when no drawable is named after type.
        return context.getResources().getIdentifier(type, "drawable", context.getPackageName());
    }

    public String getTitle(Context context) {
        try {
            int resId = context.getResources().getIdentifier(type + "_title", "string", context.getPackageName());
            return context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Centers the item horizontally on 88% of roomWidth and puts its bottom edge at 77% of
     * roomHeight. Example: width 100, height 50, roomWidth 500 and roomHeight 400 give left 390,
     * top 258, right 490 and bottom 308. Casting to int truncates each edge toward zero.
     */
    public Rect getBounds(float width, float height, float roomWidth, float roomHeight) {
        double left = roomWidth * 0.88 - width / 2;
        double top = roomHeight * 0.77 - height;
        return new Rect(
                (int) left,
                (int) top,
                (int) (left + width),
                (int) (top + height));
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isPlaced(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // An item counts as placed when its type equals any of the four stored placement keys. A
        // key that was never written reads as the empty-string default.
        return type.equals(pref.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), "")) ||
                type.equals(pref.getString(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(), "")) ||
                type.equals(pref.getString(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(), "")) ||
                type.equals(pref.getString(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey(), ""));
    }

    public boolean isLastEaten(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The recency check runs first, so an item matching the last eaten type still returns
        // false once FoxBehavior stops reporting a recent meal.
        if (!new FoxBehavior().isRecentlyEaten(context)) {
            return false;
        }
        return type.equals(pref.getString(PrefKey.FOX_LAST_EAT_TYPE.getKey(), ""));
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
