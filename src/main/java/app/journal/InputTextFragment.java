/*
 * Shows a text field with a toolbar and reports the outcome to a host that must implement
 * InputTextListener. Cancel comes from the navigation icon, the home item or the back key;
 * complete comes from the complete action. The same menu is inflated both into the toolbar and
 * into the activity options menu, each with its own handler.
 */
package app.journal;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gmail.mrt.another.R;

public class InputTextFragment extends Fragment {

    private InputTextListener listener;
    private EditText editText;

    private void onNavigationClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Toolbar path: an empty field reports cancel. Otherwise the field is emptied first and then
     * onComplete runs, so the field is already blank when the listener is called.
     */
    private boolean onMenuItemClick(MenuItem item) {
        boolean ret;

        // noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            if (listener != null) {
                listener.onCancel();
            }
            ret = true;
        } else if (item.getItemId() == R.id.action_complete) {
            if (listener != null) {
                if (editText.getText().toString().equals("")) {
                    listener.onCancel();
                } else {
                    editText.setText("");
                    listener.onComplete();
                }
            }
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Acts on the key-up event and consumes it, while the key-down event returns false and passes
     * on.
     */
    private boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (listener != null) {
                    listener.onCancel();
                }
                return true;
            }
        }

        return false;
    }

    public static InputTextFragment newInstance() {
        InputTextFragment fragment = new InputTextFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_input_text, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_text, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Options-menu path: complete calls onComplete without checking or clearing the text, unlike
     * the toolbar handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            if (listener != null) {
                listener.onCancel();
            }
            return true;
        } else if (item.getItemId() == R.id.action_complete) {
            if (listener != null) {
                listener.onComplete();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = view.findViewById(R.id.editText);

        Toolbar toolbar = view.findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        toolbar.inflateMenu(R.menu.menu_input_text);
        toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InputTextListener) {
            listener = (InputTextListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    public interface InputTextListener {
        void onComplete();

        void onCancel();
    }
}
