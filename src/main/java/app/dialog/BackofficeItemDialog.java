/*
 * Shows one backoffice item in a Material alert dialog and, when allowed, offers to give it as a
 * gift. newInstance stores imageId, isGot and givenCount in the arguments bundle, and onCreate
 * copies them into fields. onCreateDialog uses them to fill the item view and to decide whether to
 * add the give button. Clicking give casts the host activity to BackofficeItemListener, passes
 * imageId to onGiftRequested and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import app.charm.RoomItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class BackofficeItemDialog extends DialogFragment {

    /**
     * Implemented by the host activity, which receives only the item's imageId.
     */
    public interface BackofficeItemListener {
        void onGiftRequested(String imageId);
    }
    private String imageId = "";
    private boolean isGot  = false;
    private int givenCount = 0;

    public BackofficeItemDialog(){}

    private void onGiveClicked(DialogInterface dialog, int which) {
        // Whatever getActivity() returns must implement BackofficeItemListener or this cast throws. A null
        // result ends the click without dismissing.
        BackofficeItemListener act = (BackofficeItemListener)(getActivity());
        if (null == act) {
            return;
        }
        act.onGiftRequested(imageId);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Values travel in the bundle passed to setArguments. onCreate reads them back under the same key strings.
     */
    public static BackofficeItemDialog newInstance(String imageId, boolean isGot, int givenCount) {
        BackofficeItemDialog fragment = new BackofficeItemDialog();
        Bundle args = new Bundle();
        args.putString("imageId", imageId);
        args.putBoolean("isGot", isGot);
        args.putInt("givenCount", givenCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }    

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_backoffice_item, null, false);

        TextView itemName  = dialog_view.findViewById(R.id.backofficeItemName);
        ImageView itemImage= dialog_view.findViewById(R.id.backOfficeItemImage);
        TextView itemDesc  = dialog_view.findViewById(R.id.backofficeItemDescription);
        // RoomItem exists only to resolve the title, drawable and description shown for imageId.
        RoomItem item = new RoomItem(0, imageId, 0,0, isGot);

        itemName.setText(item.getTitle(getContext()));
        itemImage.setImageDrawable(null);
        itemImage.setImageResource(item.getDrawableId(requireContext()));
        itemDesc.setText(item.getDescription(getContext()));

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        // Close has a null listener, so tapping it just dismisses the dialog.
        builder.setNegativeButton(
                this.getActivity().getApplicationContext().getString(R.string.MSG_DIALOG_CLOSE),
                null);
        // Give needs isGot false and a givenCount of at least 1. givenCount 0 leaves only Close,
        // while givenCount 1 with isGot false adds give.
        if (isGot || (givenCount < 1)) {
            // do nothing
        }
        else {
            String give_text = this.getString(R.string.give_backoffice_gift_item);
            builder.setPositiveButton(give_text, 
                (d, w) -> { this.onGiveClicked(d,w); });
        }
        builder.setView(dialog_view);

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // With no arguments the fields keep their defaults: imageId stays empty and the count
        // stays at zero, so give is not offered.
        if (null == getArguments()) {
            return;
        }
        this.imageId = getArguments().getString("imageId");
        this.isGot = getArguments().getBoolean("isGot");
        this.givenCount = getArguments().getInt("givenCount");
    }
}
