/*
 * Three separate helpers, built around numeric ids used as suffixes on preference keys. The first
 * sizes an adaptive banner ad. The second wipes everything stored for one id across preferences, a
 * private file and the database. The third rebuilds the list of ids in use by scanning preference
 * keys for the enabled-id prefix.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdSize;
import app.charm.BrivoroDbHelper;
import app.charm.ThanksDao;
import app.charm.TodoDao;
import app.charm.Wish;
import app.charm.WishDao;
import app.brivoro.PrefKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoxDataManager {
    /**
     * The screen width is converted from pixels to dp before the ad size is requested. For
     * example, 1080 px at density 2.625 gives 411 dp after truncation.
     */
    public static AdSize getAdaptiveBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    public void deleteAllData(Context context, int id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .edit();

        // Most keys are a prefix with the id appended. The two bare prefix keys and both THANKS
        // lock keys carry no id, so clearing any single id also clears those shared values.
        // apply() writes asynchronously.
        editor.remove(PrefKey.PREFIX_ENABLED_ID.getKey() + id)
                .remove(PrefKey.PREFIX_BRIVORO_TYPE.getKey() + id)
                .remove(PrefKey.PREFIX_BRIVORO_TYPE.getKey())
                .remove(PrefKey.PREFIX_OMIKUJI.getKey() + id)
                .remove(PrefKey.PREFIX_LAST_MODIFY_OSONAE.getKey() + id)
                .remove(PrefKey.PREFIX_LAST_MODIFY_OSAkAKI.getKey() + id)
                .remove(PrefKey.PREFIX_ENABLED_ALERT.getKey() + id)
                .remove(PrefKey.PREFIX_ENABLED_LIFE_TIMER.getKey() + id)
                .remove(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey() + id)
                .remove(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey())
                .remove(PrefKey.PREFIX_ALERT_TIME_HOUR.getKey() + id)
                .remove(PrefKey.PREFIX_ALERT_TIME_MINUTE.getKey() + id)
                .remove(PrefKey.PREFIX_MESSGE.getKey() + id)
                .remove(PrefKey.PREFIX_ENABLED_MESSGE.getKey() + id)
                .remove(PrefKey.PREFIX_WISE_SAYING.getKey() + id)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_0.getKey() + id)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_1.getKey() + id)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_2.getKey() + id)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_3.getKey() + id)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_4.getKey() + id)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_5.getKey() + id)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_6.getKey() + id)
                .remove(PrefKey.PREFIX_MY_WISH.getKey() + id)
                .remove(PrefKey.PREFIX_TMP_TIME_PREFIX.getKey() + id)
                .remove(PrefKey.PREFIX_ENABLED_MOON_AGE.getKey() + id)
                .remove(PrefKey.PREFIX_PURIFICATION_CEREMONY_DATA.getKey() + id)
                .remove(PrefKey.PREFIX_DEFAULT_KAMIDNA_SHOW_COUNT.getKey() + id)
                .remove(PrefKey.PREFIX_CHANGE_COUNTER.getKey() + id)
                .remove(PrefKey.PREFIX_LIGHTUP_DATE.getKey() + id)
                .remove(PrefKey.PREFIX_MILEAGE.getKey() + id)
                .remove(PrefKey.PREFIX_ENABLE_MILEAGE.getKey() + id)
                .remove(PrefKey.THANKS_LOCK_CODE.getKey())
                .remove(PrefKey.THANKS_IS_LOCK.getKey())
                .apply();
        // The file name comes from a format pattern that takes the id.
        context.deleteFile(String.format(PrefKey.AMULETS_FILE_NAME.getKey(), id));
        //データベースの「感謝」と、願いに紐づく「計画」を削除
        try {
            final BrivoroDbHelper helper = new BrivoroDbHelper(context);
            final SQLiteDatabase db = helper.getWritableDatabase();
            ThanksDao thankDao = new ThanksDao(db);
            WishDao wishDao = new WishDao(db);
            TodoDao todoDao = new TodoDao(db);
            thankDao.deleteByBrivoroId(id);
            List<Wish> wishes = wishDao.getWishesByBrivoroId(id, false);
            for (Wish wish : wishes) {
                todoDao.deleteByWishId(wish.getWishId());
            }
            thankDao.close();
            wishDao.close();
            todoDao.close();
        } catch (Exception e) {
        }
    }

    /**
     * すでに使われているIDのリストを取得する
     *
     * @param context コンテキスト
     * @return すでに使われているIDのリスト
     */
    public ArrayList<Integer> getEnabledIds(Context context) {
        final ArrayList<Integer> ret = new ArrayList<>();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        //IDからすでに使われているものを調べる, すべてのKEYを取得
        Map<String, ?> allpref = pref.getAll();
        if (allpref.size() > 0) {
            for (String key : allpref.keySet()) {
                if (key.contains(PrefKey.PREFIX_ENABLED_ID.getKey())) {
                    if (!PrefKey.PREFIX_ENABLED_ID.getKey().equals(key)) {
                        //プレフィックスだけのキーは除外する
                        //idを含むキーを見つけたらそのidは使用済み
                        Integer id = Integer.valueOf(key.replace(PrefKey.PREFIX_ENABLED_ID.getKey(), ""));
                        // Duplicates are skipped. The order of the result follows the map's key
                        // iteration, which is unspecified.
                        if (!ret.contains(id)) {
                            ret.add(id);
                        }
                    }
                }
            }
        }
        return ret;
    }
}
