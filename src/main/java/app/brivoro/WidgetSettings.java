/*
 * Holds one widget's settings in memory, loaded from the default SharedPreferences under keys made
 * of a PrefKey text plus the widget ID, and written back under the same keys by savePreferences.
 * The constructor reads every stored field, then derives the two expired flags and the altar image
 * from the saved timestamps, and drops a seal end time that has already passed. The timestamp
 * setters clear the matching expired flag, recompute the image and call notifyPropertyChanged so
 * bound views refresh. reloadFromPreferences copies the shared, unsuffixed settings into this
 * widget and saves them. The alarm methods all build a broadcast PendingIntent to AlarmReceiver
 * with the widget ID as request code, so scheduling, checking and cancelling address the same
 * per-widget alarm.
 */
package app.brivoro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.databinding.BaseObservable;
import androidx.preference.PreferenceManager;

import com.gmail.mrt.another.R;
import com.gmail.mrt.another.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ウィジェット毎の設定を管理するクラス
 *
 * 画面上での値の反映のため、BaseObservable を継承してbindingの対象とする.
 */
public class WidgetSettings extends BaseObservable {

    /**
     * Every method reaches preferences, resources or the alarm service through this context, so it
     * must be non-null before any call.
     */
    public Context appContext;

    /// ウィジェットが有効化されているか
    public boolean enabled = true;
    /// ウィジェットのID
    public int widgetId;
    /// 選択されている守護神
    public int brivoroType = 0;
    /// おみくじの値
    public int omikuji = -1;
    /**
     * Seven per-widget slots, each stored under its own OmikujiListN_ key; the code here only
     * loads and saves them.
     */
    public int omikujiList0;
    public int omikujiList1;
    public int omikujiList2;
    public int omikujiList3;
    public int omikujiList4;
    public int omikujiList5;
    public int omikujiList6;
    /// お供えを保存した時間
    public long lastModifyOsonae = 0;
    /// 御榊を保存した時間.
    public long lastModifyOsakaki = 0;
    /// お供えが期限切れかどうかを保持する
    public boolean osonaeExpired = false;
    /// 御榊が期限切れかどうかを保持する
    public boolean osakakiExpired = false;
    /// 目覚まし時計(alarm clock)によってプッシュ通知をするモードの場合にON.
    public boolean alertEnabled = true;
    /// プッシュ通知方式の場合、指定した時間.
    public int alertHour=6;
    public int alertMinute=0;
    /// 残りの日数カウントダウンを行うかどうか
    public boolean	lifeTimerEnabled = false;
    /// カウントダウンの対象になる日で、年月日をミリ秒に直したもの
    public long lifeTimerTargetDay = 0L;
    /// 朝のメッセージとその表示可否
    public String morningMessage = "";
    public boolean morningMessageEnabled = false;
    /// 含蓄のある言葉の表示モードの場合、表示する言葉のインデックスを保持する.
    public int wiseSayingIndex = -1;
    /// 願い事
    public String myWish = "";
    /// 月齢表示を有効にする場合にはON
    public boolean moonAgeEnabled = false;

    /// 清めの儀のデータ
    public JSONArray purificationCeremonyData = new JSONArray();

    /// 変更回数
    public int changeCounter = 0;
    /// 表示回数
    public int showCount = 0;
    /// 点灯した日時
    public long lightUpDate = 0L;

    /// 表示する神棚画像のリソースID
    public int imageResource = 0;

    /// マイレッジ
    public int mileage = 0;

    /// マイレッジ機能を有効にする場合に設定する
    public boolean mileageEnabled = false;

    /// 連携状態
    public boolean linked = true;

    /// 神棚封じの終了時刻（ミリ秒）. 無効の場合は -1
    /// 有効化された日付に 50日 を加算したものを終了日とする
    public long shintoAltarSealTime = 0L;


