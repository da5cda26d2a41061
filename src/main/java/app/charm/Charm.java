/*
 * Charm models one stored charm. Its image name is also the Android resource name for its
 * drawable, title string and description string. CharmDao builds instances from database rows. The
 * static getCharmImageNames builds today's list of charm names from the current month and the
 * lunar day.
 */
package app.charm;

import android.content.Context;
import android.widget.ImageView;

import app.calendar.LunarCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * お守りクラス
 */
public class Charm {

    /**
     * id and brivoroId mirror the id and brivoro_id columns of the charms row the object was read
     * from.
     */
    protected int id;
    protected int brivoroId;
    private String imageId;
    private long createdAt;
    private long expireAt;
    private int count;

    /**
     * Only code in this package can build a Charm. count holds the group size when built by
     * getCharmsForBrivoro and 0 when built by getCharmsForImage.
     */
    Charm(int id, int brivoroId, String imageId, long createdAt, long expireAt, int count) {
        this.id = id;
        this.brivoroId = brivoroId;
        this.imageId = imageId;
        this.createdAt = createdAt;
        this.expireAt = expireAt;
        this.count = count;
    }

    /**
     * お守りを全てを取得する。
     *
     * @return お守りイメージID
     */
    public static ArrayList<String> getCharmImageNames() {
        // A new list is built on every call, so callers may change the result freely.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(
                "charm_travel",
                "charm_health", "charm_work_safety", "charm_matching",
                "charm_love", "charm_money", "charm_economic_fortune", "charm_economic_fortune_kozuchi",
                "charm_recover_illness", "charm_toyouke", "charm_cometrue",
                "charm_relax", "charm_moon_rabit", "charm_guard_fire",
                "charm_lucky_omen", "charm_dream_will_never_end", "charm_big_catch",
                "charm_lead", "charm_rooster",
                "charm_treasure_ship", "charm_flower", "charm_good_books",
                "charm_wolf", "charm_guanyin", "charm_kuaikuai"));

        // 期間限定お守り
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        // Calendar.MONTH is zero-based, hence the +1. December to February add the winter charm,
        // March and April the spring one, and July and August a third one; the other months add
        // nothing.
        if (calendar.get(Calendar.MONTH) + 1 == 12 ||
                calendar.get(Calendar.MONTH) + 1 == 1 ||
                calendar.get(Calendar.MONTH) + 1 == 2) {
            list.add("charm_melt");
        }
        if (calendar.get(Calendar.MONTH) + 1 == 3 ||
                calendar.get(Calendar.MONTH) + 1 == 4) {
            list.add("charm_spring");
        }
        if (calendar.get(Calendar.MONTH) + 1 == 7 ||
                calendar.get(Calendar.MONTH) + 1 == 8) {
            list.add("charm_seman_doman");
        }
        // 新月 満月 画像
        calendar = new GregorianCalendar(TimeZone.getDefault());
        // Setting the time to 12:00:00 today makes the lunar lookup depend only on today's date,
        // not on the current time of day.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Integer type = new LunarCalendar().getSpecialDayType(calendar.getTimeInMillis());
        if (type != null) {
            // Type 0 and type 1 each replace the whole list, seasonal charms included, with a
            // single moon charm. Null or any other value leaves the list as built above.
            if (type == 0) {
                list.clear();
                list.add("charm_moon_new");
            } else if (type == 1) {
                list.clear();
                list.add("charm_moon_full");
            }
        }
        return list;
    }

    public static void setCharmImage(ImageView imageView, int drawableId) {
        imageView.setImageResource(drawableId);
    }

    public int getCount() {
        return count;
    }

    public String getDescription(Context context) {
        try {
            // The string resource is named imageId plus _description. When no such string exists,
            // getString fails and the catch returns an empty string instead of propagating the
            // error.
            int resId = context.getResources().getIdentifier(imageId + "_description", "string", context.getPackageName());
            return context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public long getExpireAt() {
        return expireAt;
    }

    public int getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public int getDrawableId(Context context) {
        // Android's getIdentifier gives 0 when no drawable has the name imageId, so callers should
        // check for 0 before using the id.
        return context.getResources().getIdentifier(imageId, "drawable", context.getPackageName());
    }

    public String getTitle(Context context) {
        try {
            // This uses the same lookup and empty-string fallback as getDescription, with the
            // _title suffix.
            int resId = context.getResources().getIdentifier(imageId + "_title", "string", context.getPackageName());
            return context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }
}
