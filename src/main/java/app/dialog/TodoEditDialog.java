package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import app.binding.MessageInputBinding;

import app.charm.Todo;
import app.ui.AlertBuilder;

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
            = (TodoEditDialog.TodoEditListener) this.d0();
        // The text is read at click time, so it reflects the user's edits, not the original
        // content.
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
        fragment.I1(args);
        return fragment;
    }

    @Override
    public void G0() {
        super.G0();
    }    

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MessageInputBinding binding;
        binding = (MessageInputBinding) DataBindingUtil.inflate(
                this.t().getLayoutInflater(),
                R.layout.dialog_todo_editor, null, false);
        // Seeds the editor with the current id and content. The other constructor values are fixed
        // here.
        binding.setInfo(new Todo(todoId, -1, content, false, 0));

        AlertBuilder builder = new AlertBuilder(this.A1());
        builder.setNegativeButton(this.getString(R.string.MSG_DIALOG_CLOSE), null);
        builder.setPositiveButton(this.getString(R.string.complete),
            (d, w) -> { this.onCompleteClicked(binding, d,w); });
        builder.setView(binding.getRoot());

        return builder.create();
    }

    @Override
    public void z0(Bundle savedInstanceState){
        super.z0(savedInstanceState);
        // Keys match those written by newInstance.
        this.todoId = z().getInt("id");
        this.content = z().getString("content");
    }
}