    /**
     * 引数からsettingを構築する.
     *
     * @param wid ウィジェットID
     * @param context コンテキスト
     */
    public WidgetSettings(Integer wid, Context context) {
        appContext = context;

        ///SharedPreferenceから復元
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
        // A missing key reads as 0, which marks the widget as not enabled. The stored ID acts only
        // as a presence flag, because the next assignment replaces it with wid.
        this.widgetId = pref.getInt(PrefKey.PREFIX_ENABLED_ID.getKey() + wid, 0);
        if (this.widgetId == 0) {
            //未保存の場合は 0 が返るので、0のときは有効化されていなかったということになる
            enabled = false;
        }
        this.widgetId = wid;
        this.brivoroType = pref.getInt(PrefKey.PREFIX_BRIVORO_TYPE.getKey() + wid, 0);
        // The loaded values replace the field initializers: omikuji and wiseSayingIndex fall back
        // to 0 here, not to the -1 in their declarations.
        this.omikuji = pref.getInt(PrefKey.PREFIX_OMIKUJI.getKey() + wid, 0);
        this.omikujiList0 = pref.getInt(PrefKey.PREFIX_OMIKUJI_LIST_0.getKey() + wid, 0);
        this.omikujiList1 = pref.getInt(PrefKey.PREFIX_OMIKUJI_LIST_1.getKey() + wid, 0);
        this.omikujiList2 = pref.getInt(PrefKey.PREFIX_OMIKUJI_LIST_2.getKey() + wid, 0);
        this.omikujiList3 = pref.getInt(PrefKey.PREFIX_OMIKUJI_LIST_3.getKey() + wid, 0);
        this.omikujiList4 = pref.getInt(PrefKey.PREFIX_OMIKUJI_LIST_4.getKey() + wid, 0);
        this.omikujiList5 = pref.getInt(PrefKey.PREFIX_OMIKUJI_LIST_5.getKey() + wid, 0);
        this.omikujiList6 = pref.getInt(PrefKey.PREFIX_OMIKUJI_LIST_6.getKey() + wid, 0);
        this.lastModifyOsonae = pref.getLong(PrefKey.PREFIX_LAST_MODIFY_OSONAE.getKey() + wid, 0);
        this.lastModifyOsakaki = pref.getLong(PrefKey.PREFIX_LAST_MODIFY_OSAkAKI.getKey() + wid, 0);
        this.alertEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLED_ALERT.getKey() + wid, true);
        this.alertHour = pref.getInt(PrefKey.PREFIX_ALERT_TIME_HOUR.getKey() + wid, 6);
        this.alertMinute = pref.getInt(PrefKey.PREFIX_ALERT_TIME_MINUTE.getKey() + wid, 0);
        this.lifeTimerEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLED_LIFE_TIMER.getKey() + wid, false);
        this.lifeTimerTargetDay = pref.getLong(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey() + wid, 0);
        this.morningMessage = pref.getString(PrefKey.PREFIX_MESSGE.getKey() + wid, "");
        this.morningMessageEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLED_MESSGE.getKey() + wid, false);
        this.wiseSayingIndex = pref.getInt(PrefKey.PREFIX_WISE_SAYING.getKey() + wid, 0);
        this.myWish = pref.getString(PrefKey.PREFIX_MY_WISH.getKey() + wid, "");
        // A missing key defaults to true here, while reloadFromPreferences defaults the shared key
        // to false.
        this.moonAgeEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLED_MOON_AGE.getKey() + wid, true);
        try
        {
            // An empty or malformed stored text makes the JSONArray constructor throw
            // JSONException. The exception is ignored, so the field keeps the empty array from its
            // initializer; a first run lands here.
            this.purificationCeremonyData = new JSONArray(pref.getString(PrefKey.PREFIX_PURIFICATION_CEREMONY_DATA.getKey() + wid, ""));
        }
        catch (JSONException ignored) {}
        this.changeCounter = pref.getInt(PrefKey.PREFIX_CHANGE_COUNTER.getKey() + wid, 0);
        this.showCount = pref.getInt(PrefKey.PREFIX_DEFAULT_KAMIDNA_SHOW_COUNT.getKey() + wid, 0);
        this.lightUpDate = pref.getLong(PrefKey.PREFIX_LIGHTUP_DATE.getKey() + wid, 0);

        // This step must come after both timestamps are loaded, because computeImageResource reads
        // the two flags and brivoroType; reordering these lines would pick the image from default
        // flags.
        this.osonaeExpired = !sameDayAsOsonae();
        this.osakakiExpired = !sameHalfMonthAsOsakaki();
        imageResource = computeImageResource();

        this.mileage = pref.getInt(PrefKey.PREFIX_MILEAGE.getKey() + wid, 0);
        this.mileageEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLE_MILEAGE.getKey() + wid, false);
        this.linked = true;

        // -1 marks no seal. A positive end time that has already passed is reset to -1 in memory
        // only; the stored value changes on the next savePreferences. A stored 0 is kept as 0, and
        // isShintoAltarSealActive treats it as inactive.
        long dateMs = pref.getLong(PrefKey.PREFIX_SHINTO_ALTER_SEAL.getKey() + wid, -1L);
        this.shintoAltarSealTime = dateMs;

        if (0 < dateMs && dateMs <= System.currentTimeMillis()) {
            this.shintoAltarSealTime = -1L;
        }
    }

    /**
     * アラーム用の Intent を生成する.
     * @param widgetId ウィジェットID
     * @return AlarmReceiver 宛ての Intent
     */
    private Intent createAlarmIntent(int widgetId) {
        // The widget ID extra tells the receiver which widget fired. Intent matching ignores
        // extras, so the per-widget identity of the PendingIntent comes from the request code
        // instead.
        Intent intent = new Intent(appContext.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return intent;
    }

    /**
     * お供え・御榊の期限切れ状態に応じた神棚画像のリソースIDを返す.
     */
    private int computeImageResource() {
        String[] drawables = appContext.getResources().getStringArray(R.array.GodOfSpecialty_IMG);
        String fileName;
        // Suffixes by state: both expired gives "_00", only the sakaki expired gives "_10", only
        // the offering expired gives "_01", neither gives the bare name. brivoroType is used
        // directly as the array index and must be in range.
        if (osonaeExpired && osakakiExpired) {
            fileName = drawables[brivoroType] + "_00";
        }
        else if (!osonaeExpired && osakakiExpired) {
            fileName = drawables[brivoroType] + "_10";
        }
        else if (osonaeExpired) {
            fileName = drawables[brivoroType] + "_01";
        }
        else {
            fileName = drawables[brivoroType];
        }
        // getIdentifier returns 0 when no drawable has the built name, so a missing variant yields
        // resource ID 0 rather than an exception.
        return appContext.getResources().getIdentifier(fileName, "drawable", appContext.getPackageName());
    }

    /**
     * Android 12 以降では PendingIntent に可変性フラグの指定が必須のため FLAG_MUTABLE を付ける
     * @param flag 元のフラグ
     * @return 調整後のフラグ
     */
    private int pendingIntentFlags(int flag) {
        // The scheduling call and both lookup calls pass their flags through here, so on any API
        // level they all present the same flag set.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? (flag | PendingIntent.FLAG_MUTABLE): (flag);
    }

    /**
     *  「お供え」の更新日時が当日であるかをチェックする.
     *
     * @return trueなら当日と同じ日付.
     */
    private boolean sameDayAsOsonae() {
        /// 現在の日付を確認
        Calendar now = new GregorianCalendar(TimeZone.getDefault());
        Calendar saved = new GregorianCalendar(TimeZone.getDefault());
        saved.setTimeInMillis(lastModifyOsonae);
        // The check needs the same day of month and a gap of at most 24 hours. Saved at 23:00 on
        // the 5th and checked at 08:00 on the 6th, it fails on the date; saved on the 5th of last
        // month, it fails on the gap. A zero timestamp is the epoch, so it reads as expired.
        if (now.get(Calendar.DATE) == saved.get(Calendar.DATE)
                && now.getTimeInMillis() - saved.getTimeInMillis() <= (1000L * 60 * 60 * 24)) {
            return true;
        }
        return false;
    }

    /**
     * 御榊の更新日時が現在と同じ月の同じ半月（1〜14日 / 15日以降）に含まれるかをチェックする.
     */
    private boolean sameHalfMonthAsOsakaki() {
        // A zero timestamp means the sakaki was never set, and it counts as outside the current
        // half-month.
        if (lastModifyOsakaki == 0) {
            return false;
        }
        Calendar now = new GregorianCalendar(TimeZone.getDefault());
        Calendar saved = new GregorianCalendar(TimeZone.getDefault());
        saved.setTimeInMillis(lastModifyOsakaki);
        // Year, month and half must all match. Saved on the 14th and checked on the 15th of the
        // same month gives false, so the sakaki expires as the 15th begins; saved on the 3rd and
        // checked on the 10th gives true.
        return now.get(Calendar.YEAR) == saved.get(Calendar.YEAR) && now.get(Calendar.MONTH) == saved.get(Calendar.MONTH)
                && ((now.get(Calendar.DATE) < 15 && saved.get(Calendar.DATE) < 15)
                || (15 <= now.get(Calendar.DATE) && 15 <= saved.get(Calendar.DATE)));
    }

    /**
     * 既存のアラームのスケジュールをキャンセルし、指定された設定内容でスケジューリングを行う
     * @param hour 時
     * @param min 分
     */
    public void scheduleAlarm(int hour, int min) {
        // Cancelling first means a disabled alert leaves no alarm behind, and an enabled one is
        // replaced rather than added twice.
        cancelAlarm();

        if (!alertEnabled) {
            return;
        }

        Calendar now = new GregorianCalendar(TimeZone.getDefault());
        Calendar alarmTime = new GregorianCalendar(TimeZone.getDefault());
        // 時間を指定
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, min);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
        // アラーム時間が過ぎていたら翌日に指定
        if(alarmTime.before(now)) {
            // At 07:30 with a 06:00 setting, today's 06:00 is already past, so the alarm moves to
            // 06:00 tomorrow. A time exactly equal to now is not "before" now and stays today.
            alarmTime.add(Calendar.HOUR_OF_DAY, 24);
        }

        // If the service is null, nothing is scheduled, even though the old alarm was already
        // cancelled above.
        AlarmManager am = (AlarmManager)appContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Only a single one-shot alarm is set; nothing in this class repeats it.
        // setAndAllowWhileIdle lets it fire even while the device idles. FLAG_UPDATE_CURRENT
        // refreshes the extras of any existing match.
        if (am != null) {
            // PendingIntentを作成
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    appContext.getApplicationContext(),
                    widgetId,
                    createAlarmIntent(widgetId),
                    pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

            // アラームをセットする
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * アラームが登録されていない場合のみスケジュールを作成する
     */
    public void ensureAlarmScheduled() {
        // PendingIntentを作成
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                appContext.getApplicationContext(),
                widgetId,
                createAlarmIntent(widgetId),
                pendingIntentFlags(PendingIntent.FLAG_NO_CREATE));
        // With FLAG_NO_CREATE, null means no matching PendingIntent exists, and only then is an
        // alarm scheduled from the saved hour and minute. An existing alarm is left alone, even if
        // its time differs from the current fields.
        if (pendingIntent == null) {
            scheduleAlarm(alertHour, alertMinute);
        }
    }

    /**
     * お供えの期限切れ状態をセットし、変更を通知する.
     * @param v 期限切れなら true
     */
    public void setOsonaeExpired(boolean v) {
        this.osonaeExpired = v;
        // バインディングのフィールドID
        notifyPropertyChanged(3);
    }

    /**
     * 御榊の期限切れ状態をセットし、変更を通知する.
     * @param v 期限切れなら true
     */
    public void setOsakakiExpired(boolean v) {
        this.osakakiExpired = v;
        // The literal IDs 3, 4, 8, 11 and 12 must equal the generated binding IDs of these
        // properties; if they differ, the bound views do not refresh.
        notifyPropertyChanged(4);
    }

    /**
     * 画像の表示IDを更新する.
     * @param v 画像のリソースID
     */
    public void setImageResource(int v)
    {
        imageResource = v;
        notifyPropertyChanged(8);
    }

    /**
     * onaeの最終更新が更新されたときにthisの状況も変更する
     * @param v 更新日時（ミリ秒）
     */
    public void setLastModifyOsonae(long v) {
        lastModifyOsonae = v;
        // The flag is cleared before the image is recomputed, because computeImageResource reads
        // it. The sakaki flag is left unchanged, so an expired sakaki still gives the "_10" image.
        setOsonaeExpired(false); // 表示更新も一緒に発生するようにする
        setImageResource(computeImageResource());
        notifyPropertyChanged(11);
    }

    /**
     * 榊の最終更新が更新されたときにthisの状況も変更する
     * @param v 更新日時（ミリ秒）
     */
    public void setLastModifyOsakaki(long v) {
        lastModifyOsakaki = v;
        // Mirrors setLastModifyOsonae: clearing the sakaki flag first means an expired offering
        // alone gives the "_01" image.
        setOsakakiExpired(false); // 表示更新も一緒に発生するようにする
        setImageResource(computeImageResource());
        notifyPropertyChanged(12);
    }

    /**
     * 既存のアラームをキャンセルします。
     */
    public void cancelAlarm() {
        AlarmManager am = (AlarmManager)appContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // PendingIntentを作成
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                appContext.getApplicationContext(),
                widgetId,
                createAlarmIntent(widgetId),
                pendingIntentFlags(PendingIntent.FLAG_NO_CREATE));
        // AlarmManagerに設定されていたらキャンセル
        if (pendingIntent != null && am != null) {
            // Both calls are needed. Cancelling the PendingIntent makes later FLAG_NO_CREATE
            // lookups return null, so ensureAlarmScheduled reschedules; AlarmManager.cancel
            // removes the queued alarm itself.
            pendingIntent.cancel();
            am.cancel(pendingIntent);
        }
    }

    /**
     * 「お供え」が期限切れかどうかを返す.
     *
     * @return true:期限切れ　false:期限内.
     */
    public boolean getOsonaeExpired() {
        return osonaeExpired;
    }
    /**
     * 「御榊」が期限切れかどうかを返す。
     *
     * @return true:期限切れ　false:期限内.
     */
    public boolean getOsakakiExpired() {
        return osakakiExpired;
    }
    /**
     * 選択されている神棚の画像名を返す
     * @return 神棚の画像名が入った文字列
     */
    public String getImageName() {
        String[] drawables = appContext.getResources().getStringArray(R.array.GodOfSpecialty_IMG);
        // brivoroType is used directly as the index, as in computeImageResource, so an
        // out-of-range value throws ArrayIndexOutOfBoundsException.
        return drawables[brivoroType];
    }

    /**
     * 表示する神棚画像のリソースIDを返す.
     * @return 画像のリソースID
     */
    public int getImageResource() {
        return imageResource;
    }

    /**
     * @param v 画像名
     * @return 画像名の配列内のインデックス（見つからない場合は 0）
     */
    public int indexOfImageName(String v){
        String[] godImages = appContext.getResources().getStringArray(R.array.GodOfSpecialty_IMG);
        // A linear search in which the first equal entry wins. An unknown name also returns 0,
        // which the caller cannot tell apart from a real match at index 0.
        for (int i = 0; i < godImages.length; i++) {
            if (godImages[i].equals(v)) {return i;}
        }
        return 0;
    }

    /**
     * 神IDから神棚の配列のIndexを返す（見つからない場合は 0）。
     */
    public int indexOfGodId(int v ) {

        ///神ID一覧
        String[] godIDs = appContext.getResources().getStringArray(R.array.GodOfSpecialtyID);
        for (int i = 0; i < godIDs.length; i++) {
            // Each entry must parse as an integer, or NumberFormatException propagates; an unknown
            // ID falls back to index 0.
            if (Integer.parseInt(godIDs[i]) == v) {
                return i;
            }
        }
        return 0;
    }

    public long getLastModifyOsonae()
    {
        return lastModifyOsonae;
    }

    /**
     * 表示回数を含む文字列を返す
     *
     * @return 表示回数を含む文字列
     */
    public String getShowCountText()
    {
        // showCount fills the format argument of the widget_show_count resource text.
        return appContext.getResources().getString(R.string.widget_show_count, showCount);
    }

    /**
     * 表示中の神の名前を返す
     *
     * @return 守護神の名前
     */
    public String getGodName()
    {
        // Here brivoroType is treated as a god ID and mapped to an array index, unlike the image
        // lookups, which use it as the index itself.
        return appContext.getResources().getStringArray(R.array.GodOfSpecialty)[indexOfGodId(brivoroType)];
    }

    /**
     * ウィジェット用の守護神の画像IDを返す
     * @return　守護神の画像のリソースID
     */
    public int getWidgetImageResource() {
        String[] drawables = appContext.getResources().getStringArray(R.array.GodOfSpecialty_WidgetIMG);
        String fileName;
        // Either expired flag selects the single "_unchange" variant; unlike computeImageResource,
        // it makes no per-item distinction.
        if (osonaeExpired || osakakiExpired){
            fileName = drawables[brivoroType] + "_unchange";
        }
        else {
            fileName = drawables[brivoroType];
        }
        return appContext.getResources().getIdentifier(fileName, "drawable", appContext.getPackageName());
    }

    /**
     * 連携状況を表すテキスト
     *
     * @return 連携状態
     */
    public String getLinkStatusText()
    {
        // A widgetId of -1 gives an empty text; otherwise linked chooses between the two status
        // texts. The constructor sets linked to true.
        return (widgetId == -1) ? "" : (!linked) ? (appContext.getResources().getString(R.string.widget_unlinked)) : (appContext.getResources().getString(R.string.widget_linked));
    }

    /**
     * 神棚封じの期間中かどうかを判定する
     *
     * @return 期間中の場合は true, そうでない場合は false
     */
    public boolean isShintoAltarSealActive() {
        // Both -1 (off) and 0 fail the first test. An end time one hour ahead returns true until
        // the clock passes it.
        return (0 < shintoAltarSealTime) && System.currentTimeMillis() < shintoAltarSealTime;
    }

    /**
     * 当日から見て点灯日が当日であるか状態を返す
     *
     * @return　点灯日が当日である場合は true, そうでない場合は false
     */
    public boolean isLightUpToday()
    {
        Calendar now = new GregorianCalendar(TimeZone.getDefault());
        Calendar lightUp = new GregorianCalendar(TimeZone.getDefault());
        lightUp.setTimeInMillis(lightUpDate);
        // Compares year, month and day in the default time zone, so 00:01 today matches and 23:59
        // yesterday does not. A zero lightUpDate is the epoch and does not match a current date.
        return (now.get(Calendar.YEAR) == lightUp.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == lightUp.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == lightUp.get(Calendar.DATE));
    }

    /**
     * ウィジェットID無しのキーで保存された設定値を読み込み、このウィジェットの設定として保存する
     */
    public boolean reloadFromPreferences()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());

        /// 目標日の文字列(年-月-日)をミリ秒に直す
        if (!pref.getString(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey(), "").equals("")) {
            // The shared key holds text of the form year-month-day. Fewer than three parts or a
            // non-numeric part throws, and the exception is not caught here.
            int year = Integer.parseInt(pref.getString(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey(), "").split("-")[0]);
            int month = Integer.parseInt(pref.getString(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey(), "").split("-")[1]);
            int date = Integer.parseInt(pref.getString(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey(), "").split("-")[2]);
            Calendar calendar = new GregorianCalendar();
            calendar.set(Calendar.YEAR, year);
            // Calendar.MONTH is zero-based, and the stored month number is passed in unchanged as
            // that index.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            lifeTimerTargetDay = calendar.getTimeInMillis();
        }

        //選択された神棚
        brivoroType = Integer.parseInt(pref.getString(PrefKey.PREFIX_BRIVORO_TYPE.getKey(), "0"));

        /// 利用する機能の設定ON/OFFの決定
        alertEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLED_ALERT.getKey(), false);
        lifeTimerEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLED_LIFE_TIMER.getKey(), false);
        morningMessage = pref.getString(PrefKey.PREFIX_MESSGE.getKey(), "");
        morningMessageEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLED_MESSGE.getKey(), false);
        moonAgeEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLED_MOON_AGE.getKey(), false);
        mileageEnabled = pref.getBoolean(PrefKey.PREFIX_ENABLE_MILEAGE.getKey(), false);
        // The shared key is a boolean switch. Turning it on starts a 50-day seal from now only
        // when none is set (negative time), e.g. -1 becomes the current moment plus 50 days.
        // Turning it off clears a running seal to -1. A stored 0 matches neither branch and stays
        // 0.
        if (pref.getBoolean(PrefKey.PREFIX_SHINTO_ALTER_SEAL.getKey(), false) && shintoAltarSealTime < 0L) {
            Calendar cal = new GregorianCalendar(TimeZone.getDefault());
            cal.add(Calendar.DATE, 50);
            shintoAltarSealTime = cal.getTimeInMillis();
        }
        else if (!pref.getBoolean(PrefKey.PREFIX_SHINTO_ALTER_SEAL.getKey(), false) && 0L < shintoAltarSealTime) {
            shintoAltarSealTime = -1L;
        }

        // Persists every field under the per-widget keys, including fields this method did not
        // touch; the method then returns true in all cases that reach the end.
        savePreferences();

        return true;
    }

    /**
     * Both the suffixed and the unsuffixed BrivoroType and LifeTimerTargetDay keys are removed.
     * Removing an absent key does nothing.
     */
    public void clearPreferencesFor(int wid)
    {
        // クリア系 （新しく設けた項目はこの行に加えるだけでOK）
        PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext())
                .edit()
                .remove(PrefKey.PREFIX_ENABLED_ID.getKey() + wid)
                .remove(PrefKey.PREFIX_BRIVORO_TYPE.getKey() + wid)
                .remove(PrefKey.PREFIX_BRIVORO_TYPE.getKey())
                .remove(PrefKey.PREFIX_OMIKUJI.getKey() + wid)
                .remove(PrefKey.PREFIX_LAST_MODIFY_OSONAE.getKey() + wid)
                .remove(PrefKey.PREFIX_LAST_MODIFY_OSAkAKI.getKey() + wid)
                .remove(PrefKey.PREFIX_ENABLED_ALERT.getKey() + wid)
                .remove(PrefKey.PREFIX_ENABLED_LIFE_TIMER.getKey() + wid)
                .remove(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey() + wid)
                .remove(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey())
                .remove(PrefKey.PREFIX_ALERT_TIME_HOUR.getKey() + wid)
                .remove(PrefKey.PREFIX_ALERT_TIME_MINUTE.getKey() + wid)
                .remove(PrefKey.PREFIX_MESSGE.getKey() + wid)
                .remove(PrefKey.PREFIX_ENABLED_MESSGE.getKey() + wid)
                .remove(PrefKey.PREFIX_WISE_SAYING.getKey() + wid)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_0.getKey() + wid)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_1.getKey() + wid)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_2.getKey() + wid)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_3.getKey() + wid)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_4.getKey() + wid)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_5.getKey() + wid)
                .remove(PrefKey.PREFIX_OMIKUJI_LIST_6.getKey() + wid)
                .remove(PrefKey.PREFIX_MY_WISH.getKey() + wid)
                .remove(PrefKey.PREFIX_TMP_TIME_PREFIX.getKey() + wid)
                .remove(PrefKey.PREFIX_ENABLED_MOON_AGE.getKey() +wid)
                .remove(PrefKey.PREFIX_PURIFICATION_CEREMONY_DATA.getKey() +wid)
                .remove(PrefKey.PREFIX_DEFAULT_KAMIDNA_SHOW_COUNT.getKey() +wid)
                .remove(PrefKey.PREFIX_CHANGE_COUNTER.getKey() +wid)
                .remove(PrefKey.PREFIX_LIGHTUP_DATE.getKey() +wid)
                .remove(PrefKey.PREFIX_MILEAGE.getKey() +wid)
                .remove(PrefKey.PREFIX_ENABLE_MILEAGE.getKey() +wid)
                .remove(PrefKey.PREFIX_SHINTO_ALTER_SEAL.getKey() +wid)
                .apply();
        // お守りの画像ファイルを削除する
        appContext.deleteFile(String.format(PrefKey.AMULETS_FILE_NAME.getKey(), wid));
    }

    /**
     * SharedPreferencesへ保存
     */
    public void savePreferences() {
        // Writes all fields in one editor, and apply stores them asynchronously. The seal key here
        // holds a long, a separate key from the unsuffixed boolean read in reloadFromPreferences.
        // The expired flags, imageResource and linked are not stored, because the constructor
        // derives or sets them.
        PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext())
                .edit()
                .putInt(PrefKey.PREFIX_ENABLED_ID.getKey() + widgetId, widgetId)
                .putInt(PrefKey.PREFIX_BRIVORO_TYPE.getKey() + widgetId, brivoroType)
                .putInt(PrefKey.PREFIX_OMIKUJI.getKey() + widgetId, omikuji)
                .putInt(PrefKey.PREFIX_OMIKUJI_LIST_0.getKey() + widgetId, omikujiList0)
                .putInt(PrefKey.PREFIX_OMIKUJI_LIST_1.getKey() + widgetId, omikujiList1)
                .putInt(PrefKey.PREFIX_OMIKUJI_LIST_2.getKey() + widgetId, omikujiList2)
                .putInt(PrefKey.PREFIX_OMIKUJI_LIST_3.getKey() + widgetId, omikujiList3)
                .putInt(PrefKey.PREFIX_OMIKUJI_LIST_4.getKey() + widgetId, omikujiList4)
                .putInt(PrefKey.PREFIX_OMIKUJI_LIST_5.getKey() + widgetId, omikujiList5)
                .putInt(PrefKey.PREFIX_OMIKUJI_LIST_6.getKey() + widgetId, omikujiList6)
                .putLong(PrefKey.PREFIX_LAST_MODIFY_OSONAE.getKey() + widgetId, lastModifyOsonae)
                .putLong(PrefKey.PREFIX_LAST_MODIFY_OSAkAKI.getKey() + widgetId, lastModifyOsakaki)
                .putBoolean(PrefKey.PREFIX_ENABLED_ALERT.getKey() + widgetId, alertEnabled)
                .putInt(PrefKey.PREFIX_ALERT_TIME_HOUR.getKey() + widgetId, alertHour)
                .putInt(PrefKey.PREFIX_ALERT_TIME_MINUTE.getKey() + widgetId, alertMinute)
                .putBoolean(PrefKey.PREFIX_ENABLED_LIFE_TIMER.getKey() + widgetId, lifeTimerEnabled)
                .putLong(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey() + widgetId, lifeTimerTargetDay)
                .putString(PrefKey.PREFIX_MESSGE.getKey() + widgetId, morningMessage)
                .putBoolean(PrefKey.PREFIX_ENABLED_MESSGE.getKey() + widgetId, morningMessageEnabled)
                .putInt(PrefKey.PREFIX_WISE_SAYING.getKey() + widgetId, wiseSayingIndex)
                .putString(PrefKey.PREFIX_MY_WISH.getKey() + widgetId, myWish)
                .putBoolean(PrefKey.PREFIX_ENABLED_MOON_AGE.getKey() +widgetId, moonAgeEnabled)
                .putInt(PrefKey.PREFIX_CHANGE_COUNTER.getKey() + widgetId, changeCounter)
                .putInt(PrefKey.PREFIX_DEFAULT_KAMIDNA_SHOW_COUNT.getKey() + widgetId, showCount)
                .putLong(PrefKey.PREFIX_LIGHTUP_DATE.getKey() + widgetId, lightUpDate)
                .putString(PrefKey.PREFIX_PURIFICATION_CEREMONY_DATA.getKey() +widgetId, purificationCeremonyData.toString())
                .putInt(PrefKey.PREFIX_MILEAGE.getKey() + widgetId, mileage)
                .putBoolean(PrefKey.PREFIX_ENABLE_MILEAGE.getKey() + widgetId, mileageEnabled)
                .putLong(PrefKey.PREFIX_SHINTO_ALTER_SEAL.getKey() + widgetId, shintoAltarSealTime)
                .apply();
    }
}
