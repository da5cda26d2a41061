/*
 * Shows the screen for one brivoro. onCreate loads its WidgetSettings, counts the visit and saves
 * it, and onCreateView binds that object to the layout and routes each button to a private
 * handler. The exchange and renew handlers change fields on the shared brivoro object, save them
 * and report to the host through BrivoroListener. The other handlers open activities or dialogs
 * keyed by brivoroId. onResume reloads the settings after the first resume and redraws the
 * lantern, the moon data and the seal state, and onPause asks the settings to keep its alarm
 * scheduled. A welcome guide, a review button and an ad appear only under conditions set by visit
 * counts, remote config and chance.
 */
package app.journal;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.gmail.mrt.another.R;
import com.gmail.mrt.another.activity.AmuletsActivity;
import com.gmail.mrt.another.activity.CharacterActivity;
import com.gmail.mrt.another.activity.Preferences;
import com.gmail.mrt.another.activity.PurificationCeremonyActivity;
import com.gmail.mrt.another.activity.ThanksActivity;
import com.gmail.mrt.another.activity.WishActivity;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.AdSize;
import app.calendar.JapaneseAlmanac;
import app.calendar.LunarCalendar;
import app.calendar.OmikujiTexts;
import app.calendar.WiseSayingPicker;
import app.binding.DataBindingBase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.brivoro.WidgetSettings;
import app.tasks.Task;

/**
 * Screen for one brivoro, chosen by the id in the arguments. The host must implement
 * BrivoroListener, or onAttach throws.
 */
public class BrivoroFragment extends Fragment {
    /**
     * Callbacks the host activity receives; onAttach casts the context to this type, so the host
     * must implement all three.
     */
    public interface BrivoroListener
    {

        /**
         * Called with this fragment's id when the view is created and at the start of each
         * exchange or renew press, before any state changes.
         */
        void onBrivoroUsed(int brivoroId);
        /**
         * Requested only by performExchange, after the counters have already been saved locally.
         */
        void onSaveRequested();
        /**
         * Sent only from the how-to-add-widget button; this fragment does nothing else on that
         * press.
         */
        void onDataUpdated();
    }
    /**
     * Set in onAttach; every handler that reports usage, a save or an update goes through it.
     */
    private BrivoroListener listener;

    /**
     * Read from the arguments in onCreate and stays 0 when there are none; every launched activity
     * receives it as the app widget id extra.
     */
    private  int brivoroId;
    private DataBindingBase binding;
    /**
     * False until the first onResume, so that first resume keeps the settings onCreate just loaded
     * and only later resumes reload them.
     */
    private boolean resumedOnce=false;
    /**
     * Shared model: bound to the layout, changed by the handlers, and replaced by a fresh load on
     * later resumes, after which the binding is pointed at the new object.
     */
    public WidgetSettings brivoro;
    private OmikujiTexts textHelper;
    private FirebaseAnalytics analytics;
    private SharedPreferences prefs;
    private static final String ARG_BRIVORO_ID = "argBrivoroId";

    /**
     * The id is stored under ARG_BRIVORO_ID, which onCreate reads back.
     */
    public static BrivoroFragment newInstance(int brivoroId) {
        BrivoroFragment fragment = new BrivoroFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BRIVORO_ID,brivoroId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_brivoro, container, false);
        // brivoro, prefs, textHelper and analytics are set in onCreate, which runs before this
        // method.
        binding.setModel(brivoro);
        // Each wiring line maps one view to one private on*Clicked method that only delegates to
        // the method doing the work.
        binding.btnOmikuji.setOnClickListener(this::onHistoryClicked);
        binding.backdropImage.setOnClickListener(this::onAmuletsClicked);

        binding.exchangeOfferingButton.setOnClickListener(this::onExchangeClicked);
        binding.renewSakakiButton.setOnClickListener(this::onOmikujiClicked);
        binding.btnWiseSaying.setOnClickListener(this::onWiseSayingClicked);
        binding.review.setOnClickListener(this::onReviewClicked);
        // This button only notifies the host through onDataUpdated.
        binding.btnHowToAddWidget.setOnClickListener(this::onUpdateClicked);
        binding.closeGuide.setOnClickListener(this::onNoWidgetWarningClicked);
        binding.menuThanks.setOnClickListener(this::onThanksClicked);
        binding.menuWish.setOnClickListener(this::onWishClicked);
        binding.menuPurification.setOnClickListener(this::onPurificationClicked);
        binding.character.setOnClickListener(this::onCharacterClicked);

