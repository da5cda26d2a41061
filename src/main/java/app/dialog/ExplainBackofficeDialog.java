/*
 * Shows a fixed layout in a Material alert dialog with only a Close button. It takes no arguments
 * and keeps no state, so newInstance only constructs it. onCreateDialog inflates the data-bound
 * layout without setting any variables on it.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import app.binding.TitleExplainBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ExplainBackofficeDialog extends DialogFragment {

    public ExplainBackofficeDialog(){}

    public static ExplainBackofficeDialog newInstance() {
        return new ExplainBackofficeDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TitleExplainBinding binding = DataBindingUtil.inflate(
                this.getLayoutInflater(), R.layout.dialog_explain_backoffice, null, false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
        // Close has no listener, so tapping it just dismisses.
        builder.setNegativeButton(
                this.getActivity().getApplicationContext().getString(R.string.MSG_DIALOG_CLOSE),
                null);
        builder.setView(binding.getRoot());
       
        return builder.create();
    }

}
