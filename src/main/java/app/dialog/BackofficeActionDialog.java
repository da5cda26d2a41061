/*
 * Shows one backoffice item in a Material alert dialog and offers at most one action on it: get,
 * put or remove. Which action depends on the flags passed to newInstance. newInstance packs
 * imageId, the ItemKind name, isGot, isPut and givenCount into the arguments bundle, and onCreate
 * reads them back into fields. onCreateDialog uses those fields to fill the item view and pick the
 * positive button. A click on that button casts the host activity to BackofficeActionListener,
 * forwards imageId and type, and then dismisses.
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

import adapters.ItemKind;
import app.charm.RoomItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class BackofficeActionDialog extends DialogFragment {

    /**
     * Implemented by the host activity. Each method receives the dialog's imageId and kind, and
     * kind is null if onCreate matched no enum name.
     */
    public interface BackofficeActionListener {
        /**
         * on get request
         * @param item_type
         */
        void onGetRequested(String imageId, ItemKind item_type);

        /**
         * on put request
         * @param item_type
         */
        void onPutRequested(String imageId, ItemKind item_type);

        /**
         * on remove request
         * @param item_type
         */
        void onRemoveRequested(String imageId, ItemKind item_type);
    }
    private String imageId = "";
    /**
     * Stays null until onCreate maps the stored name back to an ItemKind.
     */
    private ItemKind type = null;
    private boolean isGot = false;
    private boolean isPut = false;
    /**
     * onCreateDialog compares this with 3, and the get action needs at least three.
     */
    private int givenCount = 0;

    public BackofficeActionDialog(){}

    private void onGetClicked(DialogInterface dialog, int which) {
        // Whatever getActivity() returns must implement BackofficeActionListener. A null result leaves the
        // dialog open.
        BackofficeActionListener act = (BackofficeActionListener)(getActivity());
        if (null == act) {
            return;
        }
        act.onGetRequested(imageId, type);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Same pattern as onGetClicked, but forwards to onPutRequested.
     */
    private void onPutClicked(DialogInterface dialog, int which) {
        BackofficeActionListener act = (BackofficeActionListener)(getActivity());
        if (null == act) {
            return;
        }
        act.onPutRequested(imageId, type);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private void onRemoveClicked(DialogInterface dialog, int which) {
        BackofficeActionListener act = (BackofficeActionListener)(getActivity());
        if (null == act) {
            return;
        }
        act.onRemoveRequested(imageId, type);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * type must be non-null, since its name is stored. onCreate maps the name back to the enum.
     */
    public static BackofficeActionDialog newInstance(
        String imageId, ItemKind type, boolean isGot, boolean isPut, int givenCount) 
    {
        BackofficeActionDialog fragment = new BackofficeActionDialog();
        Bundle args = new Bundle();
        args.putString("imageId", imageId);
        args.putString("type", type.name());
        args.putBoolean("isGot", isGot);
        args.putBoolean("isPut", isPut);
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
        // RoomItem is built only to supply the title, drawable and description for imageId; its
        // other constructor values are zeros plus isGot.
        RoomItem item = new RoomItem(0, imageId, 0,0, isGot);

        itemName.setText(item.getTitle(getContext()));
        itemImage.setImageDrawable(null);
        itemImage.setImageResource(item.getDrawableId(requireContext()));
        itemDesc.setText(item.getDescription(getContext()));

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        // Close has a null listener, so tapping it just dismisses.
        builder.setNegativeButton(
                getContext().getString(R.string.MSG_DIALOG_CLOSE),
                null);
        // The builder keeps a single positive button, so each later setPositiveButton replaces the
        // earlier one. Get is offered only when isGot is false and givenCount is at least 3. With
        // givenCount 2 only Close shows; with givenCount 3 and isGot false, get shows.
        if (isGot || (givenCount < 3)) {
            // do nothing
        }
        else {
            String get_text = this.getString(R.string.get_backoffice_item);
            builder.setPositiveButton(get_text, 
                (d, w) -> { this.onGetClicked(d,w); });
        }
        // Put needs isGot true and isPut false. It never overlaps with get, because get needs
        // isGot false.
        if (isPut || !isGot) {
            // do nothing
        }
        else {
            String put_text = this.getString(R.string.put_backoffice_item);
            // Any imageId containing this substring swaps in the clothes wording, but the click
            // still goes to onPutRequested.
            if (imageId.contains("bo_item_clothes_")) {
                put_text = this.getString(R.string.put_backoffice_clothes_item);
            }
            builder.setPositiveButton(put_text,
                (d, w) -> { this.onPutClicked(d,w); });
        }
        // Remove wins whenever isPut is true. For example, with isGot false, isPut true and
        // givenCount 3, get is set first and then replaced by remove.
        if (!isPut) {
            // do nothing
        }
        else {
            String remove_text = this.getString(R.string.remove_backoffice_item);
            builder.setPositiveButton(remove_text, 
                (d, w) -> { this.onRemoveClicked(d,w); });
        }
        builder.setView(dialog_view);

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default, so type stays null.
        if (null == getArguments()) {
            return;
        }
        this.imageId = getArguments().getString("imageId");
        this.isGot = getArguments().getBoolean("isGot");
        this.isPut = getArguments().getBoolean("isPut");
        this.givenCount = getArguments().getInt("givenCount");
        // The stored name is compared with the five kinds in turn, and any other name leaves type
        // null.
        String key_type = getArguments().getString("type");
        if (key_type.equals(ItemKind.GOODS.name())) {
            this.type = ItemKind.GOODS;
        }
        else if (key_type.equals(ItemKind.WALL.name())) {
            this.type = ItemKind.WALL;
        }
        else if (key_type.equals(ItemKind.FLOOR.name())) {
            this.type = ItemKind.FLOOR;
        }
        else if (key_type.equals(ItemKind.CLOTHES.name())) {
            this.type = ItemKind.CLOTHES;
        }
        else if (key_type.equals(ItemKind.GIFT.name())) {
            this.type = ItemKind.GIFT;
        }
        else {
            return;
        }
    }
}
