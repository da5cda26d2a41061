/*
 * Shows a reward prompt from a data-bound layout, using its own close image and start-reward view
 * instead of dialog buttons. newInstance takes no arguments, so the dialog holds no state. Closing
 * only dismisses, while starting the reward dismisses and then calls onRewardReceived on the host
 * activity.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import app.binding.RewardDialogBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class BellRewardDialog extends DialogFragment {

    public interface BellRewardListener{
        public void onRewardReceived(); 
    }

    public BellRewardDialog(){}

    public static BellRewardDialog newInstance() {
        return new BellRewardDialog();
    }

    /**
     * Wired to closeImage; it dismisses without telling the activity.
     */
    private void onDismissClicked(View view){
        this.dismiss();
    }

    private void onRewardClicked(View view){
        // dismiss() runs before the listener, so it happens even when getActivity() is null. Whatever getActivity() returns
        // must implement BellRewardListener or the cast throws.
        this.dismiss();
        BellRewardListener act = (BellRewardListener)(this.getActivity());
        if (null == act) {
            return;
        }
        act.onRewardReceived();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RewardDialogBinding binding = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.dialog_bell_reward, null, false);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
        binding.closeImage.setOnClickListener((view) -> 
        {
            onDismissClicked(view);
        });
        binding.startReward.setOnClickListener((view) -> 
        {
            onRewardClicked(view);
        });
        // No positive or negative button is set, so the two bound views are the only controls.
        builder.setView(binding.getRoot());
        return builder.create();
    }

}
