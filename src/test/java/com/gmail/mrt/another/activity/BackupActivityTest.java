/*
 * Each test runs against a LocalDriveServer rooted in a fresh temporary folder, started before the
 * test and stopped after it. openBackup reaches BackupActivity the way a user does: home toolbar,
 * settings, then the backup preference. run clicks a button, answers the sign-in request with
 * RESULT_OK and returns the Snackbar text once the Drive work posts it. The tests cover a full
 * export and import of database rows, preferences and the amulet image, the error Snackbars for a
 * cancelled sign-in and for an empty Drive, and that a second export leaves one file holding the
 * newer data.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;
import app.charm.BrivoroDbHelper;
import app.charm.FoxSceneBuilder;
import app.charm.GiftDao;
import app.charm.ThanksDao;
import app.charm.TodoDao;
import app.charm.TravelDao;
import app.charm.Wish;
import app.charm.WishDao;
import drive.LocalDriveServer;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
    /**
     * A new folder for each test, removed by JUnit afterwards, so no test sees another test's
     * Drive files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalDriveServer drive;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startDrive() throws Exception {
        drive = LocalDriveServer.start(tmp.getRoot(), 0);
    }

    @After
    public void stopDrive() {
        drive.stop();
        // Clears the root URL property named by LocalDriveServer, so a later test in the same JVM
        // reads no leftover value.
        System.clearProperty(LocalDriveServer.ROOT_URL_PROPERTY);
    }

    /** Home screen, settings menu, the backup preference: the screen a user reaches. */
    private BackupActivity openBackup() {
        indexActivity home = AppStart.launch();
        // The first fragment is taken to be the one whose view holds the toolbar.
        Fragment brivoro = home.getSupportFragmentManager().getFragments().get(0);
        Toolbar toolbar = brivoro.requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        // Preferences is built from the intent the menu action recorded, and setup takes it
        // through create, start and resume.
        ActivityController<Preferences> settings = Robolectric.buildActivity(Preferences.class, shadowOf(home).getNextStartedActivity()).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(R.id.content);
        fragment.findPreference("backup").performClick();
        // The settings screen is paused before following the started BackupActivity, as it would
        // be when a new activity comes to the front.
        settings.pause();
        return AppStart.follow(settings.get(), BackupActivity.class);
    }

    /** Clicks the button, signs in, waits for the Drive work and returns the Snackbar's text. */
    private String run(BackupActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // getNextStartedActivityForResult removes the request from the queue. Its own intent is
        // sent back as the result data.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
        return snackbarText(activity);
    }

    /** Idles the main looper until the Drive work posts its Snackbar (bounded) and returns its text. */
    private static String snackbarText(Activity activity) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, idling the main looper each time so posted work
        // can run. If no Snackbar text view appears, it fails with an AssertionError.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppStart.idle();
            TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) return text.getText().toString();
        }
        throw new AssertionError("no Snackbar");
    }

    @Test
    public void exportThenImportBringsEveryKindBack() throws Exception {
        BackupActivity backup = openBackup();
        SQLiteDatabase db = new BrivoroDbHelper(app).getWritableDatabase();
        new ThanksDao(db).insert(-1, "thanks");
        int wishId = (int) new WishDao(db).addWish(-1, "wish", 0);
        new TodoDao(db).insert(wishId, "todo");
        new GiftDao(db).insert("bo_item_fish");
        // The generated travel scene is kept so that its JSON can be compared after the import.
        FoxSceneBuilder travel = new FoxSceneBuilder(0, "", "", null, 0);
        travel.generate(app);
        new TravelDao(db).insert(travel, 1234L);
        db.close();
        WidgetSettings settings = new WidgetSettings(-1, app);
        settings.myWish = "my wish";
        settings.brivoroType = 2;
        settings.mileage = 7;
        settings.savePreferences();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(PrefKey.FOX_VISIT_COUNT.getKey(), 3)
                .putString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), "bo_item_fish").commit();
        Bitmap amulet = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        amulet.eraseColor(Color.RED);
        // The file name comes from the PrefKey format with the in-app id -1.
        String amuletName = String.format(PrefKey.AMULETS_FILE_NAME.getKey(), -1);
        try (FileOutputStream out = app.openFileOutput(amuletName, Context.MODE_PRIVATE)) {
            amulet.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(app.getString(R.string.complete), run(backup, R.id.exportButton));

        // The database, preferences and amulet file are all wiped, so each assertion below can
        // only pass if the import restored that data.
        app.deleteDatabase("brivoro_db");
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.deleteFile(amuletName);

        // A new BackupActivity is opened through the UI for the import.
        assertEquals(app.getString(R.string.complete), run(openBackup(), R.id.importButton));
        db = new BrivoroDbHelper(app).getReadableDatabase();
        assertEquals("thanks", new ThanksDao(db).findByBrivoroId(-1, false).get(0).getMessage());
        List<Wish> wishes = new WishDao(db).getWishesByBrivoroId(-1, false);
        assertEquals("wish", wishes.get(0).getMessage());
        assertEquals("todo", new TodoDao(db).findByWishId(wishes.get(0).getWishId()).get(0).getContent());
        assertEquals("bo_item_fish", new GiftDao(db).findAll().get(0).getType());
        assertEquals(travel.getJson(), new TravelDao(db).findAll().get(0).getJson());
        settings = new WidgetSettings(-1, app);
        assertEquals("my wish", settings.myWish);
        assertEquals(7, settings.mileage);
        assertEquals(2, settings.brivoroType);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(3, prefs.getInt(PrefKey.FOX_VISIT_COUNT.getKey(), 0));
        assertEquals("bo_item_fish", prefs.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), ""));
        // The red pixel survives because the image was written as a lossless PNG and restored byte
        // for byte.
        assertEquals(Color.RED, BitmapFactory.decodeStream(app.openFileInput(amuletName)).getPixel(1, 1));
    }

    @Test
    public void errorsReachTheUserAsSnackbar() throws Exception {
        BackupActivity backup = openBackup();
        backup.findViewById(R.id.importButton).performClick();
        // A cancelled sign-in returns RESULT_CANCELED with no data.
        shadowOf(backup).receiveResult(shadowOf(backup).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.signin_error), snackbarText(backup));
        // After the failure the buttons are enabled again, so the user can retry.
        assertTrue(backup.findViewById(R.id.exportButton).isEnabled());

        // Nothing on Drive yet: the import fails and the database stays empty.
        assertEquals(app.getString(R.string.drive_error), run(openBackup(), R.id.importButton));
        SQLiteDatabase db = new BrivoroDbHelper(app).getReadableDatabase();
        assertEquals(0, new WishDao(db).getWishesByBrivoroId(-1, true).size());
        db.close();
    }

    @Test
    public void secondExportUpdatesTheFile() throws Exception {
        SQLiteDatabase db = new BrivoroDbHelper(app).getWritableDatabase();
        ThanksDao thanks = new ThanksDao(db);
        thanks.insert(-1, "first");
        assertEquals(app.getString(R.string.complete), run(openBackup(), R.id.exportButton));
        thanks.insert(-1, "second");
        // A cache file left by an attempt that stopped before its upload.
        Files.write(new File(app.getCacheDir(), "com.example.brivoro.backup").toPath(), "{\"left\":".getBytes());
        assertEquals(app.getString(R.string.complete), run(openBackup(), R.id.exportButton));
        db.close();

        // The server stores each Drive file as its content plus a ".json" metadata file with the
        // same name. Exactly one metadata file means the second export updated the first file
        // rather than adding another.
        File[] files = tmp.getRoot().listFiles((dir, name) -> name.endsWith(".json"));
        assertEquals(1, files.length);
        String metadata = new String(Files.readAllBytes(files[0].toPath()));
        // The uploaded file is named backup.tmp and lives in the appDataFolder space.
        assertTrue(metadata, metadata.contains("\"backup.tmp\"") && metadata.contains("appDataFolder"));
        String content = new String(Files.readAllBytes(new File(tmp.getRoot(), files[0].getName().replace(".json", "")).toPath()));
        // Both inserted rows are present, so the upload carries the second export's data and not
        // the partial cache file.
        assertEquals(content, 2, new JSONObject(content).getJSONArray("thanks").length());
    }
}
