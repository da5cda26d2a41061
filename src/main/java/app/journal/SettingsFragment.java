package app.journal;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.k_2;

import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;

import com.gmail.mrt.another.R;
import com.gmail.mrt.another.activity.BackupActivity;
import com.gmail.mrt.another.activity.WelcomeGuideActivity;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;

/**
 * Settings screen for one widget, built from R.xml.preferences. widgetId comes from the arguments,
 * and the per-widget values are read through WidgetSettings.
 */
public class SettingsFragment extends androidx.preference.h_2
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * This is the argument key that z0 reads widgetId from. It is public and not final, so
     * assigning it changes the key for every instance.
     */
    public static String widgetIdKey = "BUNDLE_WIDGET_ID";
    /**
     * Pads to at least two digits, so an hour of 7 and a minute of 5 show as "07" and "05".
     */
    private final DecimalFormat twoDigitFormat = new DecimalFormat("00");
    private ListPreference brivoroTypePref;
    private CheckBoxPreference lifeTimerPref;
    private CheckBoxPreference alertPref;
    private Preference reminderTimePref;
    private EditTextPreference messagePref;
    private CheckBoxPreference moonAgePref;
    private CheckBoxPreference dayModePref;
    private CheckBoxPreference magicalKotodamaPref;
    private CheckBoxPreference safeModePref;
    private CheckBoxPreference sealPref;
    private Preference notificationPref;
    private Preference ignoreDozePref;
    private int widgetId;
    private WidgetSettings settings;
    private String[] godNames;
    private String[] godIds;
    private View rootView;
    private OnSettingsInteractionListener listener;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Set by a picked reminder time or a change to the alert key. P0 reschedules the alarm only
     * when this is set and alerts are enabled.
     */
    private boolean dirty = false;

    /**
     * バッテリー最適化無視のリクエストをシステムに投げる
     */
    private boolean onBatteryOptimizationClick(PowerManager powerManager,
                                               Preference pref) {
        Intent intent = null;
        // An app that is already exempt gets the general exemption list. Otherwise the request is
        // made for this package through a "package:" URI.
        if (powerManager.isIgnoringBatteryOptimizations(B().getPackageName())) {
            intent = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        } else {
            intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + B().getPackageName()));
        }
        U1(intent);
        return true;
    }

    private boolean onBackupClick(Preference pref) {
        Intent intent = new Intent(context, BackupActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, settings.widgetId);
        U1(intent);
        return true;
    }

    private boolean onWelcomeGuideClick(Preference pref) {
        Intent intent = new Intent(context, WelcomeGuideActivity.class);
        U1(intent);
        return true;
    }

    private boolean onShareClick(Preference pref) {
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(y1());
        builder.setChooserTitle(R.string.share);
        String message = V().getString(R.string.share_message);
        builder.setText(message);
        builder.setType("text/plain");
        builder.startChooser();
        return true;
    }

    private void onReminderTimeSet(com.google.android.material.timepicker.d_2 picker, View view) {
        // This only updates the summary and the fields of the current settings object. Nothing
        // here writes the time to preferences.
        reminderTimePref.z0(V().getString(R.string.reminder_summary_time, twoDigitFormat.format(picker.y2()), twoDigitFormat.format(picker.z2())));
        settings.alertHour = picker.y2();
        settings.alertMinute = picker.z2();
        dirty = true;
    }

    private boolean onReminderTimeClick(Preference pref) {
        // The picker opens on the stored hour and minute, and its result is handled in
        // onReminderTimeSet.
        com.google.android.material.timepicker.d_2 picker = new com.google.android.material.timepicker.d_2.d_3()
                .m(1)
                .k(settings.alertHour)
                .l(settings.alertMinute)
                .n(R.string.reminder_time)
                .j();
        picker.w2(view -> {
            onReminderTimeSet(picker, view);
        });
        picker.n2(A(), "reminderTime");
        return true;
    }

    @Override
    public void H0() {
        super.H0();
        listener = null;
        context = null;
    }

    @Override
    public void P0() {
        // settings is reloaded before the check. The alarm uses the hour and minute held by
        // settings after that reload.
        settings.reloadFromPreferences();
        if (dirty && settings.alertEnabled) {
            settings.scheduleAlarm(settings.alertHour, settings.alertMinute);
        }
        super.P0();
        // This removes the registration made in U0, so pairs of U0 and P0 never stack listeners.
        b2().B().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void U0() {
        super.U0();
        // Values are read again every time before the change listener is registered.
        refreshPreferences();
        b2().B().registerOnSharedPreferenceChangeListener(this);

        NotificationManager manager = (NotificationManager) A1().getSystemService(Context.NOTIFICATION_SERVICE);
        // The flag passed is true only while notifications are disabled for the app.
        notificationPref.D0(!manager.areNotificationsEnabled());
    }

    @Override
    public void Y0(View view, Bundle savedInstanceState) {
        super.Y0(view, savedInstanceState);

        godNames = V().getStringArray(R.array.GodOfSpecialty);
        godIds = V().getStringArray(R.array.GodOfSpecialtyID);
        settings = new WidgetSettings(widgetId, context);
        brivoroTypePref = (ListPreference) b2().L0("BrivoroType");
        alertPref = (CheckBoxPreference) b2().L0("EnabledAlert");
        reminderTimePref = b2().L0(PrefKey.PREFIX_TMP_TIME_PREFIX.getKey());
        messagePref = (EditTextPreference) b2().L0("morningQ");
        lifeTimerPref = (CheckBoxPreference) b2().L0("EnabledLifeTimer");
        moonAgePref = (CheckBoxPreference) b2().L0("EnabledMoonAge");
        magicalKotodamaPref = (CheckBoxPreference) b2().L0("EnabledMileage");
        dayModePref = (CheckBoxPreference) b2().L0("forceDayMode");
        safeModePref = (CheckBoxPreference) b2().L0("safemode");
        sealPref = (CheckBoxPreference) b2().L0("shintoAltarSeal");

        b("tmp_pwd").w0(p -> onResetLockClick(p));

        notificationPref = b2().L0("tmp_post_notification");
        notificationPref.w0(p -> onNotificationSettingsClick(p));
        ignoreDozePref = b2().L0("tmp_ignore_doze");
        // The flag starts false and becomes true only when alerts are on and the app is not exempt
        // from battery optimization. onSharedPreferenceChanged re-evaluates the same condition.
        ignoreDozePref.D0(false);
        PowerManager powerManager = B().getSystemService(PowerManager.class);
        if (settings.alertEnabled && !powerManager.isIgnoringBatteryOptimizations(B().getPackageName())) {
            ignoreDozePref.D0(true);
        }
        // The PowerManager fetched here is captured by the click handler.
        ignoreDozePref.w0(p -> onBatteryOptimizationClick(powerManager, p));

        b("backup").w0(p -> onBackupClick(p));

        Preference welcomeGuidePref = b("welcome_guide");
        // The guide stays off unless the remote flag "welcomeguideJP" is true.
        welcomeGuidePref.D0(false);
        // リモートからフラグをロードし有効にする
        if (com.google.firebase.remoteconfig.a_2.k().j("welcomeguideJP")) {
            welcomeGuidePref.D0(true);
        }
        welcomeGuidePref.w0(p -> onWelcomeGuideClick(p));

        b("share").w0(p -> onShareClick(p));

        refreshPreferences();

        // Kept for the Snackbar shown by onResetLockClick.
        rootView = view.getRootView();
    }

    /**
     * This replaces settings with a new WidgetSettings each call. Field edits made on the previous
     * object, such as a picked reminder time, are dropped. Each block is skipped when its field is
     * null.
     */
    private void refreshPreferences() {
        settings = new WidgetSettings(widgetId, context);
        if (brivoroTypePref != null) {
            brivoroTypePref.t0(PrefKey.PREFIX_BRIVORO_TYPE.getKey());
            String brivoroType = String.valueOf(settings.brivoroType);
            brivoroTypePref.V0(brivoroType);
            // godNames and godIds must share length and order, because a position found among ids
            // indexes the names.
            brivoroTypePref.z0(godNames[settings.indexOfGodId(settings.brivoroType)]);
        }
        if (alertPref != null) {
            alertPref.t0(PrefKey.PREFIX_ENABLED_ALERT.getKey());
            alertPref.K0(settings.alertEnabled);
            alertPref.z0(V().getString(settings.alertEnabled ? R.string.on : R.string.off));
        }
        if (reminderTimePref != null) {
            reminderTimePref.o0(PrefKey.PREFIX_ENABLED_ALERT.getKey());
            reminderTimePref.z0(V().getString(R.string.reminder_summary_time, twoDigitFormat.format(settings.alertHour), twoDigitFormat.format(settings.alertMinute)));
            reminderTimePref.w0(p -> onReminderTimeClick(p));
        }
        if (messagePref != null) {
            messagePref.t0(PrefKey.PREFIX_MESSGE.getKey());
            messagePref.R0(settings.morningMessage);
            // An empty message shows the default prompt text instead.
            messagePref.z0(settings.morningMessage.equals("")
                    ? V().getString(R.string.MSG_OSONAE_CHANGE)
                    : settings.morningMessage);
        }
        if (lifeTimerPref != null) {
            lifeTimerPref.t0(PrefKey.PREFIX_ENABLED_LIFE_TIMER.getKey());
            lifeTimerPref.K0(settings.lifeTimerEnabled);
            lifeTimerPref.z0(V().getString(settings.lifeTimerEnabled ? R.string.on : R.string.off));
        }
        if (moonAgePref != null) {
            moonAgePref.t0(PrefKey.PREFIX_ENABLED_MOON_AGE.getKey());
            moonAgePref.K0(settings.moonAgeEnabled);
            moonAgePref.z0(V().getString(settings.moonAgeEnabled ? R.string.on : R.string.off));
        }
        if (magicalKotodamaPref != null) {
            magicalKotodamaPref.t0(PrefKey.PREFIX_ENABLE_MILEAGE.getKey());
            magicalKotodamaPref.K0(settings.mileageEnabled);
        }
        if (dayModePref != null) {
            dayModePref.t0(PrefKey.FORCE_DAY_MODE.getKey());
            // Day mode and safe mode use fixed keys without a widget prefix, so they apply to all
            // widgets.
            dayModePref.K0(prefs.getBoolean(PrefKey.FORCE_DAY_MODE.getKey(), false));
            dayModePref.z0(V().getString(R.string.force_day_mode_description));
        }
        if (safeModePref != null) {
            safeModePref.t0(PrefKey.SAFEMODE.getKey());
            safeModePref.K0(prefs.getBoolean(PrefKey.SAFEMODE.getKey(), false));
            safeModePref.z0(V().getString(R.string.safemode_description));
        }
        if (sealPref != null) {
            sealPref.t0(PrefKey.PREFIX_SHINTO_ALTER_SEAL.getKey());
            // Checked only while a positive seal time is still ahead of now. A time of 0 means no
            // seal.
            sealPref.K0(settings.shintoAltarSealTime > 0L && System.currentTimeMillis() < settings.shintoAltarSealTime);
        }
    }

    /**
     * Linear search over ids. It returns 0 when nothing matches, so an unknown id shows the first
     * name. A non-numeric entry throws NumberFormatException.
     */
    private int indexOfId(int id, String[] ids) {
        for (int i = 0; i < ids.length; i++) {
            if (Integer.parseInt(ids[i]) == id) {
                return i;
            }
        }
        return 0;
    }

    private boolean onResetLockClick(Preference pref) {
        // Removing both lock keys turns the passcode off. PasscodeFragment then starts in new-code
        // mode.
        k_2.b(context).edit().remove(PrefKey.THANKS_IS_LOCK.getKey()).remove(PrefKey.THANKS_LOCK_CODE.getKey()).apply();
        Snackbar.m0(rootView, V().getString(R.string.completed_message), Snackbar.LENGTH_SHORT).X();
        return true;
    }

    private boolean onNotificationSettingsClick(Preference pref) {
        Intent intent = null;
        // API 26 and later have a per-app notification page. Older versions open the app details
        // page.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.example.another");
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", "com.example.another", null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        U1(intent);
        return true;
    }

    @Override
    public void f2(Bundle savedInstanceState, String rootKey) {
        n2(R.xml.preferences, rootKey);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals(PrefKey.PREFIX_BRIVORO_TYPE.getKey())) {
            // The type is stored as a string, with "0" as the default. A non-numeric value throws
            // here.
            settings.brivoroType = Integer.parseInt(prefs.getString(PrefKey.PREFIX_BRIVORO_TYPE.getKey(), "0"));
            brivoroTypePref.z0(godNames[indexOfId(Integer.parseInt(prefs.getString(PrefKey.PREFIX_BRIVORO_TYPE.getKey(), "0")), godIds)]);
        }
        if (key.equals(PrefKey.PREFIX_ENABLED_ALERT.getKey())) {
            dirty = true;
        }
        // Runs for every key. It assumes messagePref and the toggle fields are non-null, unlike
        // refreshPreferences.
        messagePref.z0("".equals(messagePref.Q0())
                ? V().getString(R.string.MSG_OSONAE_CHANGE) : messagePref.Q0());
        alertPref.y0(alertPref.J0() ? R.string.on : R.string.off);
        lifeTimerPref.y0(lifeTimerPref.J0() ? R.string.on : R.string.off);
        moonAgePref.y0(moonAgePref.J0() ? R.string.on : R.string.off);
        android.os.PowerManager mPowerManager = B().getSystemService(PowerManager.class);
        // The battery hint is only updated while the app is not exempt. Once it is exempt, the
        // last setting stays.
        if (!mPowerManager.isIgnoringBatteryOptimizations(B().getPackageName())) {
            ignoreDozePref.D0(alertPref.J0());
        }
    }

    @Override
    public void w0(Context context) {
        super.w0(context);
        this.context = context;
        // The host must implement OnSettingsInteractionListener. Any other host throws at attach.
        if (context instanceof OnSettingsInteractionListener) {
            listener = (OnSettingsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void z0(Bundle savedInstanceState) {
        super.z0(savedInstanceState);
        // Bundle.getInt gives 0 when the key is absent.
        widgetId = z().getInt(widgetIdKey);
        this.prefs = k_2.b(context);
    }

    public interface OnSettingsInteractionListener {
    }
}
