/*
 * Runs a four-digit passcode pad that either records a new lock code or verifies the stored one,
 * and reports the outcome to a host activity that implements PasscodeListener. onCreateView picks
 * the starting mode from the lock flag in default shared preferences. Every pad button goes
 * through onDigitClick to addDigit, which updates the masked display and moves the mode from none
 * to confirm to enable, calling checkPasscode on each full entry.
 */
package app.journal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.brivoro.PrefKey;

import app.binding.PasscodeBaseBinding;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

public class PasscodeFragment extends Fragment {
    SharedPreferences prefs;
    private PasscodeListener listener;
    private int brivoroId;
    private TextView titleView;
    private TextView passcodeView;
    private ArrayList<String> enteredDigits = new ArrayList<>();
    private ArrayList<String> confirmDigits = new ArrayList<>();

    private ConfirmMode mode = ConfirmMode.none;

    /**
     * Renders four slots separated by single spaces: a star for each entered digit and an
     * underscore for each empty one. With two digits entered this gives "* * _ _".
     */
    private String maskedPasscode() {
        StringBuilder stringBuilder = new StringBuilder();
        int enteredCount = enteredDigits.size();
        for (int i = 0; i < 4; ++i) {
            if (!stringBuilder.toString().equals("")) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(i <= enteredCount - 1 ? "*" : "_");
        }
        return stringBuilder.toString();
    }

    /**
     * Each pad button carries its digit as its tag. The delete button carries the tag "delete",
     * which becomes -1 so that addDigit removes the last digit.
     */
    private void onDigitClick(View v) {
        addDigit(v.getTag().equals("delete") ? -1 : Integer.parseInt(v.getTag().toString()));
    }

    /**
     * Handles only the back key on release, and consumes it. With a lock set it calls onClosed;
     * otherwise the flag it just read is false, so onPasscodeResult receives true.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (prefs.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false)) {
                listener.onClosed();
            } else {
                if (listener != null) {
                    listener.onPasscodeResult(!prefs.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false));
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public static PasscodeFragment newInstance(int brivoroId) {
        PasscodeFragment fragment = new PasscodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("argBrivoroId", brivoroId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns false until four digits are entered. In confirm mode it matches the list against the
     * first entry. In enable mode it joins the digits, so 1,2,3,4 becomes "1234", and compares
     * that with the stored code, which defaults to an empty string. In none mode the result is
     * always false.
     */
    private Boolean checkPasscode() {
        if (enteredDigits.size() < 4) {
            return false;
        }
        if (mode == ConfirmMode.confirm && enteredDigits.equals(confirmDigits)) {
            return true;
        }
        StringBuilder digits = new StringBuilder();
        for (String digit : enteredDigits) {
            digits.append(digit);
        }
        if (mode == ConfirmMode.enable && digits.toString().equals(prefs.getString(PrefKey.THANKS_LOCK_CODE.getKey(), ""))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PasscodeBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lock, container, false);

        titleView = binding.titleText;
        passcodeView = binding.passcodeText;

        // Restore brivoroId
        if (getArguments() != null) {
            this.brivoroId = getArguments().getInt("argBrivoroId");
        }
        if (savedInstanceState != null) {
            this.brivoroId = savedInstanceState.getInt("argBrivoroId");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        View.OnClickListener onClickListener = v -> onDigitClick(v);
        binding.pin0.setOnClickListener(onClickListener);
        binding.pin1.setOnClickListener(onClickListener);
        binding.pin2.setOnClickListener(onClickListener);
        binding.pin3.setOnClickListener(onClickListener);
        binding.pin4.setOnClickListener(onClickListener);
        binding.pin5.setOnClickListener(onClickListener);
        binding.pin6.setOnClickListener(onClickListener);
        binding.pin7.setOnClickListener(onClickListener);
        binding.pin8.setOnClickListener(onClickListener);
        binding.pin9.setOnClickListener(onClickListener);
        binding.pinDelete.setOnClickListener(onClickListener);
        if (prefs.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false)) {
            mode = ConfirmMode.enable;
            binding.titleText.setText(getString(R.string.enter_password));
        } else {
            mode = ConfirmMode.none;
            binding.titleText.setText(getString(R.string.enter_new_password));
        }
        binding.passcodeText.setText(maskedPasscode());

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Save brivoroId
        out.putInt("argBrivoroId", this.brivoroId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root view must be focusable and focused for the key listener to receive the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        }
        view.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
    }

    /**
     * Ignores input only while more than four digits are held. A negative digit deletes the last
     * one, and deleting from an empty list does nothing.
     */
    public void addDigit(Integer digit) {
        if (enteredDigits.size() > 4) {
            return;
        }
        if (digit >= 0) {
            enteredDigits.add(digit.toString());
        } else {
            if (enteredDigits.size() > 0) {
                enteredDigits.remove(enteredDigits.size() - 1);
            }
        }
        passcodeView.setText(maskedPasscode());
        // A correct four-digit entry in enable mode reports success and returns without clearing
        // the digits.
        if (enteredDigits.size() == 4 && mode == ConfirmMode.enable && checkPasscode()) {
            if (listener != null) {
                listener.onPasscodeResult(true);
            }
            return;
        }
        // This is the first full entry of a new code. It is copied into confirmDigits and the pad
        // is cleared for the repeat, so the later branches see zero digits and are skipped.
        if (enteredDigits.size() == 4 && mode == ConfirmMode.none) {
            titleView.setText(getString(R.string.enter_new_password_again));
            mode = ConfirmMode.confirm;
            confirmDigits = new ArrayList<>(enteredDigits);
            enteredDigits.clear();
            passcodeView.setText(maskedPasscode());
        }
        // The repeat matches the first entry, so the joined code and the lock flag are saved, the
        // mode becomes enable and success is reported. Entering 1234 and then 1234 stores "1234".
        if (enteredDigits.size() == 4 && mode == ConfirmMode.confirm && checkPasscode()) {
            mode = ConfirmMode.enable;
            StringBuilder digits = new StringBuilder();
            for (String enteredDigit : enteredDigits) {
                digits.append(enteredDigit);
            }
            prefs.edit().putString(PrefKey.THANKS_LOCK_CODE.getKey(), digits.toString()).apply();
            prefs.edit().putBoolean(PrefKey.THANKS_IS_LOCK.getKey(), true).apply();
            // 気の済むまでクリア
            confirmDigits.clear();
            enteredDigits.clear();
            if (listener != null) {
                listener.onPasscodeResult(true);
            }
            return;
        }
        // Any other full entry failed, such as a wrong code, or a repeat of 1243 after 1234. The
        // pad clears but the mode stays, so a confirm retry is checked against the same first
        // entry.
        if (enteredDigits.size() == 4 && !checkPasscode()) {
            enteredDigits.clear();
            passcodeView.setText(maskedPasscode());
        }
    }

    // get Parent notification
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PasscodeListener; any other context makes attaching fail with a
        // RuntimeException.
        if (context instanceof PasscodeListener) {
            listener = (PasscodeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface PasscodeListener {
        public void onPasscodeResult(Boolean authenticated);

        public void onClosed();
    }
}