        // NO WIDGET Warning
        binding.warnNoWidget.setVisibility(View.GONE);
        // The guide is offered only while the user has not closed it and the visit count, already
        // incremented in onCreate, is below 5. It starts hidden, so both later paths only need to
        // show it.
        if (!prefs.getBoolean("disabledWarnNoWidget",false) && brivoro.showCount<5) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            // Fetched values are reused for 12*60*60 = 43200 seconds, so a fetchAndActivate within
            // twelve hours of a previous fetch returns the cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(12*60*60).build();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.setConfigSettingsAsync(configSettings);
            // If the flag already reads true from activated or default values, the guide shows at
            // once; otherwise it is checked again after a fetch completes, through
            // showWelcomeGuideIfNeeded.
            if (remoteConfig.getBoolean("welcomeguideJP")) {
                binding.warnNoWidget.setVisibility(View.VISIBLE);
            }
            else {
                remoteConfig.fetchAndActivate()
                        .addOnCompleteListener(task -> showWelcomeGuideIfNeeded(remoteConfig, task));
            }
        }

        //lotus
        if (brivoro.brivoroType==7) {
            binding.renewSakakiButton.setText(R.string.MSG_LOTUS_NG);
        }



        // nextInt(5) returns 0 to 4, so about one visit in five shows the pulsing review button,
        // and only after more than seven visits.
        if (new Random().nextInt(5)==0&& brivoro.showCount>7) {
            Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
            binding.review.startAnimation(pulse);
            binding.review.setVisibility(View.VISIBLE);
        }
        // About one view in four creates a medium-rectangle ad, adds it to the adView container,
        // shows the container and loads the ad; otherwise the container is left as the layout
        // defines it.
        if (new Random().nextInt(4)==0) {
            final AdManagerAdView adView = new AdManagerAdView(requireContext());
            adView.setAdUnitId(getResources().getString(R.string.admob_brivoro_inner));
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            binding.adView.addView(adView);
            binding.adView.setVisibility(View.VISIBLE);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs on every pause, using whichever settings object onResume last loaded.
        brivoro.ensureAlarmScheduled();
    }

    private void onHistoryClicked(View v) {
        showHistoryDialog();
    }

    private void onAmuletsClicked(View v) {
        openAmuletsActivity();
    }

    private void onExchangeClicked(View v) {
        performExchange();
    }

    private void onOmikujiClicked(View view) {
        drawOmikuji();
    }

    /**
     * Reads the flag again only after a successful fetch; if the fetch fails, the guide stays
     * hidden.
     */
    private void showWelcomeGuideIfNeeded(FirebaseRemoteConfig remoteConfig, Task task) {
        if (task.isSuccessful()) {
            if (remoteConfig.getBoolean("welcomeguideJP")) {
                binding.warnNoWidget.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onWishClicked(View v) {
        openWishActivity();
    }

    private void onPurificationClicked(View v) {
        openPurificationActivity();
    }

    private void onCharacterClicked(View v) {
        openCharacterActivity();
    }

    private void onNoWidgetWarningClicked(View v) {
        dismissNoWidgetWarning();
    }

    private void onThanksClicked(View v) {
        openThanksActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes rebuild the settings from storage and rebind, so changes made in the
        // launched activities appear. The visit count is not incremented here.
        if (resumedOnce){
            brivoro = new WidgetSettings(brivoroId, requireContext());
            binding.setModel(brivoro);
        }
        resumedOnce=true;
        // The lantern image is redrawn here only when isLightUpToday is true.
        if (brivoro.isLightUpToday())
            updateLantern();
        updateMoonInfo();
        // Both branches set the buttons and the seal, because the same binding survives across
        // resumes and the seal state may have changed since the last one.
        if (brivoro.isShintoAltarSealActive()) {
            binding.exchangeOfferingButton.setEnabled(false);
            binding.renewSakakiButton.setEnabled(false);
            binding.seal.setVisibility(View.VISIBLE);

        }
        else {
            binding.exchangeOfferingButton.setEnabled(true);
            binding.renewSakakiButton.setEnabled(true);
            binding.seal.setVisibility(View.GONE);

        }
    }

    private void updateLantern() {
        // Types 2 and 9 show no light image. Type 7 shows a lantern, type 6 shows a fairy at night
        // only, and every other type shows a tower, each in a night or day version.
        if (brivoro.brivoroType==2||brivoro.brivoroType==9)
            binding.lightImage.setImageDrawable(null);
        else {
            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
            // Night is any hour from 19 to 23 or from 0 to 5. For example, 5:30 counts as night,
            // 6:00 as day, 18:59 as day and 19:00 as night.
            boolean night = (calendar.get(Calendar.HOUR_OF_DAY) < 19) && (calendar.get(Calendar.HOUR_OF_DAY) > 5) ? false : true;
            if (brivoro.brivoroType==7) {
                binding.lightImage.setImageResource(night?R.drawable.light_lantern_night:R.drawable.light_lantern_day);
            }
            else if(brivoro.brivoroType==6) {
                if (night)
                    binding.lightImage.setImageResource(R.drawable.brivoro_fairy_night);
                else
                    binding.lightImage.setImageDrawable(null);
            }
            else
                binding.lightImage.setImageResource(night?R.drawable.light_tower_night:R.drawable.light_tower_day);
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateMoonInfo() {
        Calendar cal= new GregorianCalendar(TimeZone.getDefault());
        // Moving the time to 12:00:00 today means the moon age, phase and labels are computed for
        // midday of the current date, whatever the hour of viewing.
        cal.set(Calendar.HOUR_OF_DAY,12);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        LunarCalendar lunarCalendar =new LunarCalendar();
        double moonAge=LunarCalendar.getNewMoonDistance(cal.getTimeInMillis());
        int phaseIndex = lunarCalendar.getMoonPhaseIndex(cal.getTimeInMillis());
        // The age is formatted with one decimal in the default locale, so 12.34 gives 12.3, with
        // that locale's decimal separator.
        binding.moonAgeString.setText(String.format("%.1f",moonAge));
        binding.moonAgeImage.setImageDrawable(null);
        // The drawable is looked up by name from the phase index; for example, index 4 looks up
        // moon_age_4. The image is cleared just before.
        binding.moonAgeImage.setImageResource( requireContext().getResources().getIdentifier("moon_age_"+phaseIndex, "drawable",requireContext().getPackageName()));
        JapaneseAlmanac japaneseAlmanac= new JapaneseAlmanac();
        String text=japaneseAlmanac.buildDayInfo();
        binding.rokuyo.setText(text);
        int daysSinceNewMoon=LunarCalendar.daysSinceNewMoon(cal .getTimeInMillis());
       String moonCountText = LunarCalendar.getLunarPhaseName(requireContext(),daysSinceNewMoon);
        // The month is passed 1-based, because Calendar.MONTH counts from 0.
        String phaseCountText =lunarCalendar.getPhaseLabel(getContext(),cal.getTimeInMillis(),cal.get(Calendar.MONTH)+1);
        // When both labels are present the result is "name (phase)"; a phase label alone replaces
        // an empty name, and a name alone stays as it is.
        if (!phaseCountText.equals("")) {
            moonCountText=moonCountText.equals("")?phaseCountText:moonCountText+" ("+phaseCountText+")";
        }
        // A non-empty result is shown at 12sp; with no text at all, the view is kept but its text
        // size is set to 0.
        if (!moonCountText.equals("")) {
            binding.moonName.setText(moonCountText);
            binding.moonName.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
        else
            binding.moonName.setTextSize(0);


    }

    private void onWiseSayingClicked(View v) {
        showWiseSaying();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BrivoroListener){
            listener=(BrivoroListener)context;
        }
        else
        {
            throw new RuntimeException(context.toString()+" must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * These static dialog callbacks each only cancel their dialog.
     */
    private static void dismissCloseDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }
    private static void dismissWiseSayingDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * The exchange runs in this order: report use, refresh the texts and the saying, update the
     * streak and the mileage (which saves the settings), animate, show the morning message dialog
     * if there is one or a short snackbar otherwise, ask the host to save, then log an analytics
     * event.
     */
    private void performExchange() {
        listener.onBrivoroUsed(brivoroId);
        textHelper.randomize(brivoro);
        WiseSayingPicker.pickRandomSaying(brivoro, requireContext());
        updateDailyCounters();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.omikuji_buttoms_apper);

        binding.omikujiButtons.startAnimation(animation);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        binding.backdropImage.startAnimation(fadeInAnimation);
        if (!brivoro.morningMessage.equals("")) {
            showOsonaeDialog();
        } else {

            Snackbar.make(binding.getRoot(), getResources().getString(R.string.MSG_OSONAE_CHANGE), Snackbar.LENGTH_SHORT)
                    .show();
        }
        // By this point updateDailyCounters has already saved the settings locally.
        requestSave();
        Bundle bundle = new Bundle();
        // When mileage is enabled, the logged mileage already includes this exchange.
        bundle.putString("brivoro", brivoro.getImageName());
        bundle.putInt("mileage", brivoro.mileage);
        analytics.logEvent("exchange", bundle);
    }

    private void drawOmikuji() {
        listener.onBrivoroUsed(brivoroId);
        // Only the renew time is recorded and saved here; unlike an exchange, no counters, host
        // save request or analytics event follow.
        brivoro.setLastModifyOsakaki(new GregorianCalendar(TimeZone.getDefault()).getTimeInMillis());
        brivoro.savePreferences();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.omikuji_buttoms_apper);

        binding.omikujiButtons.startAnimation(animation);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        binding.backdropImage.startAnimation(fadeInAnimation);
        // Type 7 gets the lotus message; all other types get the default one.
        Snackbar.make(binding.getRoot(), brivoro.brivoroType==7?getResources().getString(R.string.MSG_LOTUS_CHANGE):getResources().getString(R.string.MSG_OMIKI_CHANGE), Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, brivoroId stays 0 and the settings for id 0 are loaded.
        if (getArguments() != null) {
            this.brivoroId =getArguments().getInt(ARG_BRIVORO_ID);
        }

        brivoro =new WidgetSettings(brivoroId,requireContext());
        // Each creation counts as one visit and is saved at once; the welcome guide and the review
        // button both check this count.
        brivoro.showCount++;
        brivoro.savePreferences();
        textHelper =new OmikujiTexts(requireContext());
        setHasOptionsMenu(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        analytics = FirebaseAnalytics.getInstance(requireContext());
    }

    /**
     * Storing the opt-out makes later onCreateView calls skip the guide check entirely; the guide
     * shown now is hidden as well.
     */
    private void dismissNoWidgetWarning() {
        prefs.edit()
                .putBoolean("disabledWarnNoWidget",true)
                .apply();
        binding.warnNoWidget.setVisibility(View.GONE);
    }

    private static void dismissReviewDialog(DialogInterface dialog, int id) {
        dialog.cancel();

    }
    private static void dismissOsonaeDialog(DialogInterface dialog, int id) {
        dialog.cancel();

    }
    private void openCharacterActivity() {
        Intent intent = new Intent(getContext(), CharacterActivity.class);
        // Each launched activity receives the brivoro id under the app widget id extra.
        intent.putExtra(AppWidgetManager. EXTRA_APPWIDGET_ID,brivoroId);
        startActivity(intent);
    }

    private void openAmuletsActivity() {
        Intent intent = new Intent(requireContext(), AmuletsActivity.class);
        intent.putExtra(AppWidgetManager. EXTRA_APPWIDGET_ID,brivoroId);
        startActivity(intent);
    }

    private void openWishActivity() {
        Intent intent = new Intent(getContext(), WishActivity.class);
        intent.putExtra(AppWidgetManager. EXTRA_APPWIDGET_ID,brivoroId);
        startActivity(intent);
    }

    private void openPreferences() {
        Intent intent = new Intent(getContext(), Preferences.class);
        intent.putExtra(AppWidgetManager. EXTRA_APPWIDGET_ID,brivoroId);
        startActivity(intent);
    }

    private void openPurificationActivity() {
        Intent intent = new Intent(getContext(), PurificationCeremonyActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, brivoroId);
        startActivity(intent);
    }

    private void openThanksActivity() {
        Intent intent = new Intent(getContext(), ThanksActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, brivoroId);
        startActivity(intent);
    }

    private void onUpdateClicked(View v) {
        notifyBrivoroUpdated();
    }

    private void onReviewClicked(View v) {
        showReviewDialog();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reported once per created view, in addition to the reports from exchange and renew.
        listener.onBrivoroUsed(brivoroId);
        binding.toolbar.setTitle(R.string.app_name);
        // The menu is inflated into the binding's toolbar directly, and its clicks go to
        // onSettingsMenuItemClicked.
        binding.toolbar.inflateMenu(R.menu.menu_main);
        binding.toolbar.setOnMenuItemClickListener(this::onSettingsMenuItemClicked);
    }

    private void showHistoryDialog() {

        ListView listView = new ListView(getContext());
        // The dialog lists one row per detail item of the current brivoro, under a title taken
        // from its fortune text.
        listView.setAdapter(new ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, textHelper.getDetailItems(brivoro)));
        listView.setScrollingCacheEnabled(false);
        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(requireContext());
        alertBuilder.setTitle(textHelper.getFortuneText(brivoro));
        alertBuilder.setNegativeButton(getResources().getString(R.string.MSG_DIALOG_CLOSE), (dialog, which) -> dismissCloseDialog(dialog, which));
        alertBuilder.setView(listView);
        alertBuilder.create().show();
    }

    private void showWiseSaying() {
        String[] sayings = getResources().getStringArray(R.array.wise_saying);
        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(requireContext());
        alertBuilder.setTitle(getResources().getString(R.string.WiseSayingDescription));
        // wiseSayingIndex must lie within the wise_saying array, or this lookup throws.
        String wiseSaying=sayings[brivoro.wiseSayingIndex];
        alertBuilder.setMessage(wiseSaying);
        alertBuilder.setNegativeButton(getResources().getString(R.string.MSG_DIALOG_CLOSE), (dialog, which) -> dismissWiseSayingDialog(dialog, which));
        alertBuilder.create().show();
    }

    private void notifyBrivoroUpdated() {
        listener.onDataUpdated();
    }

    private boolean onSettingsMenuItemClicked(MenuItem item) {
        // Only the settings item has an action; the method returns false for every item.
        switch (item.getItemId()) {
            case R.id.action_settings: {

                openPreferences();
                break;
            }
        }
        return false;
    }

    private void openMarketReview(DialogInterface dialog, int id) {
        // Opens a market details page with ACTION_VIEW, then closes the dialog.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.shrine")));
        dialog.cancel();
    }

    private void showReviewDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(getResources().getString(R.string.title_review));
        builder.setMessage(getResources().getString(R.string.message_review));
        builder.setNegativeButton(getResources().getString(R.string.cancel_review), (dialog, id) -> dismissReviewDialog(dialog, id));
        builder.setPositiveButton(getResources().getString(R.string.ok_review), (dialog, id) -> openMarketReview(dialog, id));
        builder.show();
    }

    private void showOsonaeDialog() {
        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(requireContext());
        alertBuilder.setTitle(getResources().getString(R.string.MSG_MORNING_QUESTION));
        // Falls back to the exchange snackbar text when there is no morning message, although
        // performExchange opens this dialog only when one exists.
        String message = brivoro.morningMessage.equals("")
                ? getResources().getString(R.string.MSG_OSONAE_CHANGE)
                : brivoro.morningMessage;
        alertBuilder.setMessage(message);
        alertBuilder.setNegativeButton(getResources().getString(R.string.MSG_DIALOG_CLOSE), (dialog, id) -> dismissOsonaeDialog(dialog, id));
        alertBuilder.create().show();
    }

    private void requestSave() {
        listener.onSaveRequested();
    }

    private void updateDailyCounters() {
        // The current time in the default time zone is both the comparison target and the new last
        // offering time.
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());

        Calendar yesterdayCal = new GregorianCalendar(TimeZone.getDefault());
        yesterdayCal.setTimeInMillis(brivoro.lastModifyOsonae);
        // The last offering is moved forward one day; if that lands on today's day of year, the
        // previous offering was yesterday. For example, a last offering on day 120 and today being
        // day 121 continue the streak.
        yesterdayCal.add(Calendar.DATE, 1);



        // Count offerings on consecutive days; after seven in a row the light is lit
        if ((brivoro.lastModifyOsonae == 0)||(yesterdayCal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)))
        {
            // A last time of 0 also takes this branch, so an offering with no previous time
            // increments the count.
            brivoro.changeCounter++;
            // A broken streak sets the count to 0 rather than 1, so after a gap, offerings on days
            // 200 through 207 reach 7 on day 207. At that point the light-up date is set to now,
            // the count restarts at 0 and the light is shown.
            if (brivoro.changeCounter>=7) {
                brivoro.lightUpDate = calendar.getTimeInMillis();
                brivoro.changeCounter = 0;
                updateLantern();
                binding.lightImage.setVisibility(View.VISIBLE);
            }
        }
        else {
            brivoro.changeCounter = 0;
        }
        brivoro.setLastModifyOsonae(calendar.getTimeInMillis());
        // Mileage rises by one per exchange only when it is enabled, and the label shows the new
        // value.
        if (brivoro.mileageEnabled) {
            int mileage =++brivoro.mileage;
             binding.mileageLabel.setText(getString(R.string.mileage_format,mileage));
        }
        // Saves the counters, the light-up date, the last offering time and the mileage together.
        brivoro.savePreferences();
    }
}
