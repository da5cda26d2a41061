package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import app.binding.TitleExplainBinding;
import app.ui.AlertBuilder;

/**
 * Static explanation with only a close button. It takes no arguments, so nothing has to be
 * restored when the fragment is recreated.
 */
public class ExplainBackofficeDialog extends DialogFragment {

    public ExplainBackofficeDialog(){}

    public static ExplainBackofficeDialog newInstance() {
        ExplainBackofficeDialog fragment = new ExplainBackofficeDialog();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TitleExplainBinding binding = (TitleExplainBinding) DataBindingUtil.inflate(
                this.getLayoutInflater(), R.layout.dialog_explain_backoffice, null, false);
        AlertBuilder builder = new AlertBuilder(this.A1());
        builder.setNegativeButton(
                this.t().getApplicationContext().getString(R.string.MSG_DIALOG_CLOSE),
                null);
        builder.setView(binding.getRoot());
       
        return builder.create();
    }

}
