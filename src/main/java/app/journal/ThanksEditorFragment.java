/*
 * Edits the text of one thanks entry and reports the outcome to the host through
 * ThanksEditorListener. The id and starting message arrive as arguments, and saved instance state
 * replaces them on recreation. A nonzero id marks an existing entry, so its text is loaded and
 * delete is offered. Toolbar actions, the navigation icon and the back key end in onSave, onDelete
 * or onClose, while a format picked in the child DiaryFormatDialog is appended to the text.
 */
package app.journal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.charm.DiaryFormat;
import app.dialog.DiaryFormatDialog;

import com.gmail.mrt.another.R;

public class ThanksEditorFragment extends Fragment implements DiaryFormatDialog.OnFormatSelectedListener {
    private EditText textEditor;
    /**
     * 0 means a new entry; any other value is an existing one.
     */
    private int thanksId = 0;
    private String thanksMessage = "";
    private ThanksEditorListener listener;

    private void onDiaryFormatClick(View view) {
        // Checking the tag first stops repeated taps from stacking a second dialog; the dialog
        // answers through onFormatSelected.
        DiaryFormatDialog formatDialog = (DiaryFormatDialog)getChildFragmentManager().findFragmentByTag("diaryFormat");
        if (formatDialog == null) {
            formatDialog = DiaryFormatDialog.newInstance();
            formatDialog.show(getChildFragmentManager(), "diaryFormat");
        }
    }

    private void onNavigateBack(View v) {
        if (listener != null) {
            listener.onClose();
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (listener != null) {
                    listener.onClose();
                }
                return true;
            case R.id.action_complete:
                if (listener != null) {
                    // Empty text closes without saving; otherwise the text goes to onSave and the
                    // editor is cleared.
                    if (textEditor.getText().toString().equals("")) {
                        listener.onClose();
                    } else {
                        listener.onSave(thanksId, textEditor.getText().toString());
                        textEditor.setText("");
                    }
                }
                return true;
            case R.id.action_delete:
                // Delete is visible only for a nonzero id, as set in onViewCreated.
                if (listener != null) {
                    textEditor.setText("");
                    listener.onDelete(thanksId);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Acts on ACTION_UP and consumes it; the matching ACTION_DOWN and all other keys return false
     * and pass on.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (listener != null) {
                    listener.onClose();
                }
                return true;
            }
        }
        return false;
    }

    public static ThanksEditorFragment newInstance(int thanksId, String thanksMessage) {
        ThanksEditorFragment fragment = new ThanksEditorFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated and written in onSaveInstanceState.
        args.putInt("thanks_id", thanksId);
        args.putString("thanks_message", thanksMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thanks_editor, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("thanks_id", thanksId);
        outState.putString("thanks_message", thanksMessage);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.diary_format_list).setOnClickListener(this::onDiaryFormatClick);
        if (getArguments() != null) {
            thanksId = getArguments().getInt("thanks_id");
            thanksMessage = getArguments().getString("thanks_message");
        }
        // Saved state is read after the arguments, so on recreation it takes their place.
        if (savedInstanceState != null) {
            thanksId = savedInstanceState.getInt("thanks_id");
            thanksMessage = savedInstanceState.getString("thanks_message");
        }
        Toolbar toolbar = view.findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
        toolbar.inflateMenu(R.menu.menu_thanks_editor);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        textEditor = view.findViewById(R.id.editText);
        if (thanksId != 0) {
            textEditor.setText(thanksMessage);
            toolbar.getMenu().findItem(R.id.action_delete).setVisible(true);
        } else {
            toolbar.getMenu().findItem(R.id.action_delete).setVisible(false);
        }

        // The root view has to be focusable and focused for onKey to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this::onKey);
    }

    @Override
    public void onFormatSelected(DiaryFormat format) {
        // Adds a newline only when text is already present; for example, "a" with format "b" gives
        // "a\nb", while an empty editor gets just "b".
        String text = textEditor.getText().toString();
        if (!text.equals("")) {
            text += "\n";
        }
        text += format.getText();
        textEditor.setText(text);
        Toast.makeText(requireContext(), R.string.added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context makes attach throw.
        if (context instanceof ThanksEditorListener) {
            listener = (ThanksEditorListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Host callbacks: onSave with the id and new text, onDelete with the id, and onClose to leave
     * without changes.
     */
    public interface ThanksEditorListener {
        void onSave(int thanksId, String thanksMessage);
        void onDelete(int thanksId);
        void onClose();
    }
}
