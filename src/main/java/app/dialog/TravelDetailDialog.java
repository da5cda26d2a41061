/*
 * Shows one stored travel as a composed picture with its last-used date. newInstance stores the
 * travel id, and onCreate reads it back. onCreateDialog inflates the binding and builds the dialog
 * around it, and onCreateView then loads the travel through TravelDao and fills that binding. The
 * shared binding field links the two callbacks, so onCreateDialog must run before onCreateView.
 */
package app.dialog;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import app.binding.PhotoItemBinding;
import app.charm.FoxSceneBuilder;
import app.charm.BrivoroDbHelper;
import app.charm.TravelDao;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class TravelDetailDialog extends DialogFragment {
  PhotoItemBinding binding = null;
  private long travelId;

  public static TravelDetailDialog newInstance(long travelId) {
    TravelDetailDialog fragment = new TravelDetailDialog();
    Bundle args = new Bundle();
    args.putLong("id", travelId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      SQLiteDatabase db = (new BrivoroDbHelper(this.getContext())).getWritableDatabase();
      TravelDao dao = new TravelDao(db);
      // The DAO is closed right after the lookup, and the returned builder is then used on its
      // own.
      FoxSceneBuilder builder = dao.findById(travelId);
      dao.close();

      if (null != builder) {
        builder.restoreFromJson();
        // A portrait place gets a 680 × 1020 image; any other place swaps it to 1020 × 680.
        int width = 680;
        int height = 1020;
        if (!builder.isPortraitPlace(builder.getPlace())) {
          width = 1020;
          height = 680;
        }
        Bitmap bitmap = builder.composeImage(this.requireContext(), width, height);
        binding.photoImage.setImageBitmap(bitmap);
        binding.datetimeText.setText(
            this.requireContext().getString(R.string.format_date , builder.getLastUsedTime()) );
      }
      else {
        // If no travel has this id, both views are cleared.
        binding.photoImage.setImageBitmap(null);
        binding.datetimeText.setText("");
      }
    }
    catch (Exception ex) {
      // Any exception is printed, and the views keep whatever they held.
      ex.printStackTrace();
    }
    // The default result is returned, so the dialog keeps the view set on the builder.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(
        this.getActivity().getLayoutInflater(), R.layout.dialog_travel_detail, null, false);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
    builder.setNegativeButton(
        this.getActivity().getApplicationContext().getString(R.string.MSG_DIALOG_CLOSE),
        null);
    builder.setView(binding.getRoot());
    return builder.create();
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

    if (null == getArguments()) {
      return;
    }
    this.travelId = getArguments().getLong("id");
  }
}
