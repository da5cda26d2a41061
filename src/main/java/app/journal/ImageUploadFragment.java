/*
 * Lets the user pick an image for one widget, stores it as a PNG in app-private storage under a
 * name formatted with the widget ID, and shows or removes it. newInstance puts the ID in the
 * arguments; onViewCreated reads it and loads any existing file. Upload opens a content picker
 * with request code 0, and onActivityResult scales and saves the result. The host activity must
 * implement ImageFragmentListener, which onAttach enforces; removal and back presses are reported
 * to it.
 */
package app.journal;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gmail.mrt.another.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.calendar.BitmapLoader;
import app.brivoro.PrefKey;

public class ImageUploadFragment extends Fragment {

    private ImageView imageView;
    private Button deleteButton;
    private View rootView;
    /**
     * Comes from the arguments in onViewCreated and stays 0 when there are none.
     */
    private int widgetId;

    private ImageFragmentListener listener;

    private void onUploadClick(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 0);
    }

    /**
     * Does not delete the file itself: it passes the name to the listener and only clears the
     * preview and hides the delete button.
     */
    private void onDeleteClick(View view) {
        String fileName = String.format(PrefKey.AMULETS_FILE_NAME.getKey(), widgetId);
        listener.onImageRemoved(fileName);
        imageView.setImageBitmap(null);
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * Reports cancel on the back key's down event and returns false, so the event is not consumed
     * and normal back handling still runs.
     */
    private boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }

        return false;
    }

    /**
     * With no saved image, openFileInput throws FileNotFoundException, an IOException, which
     * onViewCreated catches. Data that cannot be decoded yields null instead.
     */
    private Bitmap loadBitmap(String fileName, Context context) throws IOException {
        BufferedInputStream is = new BufferedInputStream(context.openFileInput(fileName));
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;
    }

    public static ImageUploadFragment newInstance(int widgetId) {
        ImageUploadFragment fragment = new ImageUploadFragment();
        Bundle args = new Bundle();

        args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the result of compress. MODE_PRIVATE replaces any existing file of that name, and
     * PNG is lossless, so the quality value 100 has no effect.
     */
    private boolean saveBitmap(String fileName, Bitmap bitmap, Context context) throws IOException {
        boolean result;

        OutputStream os = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
        // Compresses and then recycles a separate ARGB_8888 copy, so the caller's bitmap stays
        // usable; onActivityResult goes on to display it.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        result = copy.compress(Bitmap.CompressFormat.PNG, 100, os);

        copy.recycle();
        os.close();
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_amulets, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            widgetId = args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }

        rootView = view;
        imageView = view.findViewById(R.id.uploaded_image);
        deleteButton = view.findViewById(R.id.btn_delete);

        try {
            String fileName = String.format(PrefKey.AMULETS_FILE_NAME.getKey(), widgetId);
            Bitmap bitmap = this.loadBitmap(fileName, view.getContext());

            if (bitmap == null) {
                deleteButton.setVisibility(View.GONE);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            deleteButton.setVisibility(View.GONE);
            e.printStackTrace();
        }

        view.findViewById(R.id.btn_upload).setOnClickListener(v -> onUploadClick(v));
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
        // Listening for keys on the root view needs it to be focusable and focused, which the next
        // two lines arrange.
        view.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the picker started in onUploadClick; a cancelled pick changes
        // nothing.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                BitmapLoader loader = new BitmapLoader(getContext());
                Bitmap bitmap;
                try {
                    bitmap = loader.loadScaledBitmap(data.getData(), 800, 800);
                    String fileName = String.format(PrefKey.AMULETS_FILE_NAME.getKey(), widgetId);

                    // The preview and the delete button change only after a successful save, so
                    // the screen matches what is stored.
                    if (this.saveBitmap(fileName, bitmap, requireContext())) {
                        imageView.setImageDrawable(null);
                        imageView.setImageBitmap(null);
                        imageView.setImageBitmap(bitmap);
                        deleteButton.setVisibility(View.VISIBLE);

                        String message = getResources().getString(R.string.image_upload_complete);
                        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
                    } else {
                        String message = getResources().getString(R.string.error);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    String message = getResources().getString(R.string.error);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so every later listener call can rely on the host type.
        if (context instanceof ImageFragmentListener) {
            listener = (ImageFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface ImageFragmentListener {
        void onImageRemoved(String fileName);

        void onCancel();
    }
}
