/*
 * Shows a bottom sheet that lists four diary formats, each built from string resources, in a
 * vertical RecyclerView. Tapping a format passes it to the parent fragment through
 * OnFormatSelectedListener and then dismisses the sheet; the close image only dismisses it.
 * onCreateDialog stores the BottomSheetDialog in a field that both dismiss paths use. It also sets
 * a show listener that opens the sheet fully expanded.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gmail.mrt.another.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import adapters.DiaryFormatAdapter;

import app.binding.BottomSheetBinding;

import app.charm.DiaryFormat;

/*
 日記の形式を選ぶためのボトムシートダイアログ
 */
public class DiaryFormatDialog extends BottomSheetDialogFragment {
    /**
     * Assigned in onCreateDialog, which the dialog fragment runs before onCreateView, so it is set
     * by the time any click can reach dismissDialog or onFormatChosen.
     */
    BottomSheetDialog dialog;
    private BottomSheetBinding binding;

    public static DiaryFormatDialog newInstance() {
        return new DiaryFormatDialog();
    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    /**
     * The adapter calls this with the tapped row's format. The parent gets the format before the
     * sheet is dismissed.
     */
    private void onFormatChosen(View v, DiaryFormat format) {
        // Whatever getParentFragment() returns must implement OnFormatSelectedListener, or this cast throws
        // ClassCastException when a format is tapped.
        OnFormatSelectedListener listener = (OnFormatSelectedListener) getParentFragment();
        listener.onFormatSelected(format);
        dialog.dismiss();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(
                        inflater, R.layout.fragment_diary_format_list, container, false);
        binding.closeImage.setOnClickListener(this::dismissDialog);
        // Entries get ids 1 to 4 in display order. Title, description and format text come from
        // string resources, so the list follows the app's locale.
        ArrayList<DiaryFormat> formats = new ArrayList<>();
        formats.add(new DiaryFormat(
                1,
                getString(R.string.diary_format_depression_title),
                getString(R.string.diary_format_depression_description),
                getString(R.string.diary_format_depression_format)
        ));
        formats.add(new DiaryFormat(
                2,
                getString(R.string.diary_format_3gt_title),
                getString(R.string.diary_format_3gt_description),
                getString(R.string.diary_format_3gt_format)
        ));
        formats.add(new DiaryFormat(
                3,
                getString(R.string.diary_format_abcde_title),
                getString(R.string.diary_format_abcde_description),
                getString(R.string.diary_format_abcde_format)
        ));
        formats.add(new DiaryFormat(
                4,
                getString(R.string.diary_format_clw_title),
                getString(R.string.diary_format_clw_description),
                getString(R.string.diary_format_clw_format)
        ));
        // リストビュー
        DiaryFormatAdapter adapter = new DiaryFormatAdapter(getContext(), formats);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.listView.setAdapter(adapter);
        binding.listView.setLayoutManager(layoutManager);
        // Sets the adapter's callback, so each tap is routed to onFormatChosen.
        adapter.setListener(this::onFormatChosen);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must be implemented by the parent fragment, because onFormatChosen casts getParentFragment()
     * to this type.
     */
    public interface OnFormatSelectedListener {
        void onFormatSelected(DiaryFormat format);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment's dialog is a BottomSheetDialog, so the cast holds; keeping it
        // in a field lets the dismiss paths reach it.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Runs once the dialog is shown, when the design_bottom_sheet view exists and can be
        // looked up.
        dialog.setOnShowListener(DiaryFormatDialog::expandBottomSheet);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // 表示時にボトムシートを展開状態にする
    private static void expandBottomSheet(DialogInterface dialogInterface) {
        FrameLayout bottomSheet =
                ((BottomSheetDialog)
                        dialogInterface)
                        .findViewById(R.id.design_bottom_sheet);
        // Skipping the collapsed state means a downward drag hides the sheet instead of stopping
        // at a peek height.
        BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
