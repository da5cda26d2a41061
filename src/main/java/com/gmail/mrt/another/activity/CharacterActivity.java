/*
 * Runs a character screen opened from a home-screen widget. It keeps the character's daily state
 * in shared preferences: visit count, bell count, thanks step, placed items, diary and today's
 * image. It also lists the user's charms from a database and draws the room from layered
 * drawables. onCreate wires the views and loads the daily rewarded ad. onResume advances the state
 * once per new day, reloads charms on a single worker thread, then redraws through updateFoxView
 * followed by composeFoxImage. Ad rewards and dialog listener callbacks return into
 * showBellReward, onCharmPresented and extendCharmDays, all of which use the shared preferences
 * and a DAO that ensureCharmRepository reopens when needed.
 */
package com.gmail.mrt.another.activity;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.gmail.mrt.another.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapters.BellsAdapter;
import adapters.CharmsAdapter;

import app.binding.ListLayoutBinding;

import app.charm.Charm;
import app.charm.CharmDao;
import app.charm.BrivoroDbHelper;
import app.charm.RoomItem;
import app.charm.Thank;
import app.charm.ThanksDao;

import app.dialog.BellRewardDialog;
import app.dialog.CharmDialog;
import app.dialog.ExplainBackofficeDialog;

import app.dialog.CafeOwlDialog;
import app.dialog.GiftItemRestDialog;
import app.dialog.TicTacToeDialog;

import app.brivoro.PrefKey;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.calendar.BitmapLoader;
import app.calendar.FoxBehavior;
import app.calendar.SpacingItemDecoration;

/**
 *
 * キャラクタ画面
 *
 */
public class CharacterActivity extends AppCompatActivity implements CharmDialog.CharmListener, BellRewardDialog.BellRewardListener {
    /**
     * データバインディング
     */
    private ListLayoutBinding binding = null;
    /**
     * キャラクタのコントローラー
     */
    private FoxBehavior fox;
    /**
     * GoogleAdMob
     */
    private RewardedAd unitRewardAd;
    /**
     * 期限延長用の広告
     */
    private RewardedAd extendRewardAd;
    /**
     * ShPrefs
     */
    private SharedPreferences prefs;
    /**
     * データベースヘルパー
     */
    private BrivoroDbHelper dbHelper;
    /**
     * データベース CRUD
     */
    private CharmDao charmRepository;

    /**
     * This list is handed to charmAdapter at construction. loadCharms replaces it and passes the
     * new list through setCharms, both on the main thread.
     */
    private ArrayList<Charm> charms = new ArrayList<Charm>();
    /**
     * アイテムで遊んでいる姿を表示する
     */
    private boolean showRandomPuzzle = false;
    /**
     * Main-looper handler. loadCharms runs on charmLoader and posts its list swap and grid refresh
     * through this handler, so the adapter is only touched on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs the charm reloads one after another, off the main thread.
     */
    private final ExecutorService charmLoader = Executors.newSingleThreadExecutor();

    /**
     * Field initializers run in declaration order, so charms is already the empty list when the
     * adapter is built; loadCharms later hands it replacement lists through setCharms.
     */
    private final CharmsAdapter charmAdapter = new CharmsAdapter(charms);
    /**
     * Starts at zero bells. onResume and showBellReward set the real count from FOX_BELL_COUNT.
     */
    private final BellsAdapter bellAdapter = new BellsAdapter(0);
    /**
     * ウィジェットID
     */
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything below touches it, including the ad callbacks,
        // which refer to binding.actionButton.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_character);
        fox = new FoxBehavior();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper =  new BrivoroDbHelper(this);
        // Needs dbHelper to be created first, because the DAO is opened on dbHelper's writable
        // database.
        ensureCharmRepository();

        // The widget id is stored with every new charm in giveRandomCharm. Without an id, finish()
        // is requested.
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        // A tap on a charm opens CharmDialog under the tag "charmDialog", which onCharmReady and
        // extendCharmDays use to find the dialog again.
        charmAdapter.setListener((view, imageName) -> {showCharmDialog(view, imageName);});

