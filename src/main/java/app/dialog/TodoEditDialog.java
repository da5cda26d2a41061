package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import app.binding.MessageInputBinding;

import app.charm.Todo;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class TodoEditDialog extends DialogFragment {

    public interface TodoEditListener {
        /**
         * on Todo edited
         * @param id
         * @param content
         */
        void onTodoEdited(int id, String content);
    }
    private int    todoId = -1;
    private String content= "";

    public TodoEditDialog(){}

    private void onCompleteClicked(MessageInputBinding binding, DialogInterface dialog, int which) {
        TodoEditDialog.TodoEditListener listener
            = (TodoEditDialog.TodoEditListener) this.getTargetFragment();
        listener.onTodoEdited( todoId,
                binding.inputText.getText().toString());
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public static TodoEditDialog newInstance(int id, String content) {
        TodoEditDialog fragment = new TodoEditDialog();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }    

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MessageInputBinding binding;
        binding = DataBindingUtil.inflate(
                this.getActivity().getLayoutInflater(),
                R.layout.dialog_todo_editor, null, false);
        binding.setInfo(new Todo(todoId, -1, content, false, 0));

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
        builder.setNegativeButton(this.getString(R.string.MSG_DIALOG_CLOSE), null);
        builder.setPositiveButton(this.getString(R.string.complete),
            (d, w) -> { this.onCompleteClicked(binding, d,w); });
        builder.setView(binding.getRoot());

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Unlike the other dialogs there is no check for missing arguments, so this fragment must
        // be created through newInstance.
        this.todoId = getArguments().getInt("id");
        this.content = getArguments().getString("content");
    }
}
