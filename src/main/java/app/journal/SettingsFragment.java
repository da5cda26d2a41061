/*
 * Shows the preference screen for one widget, whose id arrives in the fragment arguments, and
 * keeps a WidgetSettings object in step with it. onAttach stores the host context, onCreate reads
 * the widget id and the default preferences, and onViewCreated looks up each preference, wires the
 * click handlers and calls refreshPreferences. refreshPreferences rebuilds the settings and
 * rebinds each preference's key, value and summary. While resumed, the fragment listens for
 * shared-preference changes so it can update summaries and mark the alarm dirty, and onPause
 * reloads the settings and may reschedule the reminder alarm.
 */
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
import androidx.preference.PreferenceManager;

import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;

import com.gmail.mrt.another.R;
import com.gmail.mrt.another.activity.BackupActivity;
import com.gmail.mrt.another.activity.WelcomeGuideActivity;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * This is the argument key that onCreate reads widgetId from. It is public and not final, so
     * assigning it changes the key for every instance.
     */
    public static String widgetIdKey = "BUNDLE_WIDGET_ID";
    /**
     * Pads hours and minutes to two digits for the reminder summary, so 7 and 5 show as "07" and
     * "05".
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
    /**
     * godNames and godIds are parallel resource arrays. onSharedPreferenceChanged finds a type's
     * id in godIds and shows the name at the same index of godNames.
     */
    private String[] godNames;
    private String[] godIds;
    private View rootView;
    private OnSettingsInteractionListener listener;
    /**
     * Set in onAttach and cleared in onDetach. onCreate, onViewCreated and refreshPreferences read
     * it, so they rely on the fragment being attached.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * Set by a picked reminder time or a change to the alert key. onPause reschedules the alarm only
     * when this is set and alerts are enabled.
     */
    private boolean dirty = false;

    /**
     * バッテリー最適化無視のリクエストをシステムに投げる
     */
    private boolean onBatteryOptimizationClick(PowerManager powerManager,
                                               Preference pref) {
        // If the app is already exempt, this opens the system's battery optimization settings.
        // Otherwise it requests an exemption for this package, which is addressed by a package:
        // URI.
        Intent intent = null;
        if (powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            intent = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        } else {
            intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        }
        startActivity(intent);
        return true;
    }

    private boolean onBackupClick(Preference pref) {
        Intent intent = new Intent(context, BackupActivity.class);
        // The backup screen receives the id of the widget whose settings are loaded, under the
        // standard app widget extra.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, settings.widgetId);
        startActivity(intent);
        return true;
    }

    private boolean onWelcomeGuideClick(Preference pref) {
        Intent intent = new Intent(context, WelcomeGuideActivity.class);
        startActivity(intent);
        return true;
    }

    private boolean onShareClick(Preference pref) {
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(requireActivity());
        builder.setChooserTitle(R.string.share);
        String message = getResources().getString(R.string.share_message);
        builder.setText(message);
        builder.setType("text/plain");
        builder.startChooser();
        return true;
    }

    private void onReminderTimeSet(com.google.android.material.timepicker.MaterialTimePicker picker, View view) {
        // The picked time goes only into the summary and the settings fields, and it sets dirty;
        // onPause later schedules the alarm from those fields.
        reminderTimePref.setSummary(getResources().getString(R.string.reminder_summary_time, twoDigitFormat.format(picker.getHour()), twoDigitFormat.format(picker.getMinute())));
        settings.alertHour = picker.getHour();
        settings.alertMinute = picker.getMinute();
        dirty = true;
    }

    private boolean onReminderTimeClick(Preference pref) {
        // The 24-hour picker starts at the current reminder time, and only its positive button
        // applies the choice.
        com.google.android.material.timepicker.MaterialTimePicker picker = new com.google.android.material.timepicker.MaterialTimePicker.Builder()
                .setTimeFormat(com.google.android.material.timepicker.TimeFormat.CLOCK_24H)
                .setHour(settings.alertHour)
                .setMinute(settings.alertMinute)
                .setTitleText(R.string.reminder_time)
                .build();
        picker.addOnPositiveButtonClickListener(view -> {
            onReminderTimeSet(picker, view);
        });
        picker.show(getChildFragmentManager(), "reminderTime");
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        context = null;
    }

    @Override
    public void onPause() {
        settings.reloadFromPreferences();
        if (dirty && settings.alertEnabled) {
            settings.scheduleAlarm(settings.alertHour, settings.alertMinute);
        }
        super.onPause();
        // This removes the registration made in onResume, so pairs of onResume and onPause never stack listeners.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are rebound before the listener is registered, so any writes that the setValue
        // and setChecked calls in refreshPreferences make do not reach onSharedPreferenceChanged.
        refreshPreferences();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        NotificationManager manager = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification shortcut is visible only while notifications are disabled for the app.
        // It is re-evaluated on every resume, because the user may change that setting outside the
        // app.
        notificationPref.setVisible(!manager.areNotificationsEnabled());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These arrays and the lookups below must be ready before refreshPreferences runs, because
        // it indexes godNames and null-checks each preference.
        godNames = getResources().getStringArray(R.array.GodOfSpecialty);
        godIds = getResources().getStringArray(R.array.GodOfSpecialtyID);
        settings = new WidgetSettings(widgetId, context);
        // These preferences are found by their XML keys. refreshPreferences then moves each of
        // them onto a PrefKey key with setKey, except the reminder time item, which is already
        // found by its PrefKey key.
        brivoroTypePref = getPreferenceScreen().findPreference("BrivoroType");
        alertPref = getPreferenceScreen().findPreference("EnabledAlert");
        reminderTimePref = getPreferenceScreen().findPreference(PrefKey.PREFIX_TMP_TIME_PREFIX.getKey());
        messagePref = getPreferenceScreen().findPreference("morningQ");
        lifeTimerPref = getPreferenceScreen().findPreference("EnabledLifeTimer");
        moonAgePref = getPreferenceScreen().findPreference("EnabledMoonAge");
        magicalKotodamaPref = getPreferenceScreen().findPreference("EnabledMileage");
        dayModePref = getPreferenceScreen().findPreference("forceDayMode");
        safeModePref = getPreferenceScreen().findPreference("safemode");
        sealPref = getPreferenceScreen().findPreference("shintoAltarSeal");

        // The password reset item is kept in no field; clicking it clears the stored lock.
        findPreference("tmp_pwd").setOnPreferenceClickListener(p -> onResetLockClick(p));

        notificationPref = getPreferenceScreen().findPreference("tmp_post_notification");
        notificationPref.setOnPreferenceClickListener(p -> onNotificationSettingsClick(p));
        ignoreDozePref = getPreferenceScreen().findPreference("tmp_ignore_doze");
        // The battery optimization item stays hidden unless alerts are enabled and the app is not
        // yet exempt. onSharedPreferenceChanged later makes it follow the alert checkbox.
        ignoreDozePref.setVisible(false);
        PowerManager powerManager = getContext().getSystemService(PowerManager.class);
        if (settings.alertEnabled && !powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            ignoreDozePref.setVisible(true);
        }
        ignoreDozePref.setOnPreferenceClickListener(p -> onBatteryOptimizationClick(powerManager, p));

        findPreference("backup").setOnPreferenceClickListener(p -> onBackupClick(p));

        Preference welcomeGuidePref = findPreference("welcome_guide");
        welcomeGuidePref.setVisible(false);
        // リモートからフラグをロードし有効にする
        if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("welcomeguideJP")) {
            welcomeGuidePref.setVisible(true);
        }
        welcomeGuidePref.setOnPreferenceClickListener(p -> onWelcomeGuideClick(p));

        findPreference("share").setOnPreferenceClickListener(p -> onShareClick(p));

        refreshPreferences();

        // Kept as the anchor view for the Snackbar shown by onResetLockClick.
        rootView = view.getRootView();
    }

    private void refreshPreferences() {
        // A fresh WidgetSettings is built on every call, replacing the one from onViewCreated.
        // Each preference is null-checked, so an item missing from the XML is skipped.
        settings = new WidgetSettings(widgetId, context);
        if (brivoroTypePref != null) {
            // Re-keying makes the preference read and write the PrefKey key, which is also the key
            // onSharedPreferenceChanged compares against.
            brivoroTypePref.setKey(PrefKey.PREFIX_BRIVORO_TYPE.getKey());
            String brivoroType = String.valueOf(settings.brivoroType);
            brivoroTypePref.setValue(brivoroType);
            brivoroTypePref.setSummary(godNames[settings.indexOfGodId(settings.brivoroType)]);
        }
        if (alertPref != null) {
            alertPref.setKey(PrefKey.PREFIX_ENABLED_ALERT.getKey());
            alertPref.setChecked(settings.alertEnabled);
            alertPref.setSummary(getResources().getString(settings.alertEnabled ? R.string.on : R.string.off));
        }
        if (reminderTimePref != null) {
            // Depending on the alert key disables the time item whenever the alert checkbox is
            // off.
            reminderTimePref.setDependency(PrefKey.PREFIX_ENABLED_ALERT.getKey());
            reminderTimePref.setSummary(getResources().getString(R.string.reminder_summary_time, twoDigitFormat.format(settings.alertHour), twoDigitFormat.format(settings.alertMinute)));
            reminderTimePref.setOnPreferenceClickListener(p -> onReminderTimeClick(p));
        }
        if (messagePref != null) {
            messagePref.setKey(PrefKey.PREFIX_MESSGE.getKey());
            messagePref.setText(settings.morningMessage);
            // An empty message shows a prompt instead of a blank summary.
            messagePref.setSummary(settings.morningMessage.equals("")
                    ? getResources().getString(R.string.MSG_OSONAE_CHANGE)
                    : settings.morningMessage);
        }
        if (lifeTimerPref != null) {
            lifeTimerPref.setKey(PrefKey.PREFIX_ENABLED_LIFE_TIMER.getKey());
            lifeTimerPref.setChecked(settings.lifeTimerEnabled);
            lifeTimerPref.setSummary(getResources().getString(settings.lifeTimerEnabled ? R.string.on : R.string.off));
        }
        if (moonAgePref != null) {
            moonAgePref.setKey(PrefKey.PREFIX_ENABLED_MOON_AGE.getKey());
            moonAgePref.setChecked(settings.moonAgeEnabled);
            moonAgePref.setSummary(getResources().getString(settings.moonAgeEnabled ? R.string.on : R.string.off));
        }
        if (magicalKotodamaPref != null) {
            magicalKotodamaPref.setKey(PrefKey.PREFIX_ENABLE_MILEAGE.getKey());
            magicalKotodamaPref.setChecked(settings.mileageEnabled);
        }
        if (dayModePref != null) {
            dayModePref.setKey(PrefKey.FORCE_DAY_MODE.getKey());
            // Day mode and safe mode are read straight from the default preferences, not from the
            // widget settings.
            dayModePref.setChecked(prefs.getBoolean(PrefKey.FORCE_DAY_MODE.getKey(), false));
            dayModePref.setSummary(getResources().getString(R.string.force_day_mode_description));
        }
        if (safeModePref != null) {
            safeModePref.setKey(PrefKey.SAFEMODE.getKey());
            safeModePref.setChecked(prefs.getBoolean(PrefKey.SAFEMODE.getKey(), false));
            safeModePref.setSummary(getResources().getString(R.string.safemode_description));
        }
        if (sealPref != null) {
            sealPref.setKey(PrefKey.PREFIX_SHINTO_ALTER_SEAL.getKey());
            // Checked only while a positive seal time lies in the future; a time of 0, or one that
            // has already passed, leaves it unchecked.
            sealPref.setChecked(settings.shintoAltarSealTime > 0L && System.currentTimeMillis() < settings.shintoAltarSealTime);
        }
    }

    /**
     * A linear search that parses each id string. An id that is not found returns 0, so the first
     * name is shown; a non-numeric entry makes parseInt throw NumberFormatException.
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
        // Removes both the lock flag and the code. PasscodeFragment defaults the flag to false, so
        // it next starts in new-code mode.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PrefKey.THANKS_IS_LOCK.getKey()).remove(PrefKey.THANKS_LOCK_CODE.getKey()).apply();
        Snackbar.make(rootView, getResources().getString(R.string.completed_message), Snackbar.LENGTH_SHORT).show();
        return true;
    }

    private boolean onNotificationSettingsClick(Preference pref) {
        Intent intent = null;
        // From Android O the app's own notification settings page can be opened with the package
        // extra. Older releases fall back to the app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflates the screen from the preferences XML; onViewCreated looks up its items by key
        // afterwards.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // For the type key, the stored string is parsed into settings and mapped to a name through
        // indexOfId. A missing value reads as "0".
        if (key.equals(PrefKey.PREFIX_BRIVORO_TYPE.getKey())) {
            settings.brivoroType = Integer.parseInt(prefs.getString(PrefKey.PREFIX_BRIVORO_TYPE.getKey(), "0"));
            brivoroTypePref.setSummary(godNames[indexOfId(Integer.parseInt(prefs.getString(PrefKey.PREFIX_BRIVORO_TYPE.getKey(), "0")), godIds)]);
        }
        if (key.equals(PrefKey.PREFIX_ENABLED_ALERT.getKey())) {
            dirty = true;
        }
        // The remaining summaries are recomputed on every change, whatever the key, from the
        // preference widgets rather than from the settings.
        messagePref.setSummary("".equals(messagePref.getText())
                ? getResources().getString(R.string.MSG_OSONAE_CHANGE) : messagePref.getText());
        alertPref.setSummary(alertPref.isChecked() ? R.string.on : R.string.off);
        lifeTimerPref.setSummary(lifeTimerPref.isChecked() ? R.string.on : R.string.off);
        moonAgePref.setSummary(moonAgePref.isChecked() ? R.string.on : R.string.off);
        android.os.PowerManager powerManager = getContext().getSystemService(PowerManager.class);
        // While the app is not exempt, the battery item follows the alert checkbox. Once the app
        // is exempt, the item's visibility is left as it is.
        if (!powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            ignoreDozePref.setVisible(alertPref.isChecked());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored before the type check. A host that is not an
        // OnSettingsInteractionListener makes attaching fail.
        this.context = context;
        if (context instanceof OnSettingsInteractionListener) {
            listener = (OnSettingsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget id is read from the arguments under the current widgetIdKey. prefs comes from
        // the context stored in onAttach, which runs before onCreate.
        widgetId = getArguments().getInt(widgetIdKey);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Declares no methods; onAttach only requires the host to implement it.
     */
    public interface OnSettingsInteractionListener {
    }
}