        // When the daily ad is dismissed, the field is cleared so onRewardReceived shows the wait
        // toast instead of reusing a spent ad, and the reward button is hidden.
        FullScreenContentCallback unitAdCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                unitRewardAd = null;
                // ボタンを隠す
                binding.actionButton.setVisibility(View.GONE);
            }
            @Override
            public void onAdShowedFullScreenContent() {
            }
        };
        // Only spacing is set for the charm grid here. Its layout manager is set in
        // updateCharmGrid, because the column count depends on how many charms there are. The bell
        // grid always has ten columns.
        binding.charmRecyclerView.addItemDecoration(new SpacingItemDecoration(8));
        binding.bellRecyclerView.setLayoutManager(new GridLayoutManager(this, 10));

        // ボタンを隠す
        binding.actionButton.setVisibility(View.GONE);
        // 今日まだ報酬を受け取っていなければ広告を読み込む
        long lastRewardAt = prefs.getLong(PrefKey.FOX_LAST_REWARD_AT.getKey(), 0);
        // A stored value of 0 means no reward has ever been received. For example, a reward taken
        // yesterday loads a new ad, while a reward taken today skips the load, so the button stays
        // hidden.
        if ((lastRewardAt == 0) || (!DateUtils.isToday(lastRewardAt))) {
            RewardedAd.load(this, getString(R.string.admob_reward_unit_id), new AdRequest.Builder().build(), new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardAd) {
                    // 広告をロードできた場合
                    binding.actionButton.setVisibility(View.VISIBLE);
                    // The button becomes visible only here, once an ad exists, so taps normally
                    // reach onRewardReceived with unitRewardAd set.
                    unitRewardAd = rewardAd;
                    unitRewardAd.setFullScreenContentCallback(unitAdCallback);
                }
            });
        }
        binding.travelList.setOnClickListener(v -> {openTravelAlbum(v);});
        binding.fortuneCookie.setOnClickListener(v -> {openFortuneCookie(v);});
        binding.actionButton.setOnClickListener(v -> {showRewardDialog(v);});

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_character);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.inflateMenu(R.menu.menu_character);
        toolbar.setNavigationOnClickListener(v -> {closeActivity(v);});
        toolbar.setOnMenuItemClickListener(menuItem -> {return onMenuItemSelected(menuItem);});

        // 動くアイテムの情報を初期化する
        ArrayList<String> wallItemNames = RoomItem.getWallItemNames();
        // A wall item saved under the general placed-item key is removed, so composeFoxImage does
        // not draw it through the placed-item layer.
        if (wallItemNames.contains(prefs.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), ""))) {
            // 古いデータを修正する
            prefs.edit().remove(PrefKey.FOX_PUT_ITEM_TYPE.getKey()).apply();
        }
        if (prefs.contains(PrefKey.FOX_PUT_ITEM_NOW.getKey())) {
            try {
                // SharedPreferences.getString throws ClassCastException when the stored value is
                // not a String. The catch deletes such a value so the later reads in onResume and
                // updateFoxView do not fail.
                prefs.getString(PrefKey.FOX_PUT_ITEM_NOW.getKey(), "");
            } catch (Exception ex) {
                // 読み込めないパズルの情報は削除する
                prefs.edit().remove(PrefKey.FOX_PUT_ITEM_NOW.getKey()).apply();
            }
        }

        // 初回のみ説明を表示する
        if (prefs.getInt(PrefKey.FOX_VISIT_COUNT.getKey(), 0) == 0) {
            // The visit count stays 0 until onResume saves its first new-day pass, so the
            // explanation shows on the first opening.
            ExplainBackofficeDialog.newInstance().show(getSupportFragmentManager(), "ExplainBackOfficeDialog");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The DAO is closed before its helper. shutdown() lets loads already queued finish but
        // accepts no new ones.
        charmRepository.close();
        dbHelper.close();
        charmLoader.shutdown();
    }

    /**
     * 部屋の背景と配置アイテムの画像を合成する
     */
    private void composeFoxImage() {
        // An empty string means nothing is placed in that slot. These four values decide which
        // layers are drawn below.
        String nowPlayingItem = prefs.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), "");
        String nowPlayingWallItem = prefs.getString(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(), "");
        String nowPlayingFloorItem = prefs.getString(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(), "");
        String givingCharmType = prefs.getString(PrefKey.FOX_GIVE_CHARM_TYPE.getKey(), "");

        FoxBehavior fox = new FoxBehavior();
        // During the New Year period, unless the character has recently eaten, a fixed camp
        // background replaces the composed room and no other layer is drawn.
        if ((fox.isNewYearPeriod() && (!fox.isRecentlyEaten(this)))) {
            binding.background.setImageDrawable(null);
            binding.background.setImageBitmap(null);
            binding.background.setImageResource(R.drawable.newyear_camp_bg);
            return;
        }

        // With no item, wall, floor or charm, the method returns and leaves the current background
        // as it is.
        if (("".equals(nowPlayingItem)) && ("".equals(nowPlayingWallItem)) && ("".equals(nowPlayingFloorItem))) {
            if ("".equals(givingCharmType)) {
                return;
            }
        }

        String itemName;

        // The puzzle box swaps to its playing drawable but keeps its own name for placement.
        // "bo_item_puzzle_box" is drawn from "bo_item_puzzle_box_plaing", and the bounds come from
        // "bo_item_puzzle_box".
        if ((showRandomPuzzle) && ("bo_item_puzzle_box".equals(nowPlayingItem))) {
            // パズルを遊んでいる画像に切り替える
            itemName = nowPlayingItem;
            nowPlayingItem = "bo_item_puzzle_box_plaing";
        } else {
            // While the random play picture shows, other interactive items are not drawn. Clearing
            // the name also empties itemName, so the item layer is skipped.
            if ((showRandomPuzzle) && (RoomItem.isInteractive(nowPlayingItem))) {
                nowPlayingItem = "";
            }
            itemName = nowPlayingItem;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Canvas can only draw on a mutable bitmap, so the background is decoded as mutable. The
        // same options are reused for the floor and wall layers.
        options.inMutable = true;
        Bitmap roomImage = BitmapFactory.decodeResource(getResources(), R.drawable.fox_background, options);
        Canvas roomCanvas = new Canvas(roomImage);
        // Records the untransformed canvas state, which the restore before the item layer returns
        // to.
        roomCanvas.save();

        // 床を重ねる
        if (!"".equals(nowPlayingFloorItem)){
            // The floor and wall layers are stretched over the whole room through the destination
            // rect, whatever their own size.
            int resourceId = getResources().getIdentifier(nowPlayingFloorItem, "drawable", getPackageName());
            Bitmap floorImage = BitmapFactory.decodeResource(getResources(), resourceId, options);
            roomCanvas.drawBitmap(floorImage,
                    new Rect(0, 0, floorImage.getWidth(), floorImage.getHeight()),
                    new Rect(0, 0, roomImage.getWidth(), roomImage.getHeight()),
                    null);
        }

        // 壁のアイテムを重ねる
        if (!"".equals(nowPlayingWallItem)){
            // The wall item name goes through getTimeAdjustedName before the drawable lookup, so
            // the drawn picture can differ from the stored name.
            String adjustedWallItem = RoomItem.getTimeAdjustedName(nowPlayingWallItem);
            int resourceId = getResources().getIdentifier(adjustedWallItem, "drawable", getPackageName());
            Bitmap wallImage = BitmapFactory.decodeResource(getResources(), resourceId, options);
            roomCanvas.drawBitmap(wallImage,
                    new Rect(0, 0, wallImage.getWidth(), wallImage.getHeight()),
                    new Rect(0, 0, roomImage.getWidth(), roomImage.getHeight()),
                    null);
        }

        // アイテムを描画する
        if (!"".equals(itemName)) {
            roomCanvas.restore();
            BitmapFactory.Options itemOptions = new BitmapFactory.Options();
            itemOptions.inMutable = true;
            // The drawable comes from nowPlayingItem, while the bounds come from itemName. The two
            // differ only in the puzzle box case above.
            int resourceId = getResources().getIdentifier(nowPlayingItem, "drawable", getPackageName());
            Bitmap itemImage = BitmapFactory.decodeResource(getResources(), resourceId, itemOptions);
            RoomItem item = new RoomItem(0, itemName, 0, 0, true);
            // decodeResource gives null when nothing can be decoded, and then the item layer is
            // skipped.
            if (itemImage != null) {
                roomCanvas.drawBitmap(itemImage,
                        new Rect(0, 0, itemImage.getWidth(), itemImage.getHeight()),
                        item.getBounds(itemImage.getWidth(), itemImage.getHeight(), roomImage.getWidth(), roomImage.getHeight()),
                        null);
            }
        }
        // 護符を重ねる
        if (!"".equals(givingCharmType) && (prefs.getBoolean(PrefKey.FOX_HAS_CHARM.getKey(), false))) {
            int resourceId = getResources().getIdentifier(givingCharmType, "drawable", getPackageName());
            BitmapFactory.Options giftOptions = new BitmapFactory.Options();
            // A large sample size decodes the charm at a small fraction of its source size before
            // it is drawn.
            giftOptions.inSampleSize = 14;
            giftOptions.inMutable = true;
            Bitmap itemImage = BitmapFactory.decodeResource(getResources(), resourceId, giftOptions);
            // The scale, rotate and skew come after every other layer, so only the charm is
            // distorted. The offsets depend on the room size: a 1600×1300 room gives x = -1000 and
            // y = 1000 before the transforms apply.
            roomCanvas.scale(1.0f, 0.8f);
            roomCanvas.rotate(-62.0f);
            roomCanvas.skew(0.4f, 0.2f);
            roomCanvas.drawBitmap(itemImage,
                    -roomImage.getWidth() / 1.6f,
                    roomImage.getHeight() / 1.3f,
                    null);
        }

        // The old drawable is cleared first so the view takes the newly composed bitmap.
        binding.background.setImageDrawable(null);
        binding.background.setImageBitmap(null);
        binding.background.setImageBitmap(roomImage);
    }

    /**
     * しでの数を表示する
     * @param highlight 強調表示するか
     * @param count しでの数
     */
    @SuppressLint("SetTextI18n")
    private void updateShideCount(boolean highlight, int count) {
        // highlight is true only right after a thanks in updateFoxView. Every other call restores
        // the plain colours and typeface.
        binding.shideCount.setText(Integer.valueOf(count).toString());
        if (highlight) {
            binding.shideView.setBackgroundColor(getResources().getColor(R.color.shideHighlight, getTheme() ));
            binding.shideCount.setTextColor(Color.WHITE);
            binding.shideCount.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            binding.shideView.setBackgroundColor(Color.TRANSPARENT);
            binding.shideCount.setTextColor(getResources().getColor(R.color.bo_item_icon_text , getTheme()));
            binding.shideCount.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * 今日の画像をランダムに決定する
     */
    private void pickTodayImage() {
        String[] imageNames = fox.getSleepAnimations();
        // Math.random() is in [0,1), so the index falls in 0..length-1. For example, with 4 names,
        // 0.99 × 4 = 3.96 truncates to 3. updateFoxView reads the stored name, defaulting to
        // "fox_sleep".
        String imageName = imageNames[(int)(Math.random() * imageNames.length)];
        prefs.edit().putString(PrefKey.FOX_TODAY_IMAGE_NAME.getKey(), imageName).apply();
    }

    private void showNewCharmDialog(int charmResId) {
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
        Resources res = getResources();
        // Decoded sampled toward 250×250, then cropped to a centered square whose side is the
        // shorter edge. For example, 250×200 becomes 200×200. The recycle flag releases the source
        // bitmap.
        Bitmap charmBitmap = BitmapLoader.decodeSampledResource(res, charmResId, 250, 250);
        int size = Math.min(charmBitmap.getWidth(), charmBitmap.getHeight());
        Bitmap charmAvatar = ThumbnailUtils.extractThumbnail(charmBitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        builder.setIcon(new BitmapDrawable(getResources(), charmAvatar));
        builder.setTitle(getString(R.string.dialog_title_get_new_charm));
        builder.setMessage(getString(R.string.dialog_message_get_new_charm));
        // Each cancel helper below only cancels its dialog; they exist as targets for the button
        // lambdas.
        builder.setNegativeButton(getString(R.string.MSG_DIALOG_CLOSE), (dialog, which) -> {cancelCharmDialog(dialog, which);});
        builder.create().show();
    }

    /**
     * ランダムに日記を選んで保存する
     */
    private void pickDiary() {
        try {
            String[] diaries;
            // When a charm has been given (FOX_HAS_CHARM), the thanks diaries are used instead of
            // the plain ones.
            if (prefs.getBoolean(PrefKey.FOX_HAS_CHARM.getKey(), false)) {
                diaries = getResources().getStringArray(R.array.character_thanks_diaries);
            } else {
                diaries = getResources().getStringArray(R.array.character_diaries);
            }
            // An empty array gives index 0 and throws. The empty catch then keeps the previous
            // FOX_LAST_DIARY.
            String diary = diaries[(int)(Math.random() * diaries.length)];
            // apply() updates the in-memory preferences at once, so onCharmPresented can read the
            // new diary straight back.
            prefs.edit().putString(PrefKey.FOX_LAST_DIARY.getKey(), diary).apply();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCharmReady() {

        // The give button stays hidden until the load below delivers an object. onDateExtended
        // ignores taps while extendRewardAd is null.
        Fragment charmFragment = getSupportFragmentManager().findFragmentByTag("charmDialog");
        // The give button stays hidden until an extension ad exists.
        if (charmFragment instanceof CharmDialog) {
            ((CharmDialog) charmFragment).hideGiveButton();
        }

        FullScreenContentCallback extendAdCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropping the object makes later onDateExtended calls do nothing until
                // onCharmReady loads again.
                extendRewardAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        };
        // Every call requests a new ad. The dialog may have closed before the load finishes, so it
        // is looked up again by tag.
        RewardedAd.load(this, getString(R.string.admob_reward_extend_limit), new AdRequest.Builder().build(), new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardAd) {
                FragmentManager manager = getSupportFragmentManager();
                Fragment fragment = manager.findFragmentByTag("charmDialog");
                if ((fragment != null) && (fragment instanceof CharmDialog)) {
                    ((CharmDialog) fragment).showGiveButton();
                }
                // 広告をロードできた場合
                extendRewardAd = rewardAd;
                extendRewardAd.setFullScreenContentCallback(extendAdCallback);
            }
        });
    }

    /**
     * 広告を見て好感度を上げるダイアログ
     */
    @Override
    public void onRewardReceived() {
        // 表示する広告がない場合は待つように通知する
        if (unitRewardAd == null) {
            // Covers both an ad that has not loaded yet and one already dismissed, which the
            // dismiss callback nulls.
            Toast.makeText(getApplicationContext(), getString(R.string.reward_wait), Toast.LENGTH_SHORT).show();
            return;
        }
        // The reward lambda runs only when the ad grants its reward. Closing the ad early gives no
        // bell.
        unitRewardAd.show(this, (rewardItem) -> {onRewardGranted(rewardItem);});

    }

    /**
     * 好感度を上げる
     * @param rewardItem アドモブの報酬アイテム
     */
    private void onRewardGranted(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
        showBellReward();
    }

    private void updateCharmGrid() {
        // One column when there are no charms, three otherwise. A new layout manager is set on
        // each call.
        int columnCount = (charms.size() > 0) ? 3 : 1;
        GridLayoutManager manager = new GridLayoutManager(this, columnCount);
        binding.charmRecyclerView.setLayoutManager(manager);
        charmAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on a worker thread. A failed query keeps the previous list. The new list and the grid
     * update are always posted to the main looper.
     */
    private void loadCharms() {
        try {
            // Expired rows are deleted before the query, so the grid never receives them.
            charmRepository.deleteExpired();
            ArrayList<Charm> loaded = charmRepository.getCharmsForBrivoro(-999);
            // The list is swapped on the main thread, so the field and the adapter change
            // together.
            handler.post(() -> {charms = loaded; charmAdapter.setCharms(charms);});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Posted even after a failed query, so the grid is refreshed with the previous list. Posts
        // run in order, after the swap above.
        handler.post(() -> {updateCharmGrid();});
    }

    @Override
    public void onCharmPresented(String charmName) {
        ensureCharmRepository();

        // A result of -1 is treated as failure. The counters and charm type are then left as they
        // were.
        int result = charmRepository.deleteByImage(charmName);
        if (result == -1) {
            Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), BaseTransientBottomBar.LENGTH_SHORT).show();

        } else {
            // Counter, charm type and the has-charm flag are written together. For example, a
            // count of 2 becomes 3.
            SharedPreferences.Editor editor = prefs.edit()
                    .putInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), prefs.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) + 1)
                    .putString(PrefKey.FOX_GIVE_CHARM_TYPE.getKey(), charmName)
                    .putBoolean(PrefKey.FOX_HAS_CHARM.getKey(), true);
            // commit() is synchronous and reports failure, so the success message shows only once
            // the values are stored.
            if (!editor.commit()) {
                Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), BaseTransientBottomBar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(binding.getRoot(), getResources().getString(R.string.present_charm_complete), BaseTransientBottomBar.LENGTH_SHORT).show();
                // 新しい日記を書く
                pickDiary();
                binding.diary.setText(prefs.getString(PrefKey.FOX_LAST_DIARY.getKey(), ""));
                composeFoxImage();
            }
        }
        // The grid is reloaded whether the delete succeeded or not.
        reloadCharms();
    }

    @Override
    public void onDateExtended(int charmId, long remained) {

        // Taps while no extension ad is loaded do nothing. The grant lambda runs only when the
        // reward is earned.
        if (extendRewardAd != null) {
            extendRewardAd.show(this, (rewardItem) -> {extendCharmAfterReward(charmId, remained, rewardItem);});
        }
    }

    private void extendCharmAfterReward(int charmId, long remained, com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
        extendCharmDays(charmId, remained);
    }

    public void extendCharmDays(int charmId, long remained) {
        ensureCharmRepository();

        // remained is written as the charm's new expiry; it is compared below with
        // System.currentTimeMillis(). Success means at least one row changed.
        int changedRow = charmRepository.updateExpireAt(charmId, remained);
        if (changedRow > 0) {
            // 成功したらダイアログによる通知を表示する
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.successExtendExpiredDay));
            builder.setNegativeButton(getString(R.string.MSG_DIALOG_CLOSE), (dialog, which) -> {cancelExtendDialog(dialog, which);});
            builder.create().show();
            // ダイアログの表示も更新する
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("charmDialog");
            // The open dialog shows the new date. Its give button is hidden because the ad has
            // been used.
            if ((fragment != null) && (fragment instanceof CharmDialog)) {
                ((CharmDialog) fragment).showDate(remained);
                ((CharmDialog) fragment).hideGiveButton();
            }
        } else {
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.failReward));
            builder.setNegativeButton(getString(R.string.MSG_DIALOG_CLOSE), (dialog, which) -> {cancelFailDialog(dialog, which);});
            builder.create().show();
        }

        // 期限が七日後以内なら広告を読み込む
        if (remained < (System.currentTimeMillis() + (DateUtils.DAY_IN_MILLIS * 7L))) {
            onCharmReady();
        }
    }

    private static void cancelExtendDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void cancelFailDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void cancelCharmDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void cancelBellDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void showBellReward() {
        // 広告ボタンを隠す
        binding.actionButton.setVisibility(View.GONE);
        boolean isRewarded = false;
        boolean foundCharm = false;

        int bellCount = prefs.getInt(PrefKey.FOX_BELL_COUNT.getKey(), 0);
        // Bells run from 0 to 9. At 9, the reward becomes a charm and the count resets; below 9,
        // one bell is added. So 9 leads to a charm and 0, while 4 becomes 5. A failed charm leaves
        // the count and reward time unchanged.
        if (bellCount >= 9) {
            foundCharm = giveRandomCharm();
            if (foundCharm) {
                // 呪文を入手した場合は好感度を0にする
                bellCount = 0;
                isRewarded = true;
            }
        } else {
            bellCount += 1;
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.dialog_message_get_bell));
            builder.setNegativeButton(getString(R.string.MSG_DIALOG_CLOSE), (dialog, which) -> {cancelBellDialog(dialog, which);});
            builder.create().show();

            isRewarded = true;
        }

        if (isRewarded) {
            // 報酬を受け取った日時を記録する
            GregorianCalendar now = new GregorianCalendar(TimeZone.getDefault());
            // Storing FOX_LAST_REWARD_AT as now makes onCreate skip the ad load for the rest of
            // today. If commit() fails, the same values are queued again with apply().
            if (!prefs.edit().putInt(PrefKey.FOX_BELL_COUNT.getKey(), bellCount).putLong(PrefKey.FOX_LAST_REWARD_AT.getKey(), now.getTimeInMillis()).commit()) {
                // 失敗した場合の再実行
                prefs.edit().putInt(PrefKey.FOX_BELL_COUNT.getKey(), bellCount).putLong(PrefKey.FOX_LAST_REWARD_AT.getKey(), now.getTimeInMillis()).apply();
            }
            // 好感度をアダプタに反映する、宿り言の文言はここでは特に変えない
            bellAdapter.setCount(bellCount);
            bellAdapter.notifyDataSetChanged();
            // The "no bell" text shows only at zero, for example right after a charm is received.
            binding.noBellText.setVisibility(bellCount == 0 ? View.VISIBLE : View.GONE);
        } else {
            Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), BaseTransientBottomBar.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void reloadCharms() {
        // The DAO is reopened on the main thread before the task is queued, because loadCharms
        // uses charmRepository without reopening it.
        ensureCharmRepository();
        // The query runs off the main thread. Overlapping calls are queued behind one another.
        charmLoader.execute(CharacterActivity.this::loadCharms);
    }

    @Override
    public void onResume() {
        super.onResume();

        int visitCount = prefs.getInt(PrefKey.FOX_VISIT_COUNT.getKey(), 0);
        int bellCount = prefs.getInt(PrefKey.FOX_BELL_COUNT.getKey(), 0);
        // A missing last visit reads as 0, which falls on a different day of year from now in most
        // cases.
        Calendar today = new GregorianCalendar(TimeZone.getDefault());
        Calendar lastVisit = new GregorianCalendar(TimeZone.getDefault());
        lastVisit.setTimeInMillis(prefs.getLong(PrefKey.FOX_LAST_VISIT_DATE.getKey(), 0));

        boolean newDay = false;
        // 日付が変わったか、前回の訪問からほぼ一日経っていれば新しい訪問とする
        if ((lastVisit.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) || (System.currentTimeMillis() - prefs.getLong(PrefKey.FOX_LAST_VISIT_DATE.getKey(), 0) > 86394000L)) {
            visitCount += 1;
            newDay = true;
        }
        // The adapters are reattached on every resume before the reload is queued.
        binding.charmRecyclerView.setAdapter(charmAdapter);
        binding.bellRecyclerView.setAdapter(bellAdapter);

        reloadCharms();

        // 日付が変わっていたら
        if (newDay) {
            // 鈴が貯まっていたら宿り言を渡して鈴をリセットする
            if (bellCount >= 9) {
                if (giveRandomCharm()) {
                    bellCount = 0;
                }
            } else {
                bellCount = bellCount + 1;
            }

            // 三日以上あけて開いた場合は感謝の準備をキャンセルする
            int wantThanks = prefs.getInt(PrefKey.FOX_THX_STEP.getKey(), 0);
            // Reads the previous visit time before the commit below overwrites it. This order is
            // needed for the three-day check.
            boolean longTimeNoOpen = ((System.currentTimeMillis() - prefs.getLong(PrefKey.FOX_LAST_VISIT_DATE.getKey(), 0)) > (DateUtils.DAY_IN_MILLIS * 3));
            // A thanks needs a recent visit, a placed item, and a visit count that is a multiple
            // of the threshold. With a threshold of 150, visits 150, 300 and so on qualify.
            boolean needThanks = ((!longTimeNoOpen) && (!(prefs.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), "").equals(""))) && (visitCount >= getRewardThreshold()) && (visitCount % getRewardThreshold() == 0));
            if (needThanks) {
                wantThanks = 1;
            }
            // A gap of more than three days resets even a thanks already in progress to step 0.
            if (longTimeNoOpen) {
                wantThanks = 0;
            }

            // 訪問の情報を保存する
            if (!prefs.edit().putInt(PrefKey.FOX_THX_STEP.getKey(), wantThanks)
                    .putInt(PrefKey.FOX_BELL_COUNT.getKey(), bellCount)
                    .putInt(PrefKey.FOX_VISIT_COUNT.getKey(), visitCount)
                    .putBoolean(PrefKey.FOX_HAS_CHARM.getKey(), false)
                    .putLong(PrefKey.FOX_LAST_VISIT_DATE.getKey(), System.currentTimeMillis())
                    .commit()) {
                Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), BaseTransientBottomBar.LENGTH_SHORT).show();
            }
            // 十二分の一の確率で、長く感謝がなければ日記を書きたがる
            Random random = new Random();
            // With a one-in-twelve chance, and only when the latest thanks is more than seven days
            // old, a fixed diary and image are stored instead of random ones.
            if ((random.nextInt(12) == 0) && (isLongAbsence())) {
                prefs.edit().putString(PrefKey.FOX_LAST_DIARY.getKey(), getString(R.string.fox_want_write_diary)).putString(PrefKey.FOX_TODAY_IMAGE_NAME.getKey(), "fox_sleep_write_d").apply();
            } else {
                // 日記と今日の画像をランダムに決める
                pickDiary();
                pickTodayImage();
            }
        }

        // The bell count is shown on every resume, not only on a new day.
        bellAdapter.setCount(bellCount);
        bellAdapter.notifyDataSetChanged();
        binding.noBellText.setVisibility(bellCount == 0 ? View.VISIBLE : View.GONE);

        // ランダムにアイテムで遊んでいる姿を表示するかを決める
        showRandomPuzzle = prefs.getString(PrefKey.FOX_PUT_ITEM_NOW.getKey(), "").equals("") && new Random().nextInt(5) == 1;
        FoxBehavior fox = new FoxBehavior();
        // updateFoxView runs first because some of its paths clear showRandomPuzzle.
        // composeFoxImage then draws the normal item instead of the play picture.
        updateFoxView(prefs);
        composeFoxImage();

        // With no stored return time, the default equals now and the notice is hidden. A stored
        // time already in the past shows it.
        if (prefs.getLong(PrefKey.FOX_TRAVEL_BACK_AT.getKey(), today.getTimeInMillis()) < today.getTimeInMillis()) {
            binding.travelListNotice.setVisibility(View.VISIBLE);
        } else {
            binding.travelListNotice.setVisibility(View.GONE);
        }

        // The tag lookup keeps repeated resumes from stacking a second copy of the same dialog
        // while the recent-eat state lasts.
        if ((fox.getLastEatAnimation(this).equals("fox_cafe_owl")) && (fox.isRecentlyEaten(this)) && (getSupportFragmentManager().findFragmentByTag("fox_cafe_owl") == null)) {
            CafeOwlDialog.newInstance(true).show(getSupportFragmentManager(), "fox_cafe_owl");
        }
        if ((fox.getLastEatAnimation(this).equals("fox_play_tic_tac_toe")) && (fox.isRecentlyEaten(this)) && (getSupportFragmentManager().findFragmentByTag("fox_play_tic_tac_toe") == null)) {
            long ticTacEndAt = prefs.getLong(PrefKey.FOX_LAST_EAT_DATE.getKey(), 0);
            // The argument is true when the game ended more than a minute before this resume's
            // time. An end 30 seconds earlier passes false.
            TicTacToeDialog.newInstance(!((today.getTimeInMillis() - ticTacEndAt) <= (1000 * 60))).show(getSupportFragmentManager(), "fox_play_tic_tac_toe");
        }
        if ((fox.getLastEatAnimation(this).equals("fox_rest")) && (fox.isRecentlyEaten(this)) && (getSupportFragmentManager().findFragmentByTag("fox_rest") == null)) {
            GiftItemRestDialog.newInstance(true).show(getSupportFragmentManager(), "fox_rest");
        }

    }

    /**
     * DAOが使えない状態なら作り直す
     */
    private void ensureCharmRepository() {
        // A new DAO is built over the writable database when the current one is missing or reports
        // itself closed.
        if ((charmRepository == null) || (charmRepository.isClosed())  || (!charmRepository.isOpen())) {
            charmRepository = new CharmDao(dbHelper.getWritableDatabase());
        }
    }

    /**
     * ランダムな宿り言を入手する
     * @return 宿り言の入手に成功したらtrue
     */
    private boolean giveRandomCharm() {
        ensureCharmRepository();
        try {
            ArrayList<String> names = Charm.getCharmImageNames();
            // An empty name list makes nextInt(0) throw. That is caught below, shown as an error,
            // and returns false.
            String randomName = names.get(new Random().nextInt(names.size()));
            // -1 from the insert is treated as failure. On success the new charm is tied to this
            // widget's id.
            if (charmRepository.insertCharm(widgetId, randomName) != -1) {
                // 宿り言を入手したことを設定に書き込む
                prefs.edit().putBoolean(PrefKey.FOX_CHARM_EXPERIENCE.getKey(), true).apply();
                showNewCharmDialog(getResources().getIdentifier(randomName, "drawable", getPackageName()));
                // The dialog is shown and the grid reload queued before returning true, so callers
                // only reset their bell count.
                reloadCharms();
                return true;
            } else {
                Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), BaseTransientBottomBar.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception ex) {
            Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), BaseTransientBottomBar.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * しでの数から感謝の閾値を返す
     */
    private int getRewardThreshold() {
        // Worked values for the SHIDE_COUNT bands: 0–10 gives 100, 50 gives 150, 1000 gives 250,
        // 1001 gives 300.
        int threshold = 100;

        // しでの数に応じて調整する
        int count = prefs.getInt(PrefKey.SHIDE_COUNT.getKey(), 0);
        if (11 <= count && count <= 100) {
            threshold = 150;
        } else if (101 <= count && count <= 500) {
            threshold = 200;
        } else if (501 <= count && count <= 1000) {
            threshold = 250;
        } else if (1000 < count) {
            threshold = 300;
        }

        return threshold;
    }

    /**
     * 最新の感謝の更新日時から七日以上経っているかどうかを返す
     */
    private boolean isLongAbsence() {
        ensureCharmRepository();
        boolean absent = false;
        try {
            ThanksDao thanksDao = new ThanksDao(dbHelper.getWritableDatabase());
            Thank latestThank = thanksDao.findLatest();
            Calendar today = new GregorianCalendar(TimeZone.getDefault());
            // The DAO is closed before the comparison; only the timestamp is used after this.
            thanksDao.close();
            // 更新日時から七日を超えていれば不在とする
            if ((today.getTimeInMillis() - latestThank.getUpdatedAt()) > (DateUtils.DAY_IN_MILLIS * 7)) {
                absent = true;
            }
        } catch (Exception ex) {
            // スローした場合は何もしない
        }
        return absent;
    }

    /**
     * 宿り言を表示する
     */
    private void showCharmDialog(View view, String charmName) {
        // The "charmDialog" tag is what onCharmReady, the ad load callback and extendCharmDays
        // look up.
        CharmDialog.newInstance(-999, charmName, true).show(getSupportFragmentManager(), "charmDialog");
    }

    private void openTravelAlbum(View view) {
        Intent i = new Intent(CharacterActivity.this, TravelAlbumActivity.class);
        startActivity(i);
    }

    private void openFortuneCookie(View view) {
        Intent i = new Intent(CharacterActivity.this, FotuneCookieActivity.class);
        startActivity(i);
    }

    private void showRewardDialog(View view) {
        BellRewardDialog.newInstance().show(getSupportFragmentManager(), "rewardDialog");
    }

    private void closeActivity(View view) {
        finish();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        // Opens the item screen from the toolbar menu. A home id finishes the screen. Other items
        // return false so they are not consumed.
        if (item.getItemId() == R.id.item) {
            Intent intent = new Intent(getApplicationContext(), CharacterItemActivity.class);
            startActivity(intent);
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;

        }
        return false;
    }

    /**
     * キャラクタの状態に応じたアニメーションとテキスト表示を行う
     * @param prefs SharedPreferences
     */
    @SuppressLint("SetTextI18n")
    private void updateFoxView(SharedPreferences prefs) {
        FoxBehavior fox = new FoxBehavior();
        // キャラクタ画像を読み込む
        String imageName = prefs.getString(PrefKey.FOX_TODAY_IMAGE_NAME.getKey(), "fox_sleep");
        binding.background.setVisibility(View.VISIBLE);
        binding.chara.setImageDrawable(null);
        binding.chara.setImageBitmap(null);

        // ありがとうの件数を表示する
        int thanks = prefs.getInt(PrefKey.SHIDE_COUNT.getKey(), 0);
        // The count is first shown without highlight; the thanks branch below redraws it
        // highlighted.
        updateShideCount(false, thanks);

        // After eating, the after-eating picture shows, except for "fox_rest", which onResume
        // shows as a dialog instead.
        if ((fox.isRecentlyEaten(this)) && !(fox.getLastEatAnimation(this).equals("fox_rest"))) {
            // アイテムを食べた直後は食べた後のアニメーションを表示する
            String eatType = fox.getLastEatType(this);
            if (eatType.equals("bo_gift_item_show_flower")) {
                binding.diary.setText(randomFlowerMessage() + "\n" + FoxBehavior.getFlowerName(this, prefs.getString(PrefKey.FLOWER_TYPE.getKey(), "")));
                // 花束の画像を重ねて表示する
                showFlowerImage();
            } else if (eatType.contains("bo_gift_item_sweet_")) {
                // 甘味だった場合は種類に応じてメッセージを切り替える
                String[] nameParts = eatType.split("_");
                // The last underscore-separated part is the sweet's number. "bo_gift_item_sweet_3"
                // gives 3 and the string resource "bo_gift_item_sweet_3_message", passed to
                // setText as a resource id.
                int sweetNumber = Integer.parseInt(nameParts[nameParts.length - 1]);
                binding.diary.setText(getResources().getIdentifier("bo_gift_item_sweet_" + sweetNumber + "_message", "string", getPackageName()));
                // 甘味のアニメーションは三種類からランダムに決定し、甘味の画像を重ねる
                showSweetGiftImage(sweetNumber);
            } else {
                binding.diary.setText(fox.getItemName(this, fox.getLastEatType(this)));
                int imageId = getResources().getIdentifier(fox.getLastEatAnimation(this), "drawable", getPackageName());
                binding.chara.setImageResource(imageId);
            }
        } else {

            String leftItemImageName = prefs.getString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), "");
            // 現在のイベントを取得する
            FoxBehavior.FoxEvent event = fox.getCurrentEvent(this);

            GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);

            // first is the play animation drawable and second its text resource; -1 means none, as
            // the checks further down use them.
            Pair<Integer, Integer> displayResources = RoomItem.getDisplayResources(leftItemImageName);

            if (fox.isNewYearPeriod()) {
                // キャンプのアニメーション
                if (event != FoxBehavior.FoxEvent.PUT_ITEM) {
                    binding.diary.setText("");
                    List<Integer> animationImages = new ArrayList<Integer>();
                    Random random = new Random();
                    // Daytime is hours 6 to 20. At 14:00 the list holds the smile, plus three more
                    // with a one-in-three chance, and each entry is equally likely to be picked.
                    if (currentHour < 21 && currentHour > 5) {
                        animationImages.add(R.drawable.newyear_camp_smile);
                        if (random.nextInt(3) == 0) {
                            animationImages.add(R.drawable.newyear_camp_mm_smile);
                            animationImages.add(R.drawable.newyear_camp_nudle);
                            animationImages.add(R.drawable.newyear_camp_mm_relux);
                        }
                    } else {
                        animationImages.add(R.drawable.newyear_camp_smile_w);
                        animationImages.add(R.drawable.newyear_camp_drink_w);
                        if (random.nextInt(2) == 0) {
                            animationImages.add(R.drawable.newyear_camp_mm_smile_w);
                        }
                        if (random.nextInt(3) == 0) {
                            animationImages.add(R.drawable.newyear_camp_mm_relux_w);
                            animationImages.add(R.drawable.newyear_camp_nudle_w);
                        }
                    }
                    binding.chara.setImageResource(animationImages.get(random.nextInt(animationImages.size())));
                    return;
                }

                // A New Year placed-item event shows the item's message. The key is removed so the
                // message appears once. No character image is set here, since it was cleared
                // above.
                String nowPlayingItem = prefs.getString(PrefKey.FOX_PUT_ITEM_NOW.getKey(), "");
                RoomItem activeItem = new RoomItem(0, nowPlayingItem, 0, 0, true);
                binding.diary.setText(activeItem.getMessage(getApplicationContext()));
                prefs.edit().remove(PrefKey.FOX_PUT_ITEM_NOW.getKey()).apply();

            } else if (event == FoxBehavior.FoxEvent.PUT_ITEM) {
                String nowPlayingItem = prefs.getString(PrefKey.FOX_PUT_ITEM_NOW.getKey(), "");
                RoomItem activeItem = new RoomItem(0, nowPlayingItem, 0, 0, true);
                binding.diary.setText(activeItem.getMessage(getApplicationContext()));
                int resourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                binding.chara.setImageResource(resourceId);
                // Removing the pending item key makes the placed-item message show only once.
                prefs.edit().remove(PrefKey.FOX_PUT_ITEM_NOW.getKey()).apply();

            } else if (prefs.getInt(PrefKey.FOX_THX_STEP.getKey(), 0) > 0) {
                // Thanks has two steps: step 1 shows the getting-ready picture and moves to 2, and
                // the next update shows the thanks, adds one to the count and resets the step to
                // 0.
                if (prefs.getInt(PrefKey.FOX_THX_STEP.getKey(), 0) == 1) {
                    // 一回目、ありがとうを言うための準備をする狐の画像に切り替える
                    binding.diary.setText("");
                    binding.chara.setImageResource(R.drawable.fox_thx_ready);
                    prefs.edit().putInt(PrefKey.FOX_THX_STEP.getKey(), 2).apply();
                    return;
                } else {
                    String[] thanksMessages = getResources().getStringArray(R.array.character_thanksfull_msgs);
                    String thanksString = thanksMessages[(int)(Math.random() * thanksMessages.length)];
                    binding.diary.setText(thanksString);

                    binding.chara.setImageResource(R.drawable.fox_thx);

                    // ありがとうの件数を更新する
                    int newCount = prefs.getInt(PrefKey.SHIDE_COUNT.getKey(), 0) + 1;
                    // ありがとうの件数を設定に書き込み、感謝の段階を戻す
                    prefs.edit().putInt(PrefKey.SHIDE_COUNT.getKey(), newCount).putInt(PrefKey.FOX_THX_STEP.getKey(), 0).apply();

                    updateShideCount(true, newCount);
                    return;
                }

            } else if (event == FoxBehavior.FoxEvent.MOON_01) {
                // 月見のイベントでは部屋の画像を隠す
                binding.diary.setText(getString(R.string.fox_event_moon01));
                // The event pictures in the branches below hide the room background, which
                // composeFoxImage would otherwise draw behind them.
                binding.background.setVisibility(View.INVISIBLE);
                binding.chara.setImageResource(R.drawable.fox_event_moon01);
                return;
            } else if (event == FoxBehavior.FoxEvent.MOON_23) {
                // 月見のイベントでは部屋の画像を隠す
                binding.diary.setText("");
                binding.background.setVisibility(View.INVISIBLE);
                binding.chara.setImageResource(R.drawable.fox_event_star);
                return;
            } else if (event == FoxBehavior.FoxEvent.END_SUMMER) {
                // 旅からの帰り道に夕日を見つめるアニメーション
                binding.diary.setText("");
                binding.background.setVisibility(View.INVISIBLE);
                binding.chara.setImageResource(R.drawable.fox_event_travel_sunset);
                return;
            } else if (event == FoxBehavior.FoxEvent.HANAMI_UME) {
                // 梅の花見の絵を表示する
                String[] diaries = getResources().getStringArray(R.array.character_diaries);
                String diary = diaries[(int)(Math.random() * diaries.length)];
                binding.diary.setText(diary);
                binding.background.setVisibility(View.INVISIBLE);
                binding.chara.setImageResource(R.drawable.fox_event_hanami_ume);
                return;
            } else if (event == FoxBehavior.FoxEvent.HANAMI_SAKURA) {
                // 桜の花見の絵を表示する
                String[] diaries = getResources().getStringArray(R.array.character_diaries);
                String diary = diaries[(int)(Math.random() * diaries.length)];
                binding.diary.setText(diary);
                binding.background.setVisibility(View.INVISIBLE);
                binding.chara.setImageResource(R.drawable.fox_event_hanami_sakura);
                return;
            } else if (event == FoxBehavior.FoxEvent.STUDY) {
                binding.diary.setText(getString(R.string.fox_study_message));
                binding.chara.setImageResource(R.drawable.fox_study);
            } else if (event == FoxBehavior.FoxEvent.GHOST) {
                binding.diary.setText(getString(R.string.fox_play_ghost));
                binding.chara.setImageResource(R.drawable.fox_play_ghost);
            } else if (event == FoxBehavior.FoxEvent.MIDNIGHT_NO_SLEEP) {
                binding.diary.setText(getString(R.string.fox_event_midnight_no_sleep));
                binding.chara.setImageResource(R.drawable.fox_event_midnight_no_sleep);
                return;
            } else if (event == FoxBehavior.FoxEvent.NEW_DAY) {
                // 新しい日のアニメーション
                binding.diary.setText("");
                binding.chara.setImageResource(R.drawable.fox_event_new_day);
                return;
            } else if (event == FoxBehavior.FoxEvent.SLEEP_IN_OUTDOOR) {
                // 外で寝ちゃってそう
                binding.diary.setText("");
                binding.chara.setImageResource(R.drawable.fox_event_sleep_in_outdoor);
                return;
            } else if (showRandomPuzzle && !imageName.contains("sea_otter") && displayResources.first != -1) {
                // 配置アイテムで遊んでいるアニメーションを表示する
                binding.chara.setImageResource(displayResources.first);

                if (displayResources.second != -1) {
                    // アニメーションにテキストが対応するものは入力する
                    binding.diary.setText(getString(displayResources.second));
                } else {
                    binding.diary.setText("");
                }
                return;
            } else {
                // The default is the stored diary and today's image.
                binding.diary.setText(prefs.getString(PrefKey.FOX_LAST_DIARY.getKey(), ""));
                int resourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                binding.chara.setImageResource(resourceId);
                return;
            }
        }
        // Reached only by the eaten, placed-item, STUDY and GHOST paths. Clearing the flag here
        // makes the following composeFoxImage draw the placed item normally.
        showRandomPuzzle = false;
    }

    private String randomFlowerMessage() {
        try {
            String[] flowerMessages = this.getResources().getStringArray(R.array.character_flower_msg);
            // An empty message array throws on index 0, which is caught and gives an empty
            // message.
            return flowerMessages[(int)(Math.random() * flowerMessages.length)];
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 甘味を食べる絵に甘味の画像を重ねる
     * @param sweetNumber 甘味の番号
     */
    private void showSweetGiftImage(int sweetNumber) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Integer[] animationImages = new Integer[] {
                R.drawable.fox_eat_sweet_1,
                R.drawable.fox_eat_sweet_2,
                R.drawable.fox_eat_sweet_3,
        };
        // One of the three eating pictures is picked at random and decoded as mutable so the sweet
        // can be drawn onto it.
        Integer imageId = animationImages[(int)(Math.random() * animationImages.length)];
        Bitmap roomImage = BitmapFactory.decodeResource(getResources(), imageId, options);
        Canvas roomCanvas = new Canvas(roomImage);
        roomCanvas.save();
        roomCanvas.restore();

        BitmapFactory.Options itemOptions = new BitmapFactory.Options();
        itemOptions.inMutable = true;
        int resourceId = getResources().getIdentifier("bo_gift_item_sweet_" + sweetNumber, "drawable", getPackageName());
        Bitmap itemImage = BitmapFactory.decodeResource(getResources(), resourceId, itemOptions);
        // The sweet is drawn in a square whose side is 13% of the picture width, starting 46%
        // across and 60% down. On a 1000×800 picture this gives 460,480 to 590,610.
        int left = (int) (roomImage.getWidth() * 0.46);
        int top = (int) (roomImage.getHeight() * 0.60);
        int right = left + (int) (roomImage.getWidth() * 0.13);
        int bottom = top + (int) (roomImage.getWidth() * 0.13);
        roomCanvas.drawBitmap(itemImage,
                new Rect(0, 0, itemImage.getWidth(), itemImage.getHeight()),
                new Rect(left, top, right, bottom),
                null);

        binding.chara.setImageDrawable(null);
        binding.chara.setImageBitmap(null);
        binding.chara.setImageBitmap(roomImage);
    }

    /**
     * 花を見せる絵に花の画像を重ねる
     */
    private void showFlowerImage() {
        String typeName = prefs.getString(PrefKey.FLOWER_TYPE.getKey(), "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap roomImage = BitmapFactory.decodeResource(getResources(), R.drawable.fox_show_flower, options);
        Canvas roomCanvas = new Canvas(roomImage);
        roomCanvas.save();
        roomCanvas.restore();

        BitmapFactory.Options itemOptions = new BitmapFactory.Options();
        itemOptions.inMutable = true;
        // The flower drawable is looked up by the stored type name. getFlowerBounds places it for
        // that type within the picture size.
        int resourceId = getResources().getIdentifier(typeName, "drawable", getPackageName());
        Bitmap itemImage = BitmapFactory.decodeResource(getResources(), resourceId, itemOptions);
        roomCanvas.drawBitmap(itemImage,
                new Rect(0, 0, itemImage.getWidth(), itemImage.getHeight()),
                FoxBehavior.getFlowerBounds(typeName, roomImage.getWidth(), roomImage.getHeight()),
                null);

        binding.chara.setImageDrawable(null);
        binding.chara.setImageBitmap(null);
        binding.chara.setImageBitmap(roomImage);
    }
}
