/*
 * Backs up one widget's settings, its rows in the app database, a saved PNG and a set of shared
 * preferences to a single JSON file in the Google Drive app data folder, and restores them from
 * that file. Either button disables both buttons and starts Google Sign-In with the Drive app-data
 * scope. The result comes back through onActivityResult, where request code 100 leads to
 * startBackup and 200 leads to startRestore. Each of those builds the shared driveService field,
 * runs the Drive work on a background thread, and then posts to the main thread to re-enable the
 * buttons, hide the progress bar, show a Snackbar and sign out. Export runs buildBackupJson,
 * writes a cache file and then creates or updates the Drive file; import runs
 * downloadBackupContent and then restoreFromJson on the main thread.
 */
package com.gmail.mrt.another.activity;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.gmail.mrt.another.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import app.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;
import app.charm.FoxSceneBuilder;
import app.charm.GiftDao;
import app.charm.BrivoroDbHelper;
import app.charm.RoomItem;
import app.charm.ThanksDao;
import app.charm.Thank;
import app.charm.Todo;
import app.charm.TodoDao;
import app.charm.TravelDao;
import app.charm.Wish;
import app.charm.WishDao;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupActivity extends AppCompatActivity {
    /**
     * Id of the widget being backed up or restored into. It parameterises the amulet file name,
     * the brivoro id used for DAO lookups and inserts, and the WidgetSettings key.
     */
    private int widgetId;
    private ProgressBar progressBar; // プログレスバー

    /**
     * Both buttons are disabled as soon as sign-in starts and re-enabled only when the operation
     * ends or fails, so a second run cannot be started from these buttons while one is in
     * progress.
     */
    private Button importButton;    // インポート
    private Button exportButton;    // エクスポート

    /**
     * Replaced on every button press and kept so the posted result runnables can sign the account
     * out once the Drive work is done.
     */
    private GoogleSignInClient signInClient = null;
    /**
     * Built in startBackup or startRestore just before the background task is queued, so the Drive
     * helper methods only run after a successful sign-in has set it.
     */
    private Drive driveService = null;

    /**
     * Name that is searched for and written inside the appDataFolder space; upload and download
     * both match on this exact string.
     */
    private final String backupFileName = "backup.tmp";  // drive上のファイル名
    /**
     * Local file under getCacheDir() that holds the JSON while it is being uploaded.
     */
    private final String cacheFileName = "com.example.brivoro.backup";  // 一時ファイル名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buckup);

        // インテントからきたらwidgetIDを取得
        Intent from = getIntent();
        // 0 is the default when the extra is absent, and AppWidgetManager.INVALID_APPWIDGET_ID is
        // also 0, so a launch without an id takes the finish branch as well.
        widgetId = from.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() only schedules the activity to close; the rest of onCreate still runs and
            // wires up the views.
            finish();
        }

        progressBar = findViewById(R.id.loading);

        // ツールバーの設定
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 戻るボタン
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.title_activity_backup);
        }

        importButton = findViewById(R.id.importButton);
        importButton.setOnClickListener(this::onImportClick);
        exportButton = findViewById(R.id.exportButton);
        exportButton.setOnClickListener(this::onExportClick);
    }

    // インポートボタンが押された時
    private void onImportClick(View view) {
        importButton.setEnabled(false);
        exportButton.setEnabled(false);
        // ログイン画面へ
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .requestEmail()
                .build();
        // Requests the email and the DRIVE_APPDATA scope, which grants access only to the app's
        // own hidden Drive folder. Request code 200 is what onActivityResult uses to route the
        // signed-in account to restore.
        signInClient = GoogleSignIn.getClient(this, gso);
        startActivityForResult(signInClient.getSignInIntent(), 200);  // 200: リストア
    }

    // エクスポートボタンが押された時
    private void onExportClick(View view) {
        importButton.setEnabled(false);
        exportButton.setEnabled(false);
        // ログイン画面へ
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .requestEmail()
                .build();
        // Same sign-in setup as import; only request code 100 differs, and that code routes the
        // account to startBackup.
        signInClient = GoogleSignIn.getClient(this, gso);
        startActivityForResult(signInClient.getSignInIntent(), 100);  // 100: バックアップ
    }

    // 画像ロード
    private Bitmap loadPng(String imageName, Context context) throws IOException {
        // Reads a file by name from app-private storage. A missing file surfaces as
        // FileNotFoundException, which callers catch as an IOException.
        Bitmap image;
        BufferedInputStream bs = new BufferedInputStream(context.openFileInput(imageName));
        image = BitmapFactory.decodeStream(bs);
        bs.close();
        return image;
    }

    // Driveから設定を引っ張ってくる
    private String downloadBackupContent() {
        // Stays "" when no matching file is found or the listing fails; runRestore treats "" as a
        // failed restore and never calls restoreFromJson with it.
        String content="";
        // Drive query for an exact name that is not a folder and not in the trash. The name is
        // spliced between single quotes, so it must not itself contain a quote.
        String query = "name = '" + backupFileName + "' and mimeType != 'application/vnd.google-apps" +
                ".folder' and trashed = false";
        String pageToken = null;
        // Pages through the results using nextPageToken until it is null. An IOException sets the
        // token to null, so the loop stops after the first failure instead of retrying.
        do {
            try {
                FileList result = driveService.files().list()
                        .setQ(query)
                        .setSpaces("appDataFolder")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(pageToken)
                        .execute();

                pageToken = result.getNextPageToken();

                // break ends only this page's loop. If more pages exist the outer loop keeps
                // listing, and an exact match on a later page would replace content.
                for (File f : result.getFiles()) {
                    if (f.getName().equals(backupFileName)) {
                        InputStream is = driveService.files().get(f.getId()).executeMediaAsInputStream();
                        try (BufferedReader reader =
                                new BufferedReader(new InputStreamReader(is))) {
                            // Only the first line is read, which holds the whole backup.
                            // JSONObject.toString() writes a single line: the newlines that
                            // Base64.DEFAULT puts into the image text are escaped as \n inside the
                            // JSON string.
                            content = reader.readLine();
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                pageToken = null;
            }
        } while (pageToken != null);

        return content;
    }

    // ファイルに画像を保存
    private boolean savePng(String fileName, Bitmap image) throws IOException {
        // MODE_PRIVATE replaces any existing file with this name in app-private storage.
        try (FileOutputStream out = this.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // The mutable ARGB_8888 copy is what gets compressed. PNG is lossless, so the quality
            // argument of 100 has no effect.
            Bitmap bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return true;
        }catch (FileNotFoundException e){
            return false;
        }

    }

    // JSONから設定を復元
    private boolean restoreFromJson(String json) {
        // Returns false when the JSON is malformed, a required section ("brivoro", "thanks",
        // "wish", "gift", "travel", "backoffice") is missing, or an I/O error occurs. The keys
        // read here must match the ones written in buildBackupJson, including the spelling
        // "isNofity".
        boolean result = true;
        // The helper and database opened here are closed on both the success path and the catch
        // path below.
        SQLiteOpenHelper brivoroDbHelper = new BrivoroDbHelper(this);
        SQLiteDatabase db = brivoroDbHelper.getWritableDatabase();

        try {
            // 全てのJson情報を拾う
            JSONObject jsonObject = new JSONObject(json);
            // getJSONObject throws JSONException when "brivoro" is absent, which ends the method
            // with false before anything has been written.
            JSONObject brivoroObject = jsonObject.getJSONObject("brivoro");
            String image = "";
            if (brivoroObject.has("img")) {
                image = brivoroObject.getString("img");
            }
            // An empty "img" is what buildBackupJson exports when no amulet PNG could be loaded,
            // so the existing image file is left untouched in that case.
            if (!image.equals("")) {
                // 画像があれば
                byte[] imageOctets = Base64.decode(image, Base64.DEFAULT);
                Bitmap amuletImage = BitmapFactory.decodeByteArray(imageOctets, 0, imageOctets.length);
                // The PNG is written before the database transaction begins, so a later failure
                // rolls back the rows but not this file.
                savePng(String.format(PrefKey.AMULETS_FILE_NAME.getKey(), widgetId), amuletImage);
            }

            // 現在の設定をきえさえて復元
            WidgetSettings widgetSettings = new WidgetSettings(widgetId, this);
            // Missing keys fall back to fixed defaults: image index 0, notification and moon age
            // on, life timer, morning message and mileage off, alert at 7:00, empty texts and
            // mileage 0. These values are only assigned to the object here; savePreferences is
            // called after every section has been read.
            widgetSettings.brivoroType =
                    brivoroObject.has("imageName") ?
                            widgetSettings.indexOfImageName(brivoroObject.getString("imageName")) : 0;   // 画像設定
            widgetSettings.alertEnabled = brivoroObject.has("isNofity") ? brivoroObject.getBoolean("isNofity") : true;    // メッセージ通知
            widgetSettings.lifeTimerEnabled = brivoroObject.has("isLifeTimer") && brivoroObject.getBoolean("isLifeTimer");    // 人生タイマ
            widgetSettings.morningMessageEnabled = brivoroObject.has("isMsg") && brivoroObject.getBoolean("isMsg");    // おはようの表示
            widgetSettings.moonAgeEnabled = brivoroObject.has("isMoon") ? brivoroObject.getBoolean("isMoon") : true;
            widgetSettings.alertHour = brivoroObject.has("hour") ? brivoroObject.getInt("hour") : 7; // 通知時刻
            widgetSettings.alertMinute = brivoroObject.has("minute") ? brivoroObject.getInt("minute") : 0; // 通知時刻
            widgetSettings.morningMessage = brivoroObject.has("msg") ? brivoroObject.getString("msg") : ""; // おはようのメッセージ
            widgetSettings.myWish = brivoroObject.has("wish") ? brivoroObject.getString("wish") : "";    // 願い事
            widgetSettings.mileage = brivoroObject.has("mileage") ? brivoroObject.getInt("mileage") : 0;
            widgetSettings.mileageEnabled = brivoroObject.has("isMileage") && brivoroObject.getBoolean("isMileage");
            // Only the DAO writes below take part in the transaction. The SharedPreferences edit
            // further down is applied separately, so a rollback does not undo it.
            db.beginTransaction();

            // All DAOs wrap the same db handle, so their writes join the single open transaction.
            ThanksDao thanksDao = new ThanksDao(db);
            WishDao wishDao = new WishDao(db);
            TodoDao todoDao = new TodoDao(db);
            GiftDao giftDao = new GiftDao(db);
            TravelDao travelDao = new TravelDao(db);

            // 感謝のメッセージ
            JSONArray thanksArray = jsonObject.getJSONArray("thanks");
            for (int i = 0; i < thanksArray.length(); i++) {
                JSONObject thanksObject = thanksArray.getJSONObject(i);
                // Rows are inserted under the current widgetId, not the exported brivoro_id, so a
                // backup made from one widget can be restored into another. Existing thanks are
                // not cleared, so restoring the same backup twice adds the messages twice.
                thanksDao.insertFull(
                        widgetId,   // ID
                        thanksObject.has("msg")?thanksObject.getString("msg"):"",
                        thanksObject.has("created")?thanksObject.getLong("created"):0,   // 作成日時
                        thanksObject.has("updated")?thanksObject.getLong("updated"):0,   // 更新日時
                        thanksObject.has("deleted")?thanksObject.getLong("deleted"):0);  // 消去日時
            }

            // 願い事
            JSONArray wishArray = jsonObject.getJSONArray("wish");
            for (int i = 0; i < wishArray.length(); i++) {
                JSONObject wishObject = wishArray.getJSONObject(i);
                int wishId = wishObject.has("id")?wishObject.getInt("id"):-1;
                long newWishId = wishDao.addWishRecord(
                        widgetId,
                        wishObject.has("msg")?wishObject.getString("msg"):"",
                        wishObject.has("compMsg")?wishObject.getString("compMsg"):"",
                        wishObject.has("created")?wishObject.getLong("created"):0,
                        wishObject.has("expired")?wishObject.getLong("expired"):0,
                        wishObject.has("completed")?wishObject.getLong("completed"):0,
                        (wishObject.has("isCompleted") && wishObject.getBoolean("isCompleted"))
                );
                // ToDoをベースに復元する
                if(jsonObject.has("todo")){
                    JSONArray todos = jsonObject.getJSONArray("todo");
                    for(int j=0; j<todos.length(); j++){
                        JSONObject todoObject = todos.getJSONObject(j);
                        int todoWishId = (todoObject.has("wishId") ? todoObject.getInt("wishId"):0);
                        if(todoWishId==wishId){
                            // 紐づいているtodoがあれば登録
                            todoDao.insertFull(
                                    (int)newWishId,
                                    todoObject.has("msg")?todoObject.getString("msg"):"",
                                    (todoObject.has("done") && todoObject.getBoolean("done")),
                                    todoObject.has("created")?todoObject.getLong("created"):0);
                        }
                    }
                }
            }

            // 調達済みアイテム
            JSONArray giftArray = jsonObject.getJSONArray("gift");
            for (int i = 0; i < giftArray.length(); i++) {
                JSONObject giftObject = giftArray.getJSONObject(i);
                // Gifts are deduplicated by their "img" type string, so only types that are not
                // already stored get added. The exported "created" and "expired" values are not
                // read.
                if(!giftDao.exists(giftObject.has("img")?giftObject.getString("img"):"")){
                    giftDao.insert(giftObject.has("img")?giftObject.getString("img"):"");
                }
            }

            // 旅行イベント
            travelDao.deleteAll();
            // Unlike thanks and wishes, which are appended, travel rows are replaced. The
            // deleteAll above runs inside the transaction, so a later failure rolls the deletion
            // back too.
            JSONArray travelArray = jsonObject.getJSONArray("travel");
            for (int i = 0; i < travelArray.length(); i++) {
                JSONObject travelObject = travelArray.getJSONObject(i);
                // The exported "created" holds the builder's last-used time. When it is absent the
                // current time is used, and the same timestamp goes to both the builder and the
                // insert.
                long timestamp = (travelObject.has("created")?travelObject.getLong("created"):System.currentTimeMillis() );
                // The exported "id" comes from getCreatedTime. The image argument is null because
                // travel images are not part of the backup.
                FoxSceneBuilder fsb = new FoxSceneBuilder(
                        travelObject.has("id")?travelObject.getLong("id"):0,
                        travelObject.has("data")?travelObject.getString("data"):"",
                        travelObject.has("place")?travelObject.getString("place"):"",
                        null,
                        timestamp
                        );
                fsb.restoreFromJson();

                // 画像再生成
                int[] imageSize = fsb.getImageSize();
                fsb.setImage(fsb.composeImage(this, imageSize[0], imageSize[1]));

                travelDao.insert(fsb, timestamp);
            }

            // バックオフィス
            JSONObject backofficeObject = jsonObject.getJSONObject("backoffice");
            // These are the default SharedPreferences, shared across the app rather than kept per
            // widget, so restoring into any widget overwrites them. Missing keys fall back to 0,
            // "" or false, the same defaults buildBackupJson reads with.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = prefs.edit();
            edit
                    .putInt(
                            PrefKey.FOX_VISIT_COUNT.getKey(),
                            backofficeObject.has(PrefKey.FOX_VISIT_COUNT.getKey())?backofficeObject.getInt(PrefKey.FOX_VISIT_COUNT.getKey()):0)         // 復帰回数
                    .putInt(
                            PrefKey.FOX_GIVE_CHARM_COUNT.getKey(),
                            backofficeObject.has(PrefKey.FOX_GIVE_CHARM_COUNT.getKey())?backofficeObject.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey()):0)    // 御守配布数
                    .putInt(
                            PrefKey.SHIDE_COUNT.getKey(),
                            backofficeObject.has(PrefKey.SHIDE_COUNT.getKey())?backofficeObject.getInt(PrefKey.SHIDE_COUNT.getKey()):0)                // 紙垂の残り使用回数
                    .putString(
                            PrefKey.FOX_PUT_ITEM_TYPE.getKey(),
                            backofficeObject.has(PrefKey.FOX_PUT_ITEM_TYPE.getKey())?backofficeObject.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey()):"") // 前回置いたもの
                    .putString(
                            PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(),
                            backofficeObject.has(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey())?backofficeObject.getString(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey()):"") // 前回壁にかけた物
                    .putString(
                            PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(),
                            backofficeObject.has(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey())?backofficeObject.getString(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey()):"")   // 前回床に置いた物
                    .putString(
                            PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey(),
                            backofficeObject.has(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey())?backofficeObject.getString(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey()):"") // 前回きせた服
                    .putBoolean(
                            PrefKey.FOX_CHARM_EXPERIENCE.getKey(),
                            backofficeObject.has(PrefKey.FOX_CHARM_EXPERIENCE.getKey()) && backofficeObject.getBoolean(PrefKey.FOX_CHARM_EXPERIENCE.getKey()))            // 御守プレゼントを見たかどうか
                    .apply();

            // saveしてみる
            widgetSettings.savePreferences();

            // setTransactionSuccessful must come before endTransaction; without it the inserts and
            // the travel deletion are rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
            // The DAOs are closed after the transaction ends, then the shared db, then the helper
            // that opened it.
            thanksDao.close();
            wishDao.close();
            todoDao.close();
            giftDao.close();
            travelDao.close();
            db.close();
            brivoroDbHelper.close();
        } catch (JSONException | IOException e) {
            // Reached on a JSONException (malformed text or a missing required section) or an
            // IOException from savePng. Ending an open transaction without marking it successful
            // rolls back every row written so far.
            result = false;
            e.printStackTrace();
            if (db.inTransaction()) {
                db.endTransaction();
            }
            brivoroDbHelper.close();
        }

        return result;
    }

    // Driveへのバックアップを処理する非同期タスク
    private void runBackup(Handler handler) {
        // Runs on the executor thread, so the whole export, including the database reads and the
        // network calls, finishes before anything is posted.
        boolean uploaded = uploadBackup();
        // 結果表示はUIスレッドで行う
        handler.post(() -> {

            // プログレスバー隠す
            importButton.setEnabled(true);
            // Views may only be touched on the main thread, which is why this work is posted
            // through the main-looper handler.
            exportButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);

            Snackbar snackbar;
            if(uploaded){
                snackbar = Snackbar.make(
                        progressBar,
                        getString(R.string.complete),
                        Snackbar.LENGTH_LONG
                );  // 正常終了
            }else {
                snackbar = Snackbar.make(
                        progressBar,
                        getString(R.string.drive_error),
                        Snackbar.LENGTH_LONG
                );  // 異常終了
            }
            snackbar.show();
            // Clears the signed-in account after each run, so the next button press goes through
            // sign-in again and rebuilds driveService.
            signInClient.signOut();
        });
    }

    // Driveへのバックアップ
    private boolean uploadBackup() {
        boolean result = true;
        // The JSON is staged in a file because FileContent uploads from a java.io.File.
        java.io.File cache = new java.io.File(getCacheDir(), cacheFileName);
        try (
                FileOutputStream fileOutputStream = new FileOutputStream(cache);
                OutputStreamWriter o = new OutputStreamWriter(fileOutputStream);
                BufferedWriter bw = new BufferedWriter(o)
        ) {
            // OutputStreamWriter uses the platform default charset. Any exception while building
            // or writing returns false before Drive is contacted.
            bw.write(buildBackupJson());
            bw.flush();
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }

        // The metadata carries only the name. Parents are set only on the create branch, which is
        // where the file is placed into appDataFolder.
        File driveFile = new File();
        driveFile.setName(backupFileName);
        FileContent mediaContent = new FileContent("text/plain", cache);
        String query = "name = '" + backupFileName + "' and mimeType != 'application/vnd.google-apps" +
            ".folder' and trashed = false";
        String pageToken = null;
        // Stays "" when no existing backup is found, which selects create instead of update below.
        String driveId = "";

        // 既存のバックアップを検索
        do {
            try {
                FileList fileList = driveService.files().list()
                        .setQ(query)
                        .setSpaces("appDataFolder")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(pageToken)
                        .execute();

                pageToken = fileList.getNextPageToken();

                // Every exact match on every page overwrites driveId, so if several files share
                // the name, the last one listed is the one updated.
                for (File file : fileList.getFiles()) {
                    if (file.getName().equals(backupFileName)) {
                        driveId = file.getId();
                    }
                }
            } catch (IOException e){
                e.printStackTrace();
                Log.e("catch","find file error");
                pageToken = null;
                // A failed listing sets result to false, so the upload below is not attempted at
                // all.
                result=false;
            }
        } while (pageToken != null);

        if(result) {
            // アップロード
            try {
                // Creating puts the file under appDataFolder. Updating replaces the content of the
                // existing file in place, keeping its id.
                if (driveId.equals("")) {
                    // 見つからなかった＝新規作成
                    driveFile.setParents(Collections.singletonList("appDataFolder"));
                    driveService.files().create(driveFile, mediaContent)
                            .setFields("id, parents")
                            .execute();
                } else {
                    // アップデート
                    driveService.files().update(driveId, driveFile, mediaContent)
                            .setFields("id, name, appProperties")
                            .execute();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("catch", "file create error");
                result=false;
            }
        }
        // The temp file is deleted whether or not the upload succeeded.
        cache.delete();

        return result;
    }

    // バックアップ用JSONを作成
    private String buildBackupJson() {
        // Json化するためにいろいろをかきだす
        String imageText="";
        // The values serialized into the "brivoro" section are read from this WidgetSettings
        // object.
        WidgetSettings widgetSettings = new WidgetSettings(widgetId, this);

        // 画像の読み込み
        try {
            // If the amulet file does not exist, the IOException is caught below and "img" is
            // exported as "", which restore treats as no image.
            Bitmap amulet = loadPng(String.format(PrefKey.AMULETS_FILE_NAME.getKey(), widgetId), this);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            amulet.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] pngBytes = stream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the text; Base64.decode on restore accepts
            // them.
            imageText = Base64.encodeToString(pngBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // DBからデータを拾う
        SQLiteOpenHelper brivoroDbHelper = new BrivoroDbHelper(this);
        SQLiteDatabase db = brivoroDbHelper.getWritableDatabase();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // 感謝の言葉
        ThanksDao thanksDao = new ThanksDao(db);
        // Thanks and wishes are read with the stored SAFEMODE flag, default false, passed through
        // to the DAOs.
        ArrayList<Thank> thanksList = thanksDao.findByBrivoroId(widgetId,prefs.getBoolean(PrefKey.SAFEMODE.getKey(),false));

        // Wish取得
        WishDao wishDao = new WishDao(db);
        ArrayList<Wish> wishes = wishDao.getWishesByBrivoroId(widgetId, prefs.getBoolean(PrefKey.SAFEMODE.getKey(),false));

        // To do取得
        TodoDao todoDao = new TodoDao(db);
        ArrayList<Integer> wishIds = new ArrayList<>();
        for(Wish wish : wishes){
            wishIds.add(wish.getWishId());
        }
        ArrayList<Todo> todos = todoDao.findByWishIds(wishIds);

        // 調達済みアイテム
        GiftDao giftDao = new GiftDao(db);
        // Gifts and travel entries are read with findAll, without a widget filter.
        ArrayList<RoomItem> giftList = giftDao.findAll();

        // 旅行情報
        TravelDao travelDao = new TravelDao(db);
        ArrayList<FoxSceneBuilder> foxSceneBuilders = travelDao.findAll();

        // Stays empty if anything in the try below throws; the sections are attached only at the
        // end.
        JSONObject jsonObject = new JSONObject();
        try {
            // 神棚情報
            JSONObject brivoroObject = new JSONObject();
            brivoroObject.put("img", imageText); // 画像
            // The image is stored by name rather than by index, and restore maps it back with
            // indexOfImageName.
            brivoroObject.put("imageName", widgetSettings.getImageName()); // 画像のバージョン名
            brivoroObject.put("isNofity", widgetSettings.alertEnabled);    // 通知するか
            brivoroObject.put("hour", widgetSettings.alertHour);          // 通知時刻
            brivoroObject.put("minute", widgetSettings.alertMinute);        // 通知時刻
            brivoroObject.put("msg", widgetSettings.morningMessage);    // おはようのメッセージ
            brivoroObject.put("wish", widgetSettings.myWish);          // 願い事
            brivoroObject.put("isLifeTimer",widgetSettings.lifeTimerEnabled);  // 寿命の表示
            brivoroObject.put("isMsg",widgetSettings.morningMessageEnabled);  // おはようの表示
            brivoroObject.put("isMoon",widgetSettings.moonAgeEnabled);
            brivoroObject.put("mileage", widgetSettings.mileage);
            brivoroObject.put("isMileage", widgetSettings.mileageEnabled);

            // 感謝の言葉
            JSONArray thanksArray = new JSONArray();
            for(Thank thank : thanksList){
                JSONObject thank_json = new JSONObject();
                // brivoro_id is exported but not read on restore.
                thank_json.put("brivoro_id", thank.getBrivoroId());
                thank_json.put("msg", thank.getMessage());
                thank_json.put("created", thank.getCreatedAt());
                thank_json.put("updated", thank.getUpdatedAt());
                thank_json.put("deleted", thank.getDeletedAt());
                thanksArray.put(thank_json);
            }

            // Wish
            JSONArray wishArray = new JSONArray();
            for(Wish wish : wishes){
                JSONObject wish_json = new JSONObject();
                wish_json.put("id", wish.getWishId());
                wish_json.put("brivoro_id", wish.getBrivoroId());
                wish_json.put("msg", wish.getMessage());
                wish_json.put("compMsg", wish.getCompletedMessage());
                wish_json.put("created", wish.getCreatedAt());
                wish_json.put("expired", wish.getTargetAt());
                wish_json.put("completed", wish.getCompletedAt());
                wish_json.put("isCompleted", wish.isCompleted());
                wishArray.put(wish_json);
            }

            // To do
            JSONArray todoArray = new JSONArray();
            for(Todo todo : todos){
                JSONObject todo_json = new JSONObject();
                todo_json.put("wishId", todo.getWishId());
                todo_json.put("msg", todo.getContent());
                todo_json.put("done", todo.isDone());
                todo_json.put("created", todo.getCreatedAt());
                todoArray.put(todo_json);
            }

            // 調達済みアイテム
            JSONArray giftArray = new JSONArray();
            for(RoomItem giftItem : giftList){
                JSONObject gift_json = new JSONObject();
                // Restore reads only "img"; "created" and "expired" are exported but not read
                // back.
                gift_json.put("img",giftItem.getType());
                gift_json.put("created",giftItem.getTimestamp());
                gift_json.put("expired",giftItem.getExpireAt());
                giftArray.put(gift_json);
            }

            // 旅行情報
            JSONArray travelArray = new JSONArray();
            for(FoxSceneBuilder builder : foxSceneBuilders){
                JSONObject travel_json = new JSONObject();
                // "id" is taken from getCreatedTime, and "created" from getLastUsedTime, which
                // restore uses as the row timestamp.
                travel_json.put("id",builder.getCreatedTime());
                travel_json.put("place",builder.getPlace());
                travel_json.put("data",builder.getJson());
                travel_json.put("created",builder.getLastUsedTime());
                travelArray.put(travel_json);
            }

            // バックオフィス
            JSONObject backofficeObject = new JSONObject();
            // The JSON keys are the PrefKey strings themselves, so restore must read them through
            // the same PrefKey constants.
            backofficeObject.put(PrefKey.FOX_VISIT_COUNT.getKey(), prefs.getInt(PrefKey.FOX_VISIT_COUNT.getKey(),0));       // 復帰回数
            backofficeObject.put(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), prefs.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(),0));  // 御守配布数
            backofficeObject.put(PrefKey.SHIDE_COUNT.getKey(), prefs.getInt(PrefKey.SHIDE_COUNT.getKey(),0));         // 紙垂の残り使用回数
            backofficeObject.put(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), prefs.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(),"")); // 前回置いたもの
            backofficeObject.put(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(), prefs.getString(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(),"")); // 前回壁にかけた物
            backofficeObject.put(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(), prefs.getString(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(),"")); // 前回床に置いた物
            backofficeObject.put(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey(), prefs.getString(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey(),"")); // 前回きせた服
            backofficeObject.put(PrefKey.FOX_CHARM_EXPERIENCE.getKey(), prefs.getBoolean(PrefKey.FOX_CHARM_EXPERIENCE.getKey(),false)); // 御守プレゼントを見たかどうか

            // The sections are attached to the root only after all of them are built. If building
            // fails earlier, the method returns "{}", which restoreFromJson rejects because
            // "brivoro" is missing.
            jsonObject.put("brivoro", brivoroObject);     // 神棚
            jsonObject.put("thanks", thanksArray);          // 感謝
            jsonObject.put("wish", wishArray);              // 願い
            jsonObject.put("todo",todoArray);               // 願いを叶えるため
            jsonObject.put("gift",giftArray);               // たまったギフト
            jsonObject.put("backoffice",backofficeObject);  // バックオフィス
            jsonObject.put("travel",travelArray);            // 旅行履歴

        } catch (Exception e) {
            // Execution continues after the message, so the DAOs and database are still closed and
            // the root object is returned as it stands.
            Snackbar snackbar = Snackbar.make(
                    progressBar,
                    getString(R.string.backup_error),
                    Snackbar.LENGTH_SHORT
            );
            snackbar.show();
        }

        // The DAOs are closed before the shared db, and then the helper that opened it.
        thanksDao.close();
        wishDao.close();
        todoDao.close();
        giftDao.close();
        travelDao.close();
        db.close();
        brivoroDbHelper.close();

        return jsonObject.toString();
    }

    // GoogleLogin
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask, int requestId) {
        try {
            // getResult throws ApiException when sign-in was cancelled or failed. The catch
            // restores the buttons and hides the progress bar that onActivityResult showed.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // 100 and 200 are the request codes passed to startActivityForResult by the export and
            // import buttons.
            if(requestId == 100) {
                startBackup(account);
            } else if (requestId == 200){
                startRestore(account);
            }
        } catch (ApiException e) {
            importButton.setEnabled(true);
            exportButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
            Snackbar snackbar = Snackbar.make(
                    progressBar,
                    getString(R.string.signin_error),
                    Snackbar.LENGTH_SHORT
            );
            snackbar.show();
        }
    }

    // 非同期バックアップ処理
    @SuppressLint("StaticFieldLeak")
    private void startBackup(GoogleSignInAccount account) {
        // The credential is limited to DRIVE_APPDATA and bound to the signed-in account; the Drive
        // client uses it for every request.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        BackupActivity.this, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        credential.setSelectedAccount(account.getAccount());
        driveService = new Drive.Builder(
                new NetHttpTransport(), com.google.api.client.json.gson.GsonFactory.getDefaultInstance(), credential)
                .setApplicationName("Brivoro")
                .setRootUrl(System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                .build();

        // 非同期バックアップ処理
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> runBackup(handler));
    }

    // 非同期リストア処理
    private void startRestore(GoogleSignInAccount account) {
        // Same client setup as startBackup; only the queued task differs.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        BackupActivity.this, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        credential.setSelectedAccount(account.getAccount());
        driveService = new Drive.Builder(
                new NetHttpTransport(), com.google.api.client.json.gson.GsonFactory.getDefaultInstance(), credential)
                .setApplicationName("Brivoro")
                .setRootUrl(System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                .build();

        // 非同期リストア処理
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> runRestore(handler));
    }

    // リストア処理
    private void runRestore(Handler handler) {
        // Only the download runs on the worker thread.
        String json = downloadBackupContent();
        // 結果表示はUIスレッドで行う
        handler.post(() -> {

            // プログレスバー隠す
            importButton.setEnabled(true);
            exportButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);

            Snackbar snackbar;
            // restoreFromJson runs inside the posted runnable, so parsing, database inserts and
            // travel image composition happen on the main thread. An empty download short-circuits
            // the condition, so restoreFromJson is not called.
            if (json.equals("") || !restoreFromJson(json)) {
                snackbar = Snackbar.make(
                        progressBar,
                        getString(R.string.drive_error),
                        Snackbar.LENGTH_LONG
                );   // 異常終了
            } else {
                // 復帰成功
                snackbar = Snackbar.make(
                        progressBar,
                        getString(R.string.complete),
                        Snackbar.LENGTH_LONG
                );   // 正常終了
            }
            snackbar.show();
            signInClient.signOut();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress bar is shown for every result, including a cancelled sign-in; each branch
        // that ends the operation hides it again.
        progressBar.animate();
        progressBar.setVisibility(View.VISIBLE);

        switch (requestCode){
            case 100:
            case 200:
                // Login
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task, requestCode);
                break;
            // Unexpected request codes show a generic error and reset the buttons and progress
            // bar.
            default:
                // 他の要求に対するactivityResult処理
                Snackbar snackbar = Snackbar.make(
                        progressBar,
                        getString(R.string.error),
                        Snackbar.LENGTH_LONG
                );
                snackbar.show();
                importButton.setEnabled(true);
                exportButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                progressBar.clearAnimation();
        }
    }

    // メニュー設定
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow enabled in onCreate closes the activity.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
