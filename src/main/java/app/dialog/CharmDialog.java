/*
 * Shows the charms stored for one widget and image, lists their expiry dates, and lets the user
 * extend or present a charm. newInstance stores appWidgetId, imageId and enabledGive, and onCreate
 * copies them into fields. onCreateDialog queries CharmDao with the first two, binds the first
 * charm and wires the buttons. Each database use opens a new BrivoroDbHelper and closes the DAO
 * when done, and results reach the host activity through CharmListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import app.binding.CharmEffectiveDialogBinding;
import app.charm.Charm;
import app.charm.CharmDao;
import app.charm.BrivoroDbHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CharmDialog extends DialogFragment {

    public interface CharmListener {
        /**
         * on cahrm effective date change.
         * @param charmId
         * @param epoch
         */
        void onDateExtended(int charmId, long epoch);

        /**
         * on charm presented
         * @param imageId
         */
        void onCharmPresented(String imageId);

        /**
         * on charm ready to disappear.
         */
        void onCharmReady();
    }
    private int appWidgetId = -1;
    private String imageId = "";
    private boolean enabledGive = false;
    /**
     * Set in onCreateDialog and used by hideGiveButton, showGiveButton and showDate, so those must
     * not run before the dialog is created.
     */
    CharmEffectiveDialogBinding binding = null;

    public CharmDialog(){}

    /**
     * Reloads the charms for appWidgetId and imageId and extends only when exactly one matches;
     * zero or several matches change nothing. The new expiry is three calendar days after the
     * stored one in the default time zone. So 09:00 on the 10th becomes 09:00 on the 13th, even
     * across a daylight-saving change where the gap is not exactly 3 × 86,400,000 ms. The result
     * goes to onDateExtended with the charm's id.
     */
    private void extendCharm() {
        SQLiteDatabase db = (new BrivoroDbHelper(this.requireContext())).getReadableDatabase();
        CharmDao charmDao = new CharmDao(db);

        ArrayList<Charm> list = charmDao.getCharmsForImage(appWidgetId, imageId);
        if (1 != list.size()) {
            charmDao.close();
            return;
        }

        CharmListener act = (CharmListener)(this.getActivity());
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        calendar.setTimeInMillis(list.get(0).getExpireAt());
        calendar.add(Calendar.DATE, 3);
        act.onDateExtended(list.get(0).getId(), calendar.getTime().getTime());
        
        charmDao.close();
    }

    private void onExtendClicked(View v) {
        this.extendCharm();
    }

    /**
     * Sends imageId to onCharmPresented and then dismisses; a null activity leaves the dialog
     * open.
     */
    private void onPresentClicked(DialogInterface dialog, int which) {
        CharmListener act = (CharmListener)(getActivity());
        if (null == act) {
            return;
        }
        act.onCharmPresented(imageId);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public static CharmDialog newInstance(int appWidgetId, String imageId, boolean enabledGive) {
        CharmDialog fragment = new CharmDialog();
        Bundle args = new Bundle();
        args.putInt("appWidgetId", appWidgetId);
        args.putString("imageId", imageId);
        args.putBoolean("enabledGive", enabledGive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                this.getActivity().getLayoutInflater(), R.layout.dialog_charm, null, false);
        SQLiteDatabase db = (new BrivoroDbHelper(this.getActivity().getApplicationContext())).getReadableDatabase();
        CharmDao charmDao = new CharmDao(db);

        ArrayList<Charm> list = charmDao.getCharmsForImage(appWidgetId, imageId);
        // The binding shows the first charm's details, while dateText lists every charm's expiry.
        if (0 < list.size()) {
            binding.setInfo(list.get(0));
            StringBuilder dates = new StringBuilder();
            Iterator<Charm> it = list.iterator();
            while (it.hasNext()) {
                Charm charm = it.next();
                // A newline goes before every date except the first, so two charms give the first
                // date, a newline, then the second date.
                if (!dates.toString().equals("")) {
                    dates.append("\n");
                }
                dates.append(
                    this.getActivity().getApplicationContext().getString(
                        R.string.format_date, charm.getExpireAt()));
            }
            binding.dateText.setText(dates.toString());
        }
        // The DAO is closed before the click listener is set; extendCharm later opens its own.
        charmDao.close();
        binding.extendButton.setOnClickListener((view) -> 
        {
            onExtendClicked(view);
        });
        if (list.size() == 1) {
            // 24 × 60 × 60 × 1000 × 7 is 604,800,000 ms, seven days, which fits in an int. A
            // single charm that expires within the next seven days, or has already expired, fires
            // onCharmReady while the dialog is being built, before the user taps anything.
            if (list.get(0).getExpireAt() < (System.currentTimeMillis() + (24 * 60 * 60 * 1000 * 7))) {
                CharmListener act = (CharmListener)(this.getActivity());
                act.onCharmReady();
            }
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
        builder.setNegativeButton(
                this.getActivity().getApplicationContext().getString(R.string.MSG_DIALOG_CLOSE),
                null);
        // The present button exists only when newInstance was given enabledGive true.
        if (enabledGive) {
            builder.setPositiveButton(
                this.getString(R.string.present_charm), 
                (d, w) -> { this.onPresentClicked(d,w); });
        }
        builder.setView(binding.getRoot());

        return builder.create();
    }

    /**
     * Acts on extendButton, the control wired to extendCharm; it leaves the present button alone.
     */
    public void hideGiveButton() {
        binding.extendButton.setVisibility(View.GONE);
    }

    public void showGiveButton() {
        binding.extendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the whole list of dates with one formatted date.
     */
    public void showDate(long millis) {
        binding.dateText.setText(
            requireContext().getString(R.string.format_date, millis));
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if (null == getArguments()) {
            return;
        }
        this.appWidgetId = getArguments().getInt("appWidgetId");
        this.imageId = getArguments().getString("imageId");
        this.enabledGive = getArguments().getBoolean("enabledGive");
    }
}
