/*
 * Opens AmuletsActivity from the home screen's backdrop image and answers its ACTION_GET_CONTENT
 * request with a 1600 by 1200 PNG written to the cache directory. It then checks that the stored
 * amulets_-1.jpg is 800 by 600, which keeps the 4:3 shape at half of each side. The delete button
 * must be shown, and clicking it must remove the stored file.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.databinding.DataBindingUtil;

import app.binding.MoonFortuneBinding;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics makes bitmaps encode and decode real pixels, so the stored image's size can be
 * measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmuletsActivityTest {

    @Test
    public void pickedImageIsScaledSavedShownAndRemoved() throws Exception {
        indexActivity home = AppStart.launch();
        MoonFortuneBinding binding = DataBindingUtil.findBinding(home.findViewById(R.id.menu_purification));
        binding.backdropImage.performClick();
        AmuletsActivity activity = AppStart.follow(home, AmuletsActivity.class);

        activity.findViewById(R.id.btn_upload).performClick();
        // peek leaves the request queued, and the same intent is then passed to receiveResult.
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI is delivered as the picker's result data, as a real picker would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppStart.idle();

        File saved = activity.getFileStreamPath("amulets_-1.jpg");
        Bitmap stored = BitmapFactory.decodeFile(saved.getPath());
        // 1600 becomes 800 and 1200 becomes 600, so both sides are halved by the same factor.
        assertEquals(800, stored.getWidth());
        assertEquals(600, stored.getHeight());
        assertTrue(activity.findViewById(R.id.btn_delete).isShown());

        activity.findViewById(R.id.btn_delete).performClick();
        assertFalse(saved.exists());
    }
}
