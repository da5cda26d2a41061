/*
 * Shows a grid of items that can be given, fetched and placed, built from fixed name lists, the
 * rows of a DB table and a charm count kept in shared preferences. onResume, onGetRequested and a
 * successful onGiftRequested each queue loadItems on a single-thread executor. loadItems rebuilds
 * the list off the UI thread and posts a copy to applyItems on the main thread. Tapping a cell
 * opens one of two dialogs, depending on whether the item is a gift. The dialogs call back into
 * the request methods, which write placement keys and the charm count to preferences, insert DB
 * rows and log a "bo_item" analytics event.
 */
package com.gmail.mrt.another.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;

import adapters.BackofficeAdapter;
import adapters.CountItem;
import adapters.GiftItem;
import adapters.ItemKind;
import adapters.BackofficeItem;
import adapters.TitleItem;

import app.binding.RecyclerBaseBinding;
import app.calendar.FoxBehavior;
import app.calendar.FoxDataManager;
import app.calendar.SpacingItemDecoration;
import app.charm.FoxSceneBuilder;
import app.charm.GiftDao;
import app.charm.BrivoroDbHelper;
import app.charm.RoomItem;
import app.charm.TravelDao;
import app.dialog.BackofficeActionDialog;
import app.dialog.BackofficeItemDialog;
import app.brivoro.PrefKey;

import com.gmail.mrt.another.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CharacterItemActivity extends AppCompatActivity
        implements BackofficeActionDialog.BackofficeActionListener, BackofficeItemDialog.BackofficeItemListener {

    /**
     * レイアウトデータバインディング
     */
    RecyclerBaseBinding binding = null;
    /**
     * Bound to the main looper so that loadItems, running on the executor thread, can show its
     * Snackbar and hand results to applyItems.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs the reloads one after another. Only its thread touches items.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Rebuilt in place by loadItems; the adapter only ever receives copies of it.
     */
    private final ArrayList<BackofficeItem> items = new ArrayList<>();
    /**
     * One adapter instance is reused across reloads; its click listener is set once in onCreate.
     */
    private final BackofficeAdapter adapter = new BackofficeAdapter();
    /**
     * Application-context default preferences, read by loadItems and the click listener; the
     * request methods fetch the same default preferences from the activity.
     */
    private SharedPreferences preferences;
    private FirebaseAnalytics analytics;

    /**
     * リスト表示
     */
    private void applyItems(ArrayList<BackofficeItem> loaded) {
        // Must run on the main thread; loadItems posts it with a copy of items.
        adapter.setItems(loaded);
        binding.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * アプリデータベースから情報を読み込み表示リストを更新する
     */
    private void loadItems() {
        // Any exception is printed and reported, and applyItems is still posted. It then shows
        // whatever items holds: the previous list if the failure came before clear().
        try {
            final SQLiteOpenHelper helper = new BrivoroDbHelper(this);
            final SQLiteDatabase db = helper.getWritableDatabase();
            GiftDao dao = new GiftDao(db);
            dao.createTable();
            ArrayList<RoomItem> list = dao.findAll();
            items.clear();
            // The charm count comes first in the list, defaulting to 0 when it was never stored.
            int count = preferences.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0);
            items.add(new CountItem(count));
            // The final order is count, then gift title and gifts, followed by clothes, goods,
            // wall and floor, each category under its title.
            ItemKind kind = ItemKind.GIFT;
            items.add(new TitleItem(getApplicationContext().getString(R.string.title_backoffice_gift_item)));
            FoxBehavior foxBehavior = new FoxBehavior();
            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
            ArrayList<String> giftItemNames = RoomItem.getAvailableGifts(calendar);
            for (String name : giftItemNames) {
                // Gift entries never come from the DB: each is a new RoomItem with id 0, and every
                // one gets the recently-eaten flag from a fresh isRecentlyEaten call.
                items.add(new GiftItem(new RoomItem(0, name, 0L, 0L, foxBehavior.isRecentlyEaten(this)), kind));
            }
            kind = ItemKind.CLOTHES;
            items.add(new TitleItem(getApplicationContext().getString(R.string.title_backoffice_clothes_item)));
            addCategoryItems(RoomItem.getClothesItemNames(), kind, list);
            kind = ItemKind.GOODS;
            items.add(new TitleItem(getApplicationContext().getString(R.string.title_backoffice_item)));
            addCategoryItems(RoomItem.getFurnitureItemNames(), kind, list);
            kind = ItemKind.WALL;
            items.add(new TitleItem(getApplicationContext().getString(R.string.title_backoffice_wall_item)));
            addCategoryItems(RoomItem.getWallItemNames(), kind, list);
            kind = ItemKind.FLOOR;
            items.add(new TitleItem(getApplicationContext().getString(R.string.title_backoffice_floor_item)));
            addCategoryItems(RoomItem.getFloorItemNames(), kind, list);
            dao.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), Snackbar.LENGTH_SHORT).show());
        }
        // A snapshot is posted so that a later loadItems clearing items does not change the list
        // the adapter is showing.
        ArrayList<BackofficeItem> loaded = new ArrayList<>(items);
        handler.post(() -> applyItems(loaded));
    }

    /**
     * 各分類向けアイテムを表示向けに抽出し表示リストに格納する
     *
     * @param resList ベース Resource リスト
     * @param kind    リスト対象カテゴリー
     * @param dbList  DB リスト
     */
    private void addCategoryItems(ArrayList<String> resList, ItemKind kind, ArrayList<RoomItem> dbList) {
        // Output order follows resList, not the DB. Example: resList [a, b] with a DB row of type
        // b gives a placeholder for a with the flag false, then the DB row for b flagged true.
        // Only the first row matching a name is used. Rows whose type is in none of the lists are
        // never shown.
        for (String name : resList) {
            RoomItem roomItem = null;
            for (RoomItem item : dbList) {
                if (item.getType().equals(name)) {
                    roomItem = item;
                    // This mutates the RoomItem object held in dbList, so the flag marks that the
                    // item exists in the DB.
                    roomItem.setFlipped(true);
                    break;
                }
            }
            if (roomItem == null) {
                roomItem = new RoomItem(0, name, 0, 0, false);
            }
            items.add(new GiftItem(roomItem, kind));
        }
    }

    /**
     * DBのアイテムリストを再読み込みする
     */
    @SuppressLint("NotifyDataSetChanged")
    private void reloadItemsAsync() {
        // The DB read never runs on the UI thread, and a reload waits for the one before it.
        executor.execute(this::loadItems);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onPutRequested(String type, ItemKind kind) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // FLOOR, WALL and CLOTHES each have their own key; every other kind, GOODS included,
        // shares FOX_PUT_ITEM_TYPE.
        switch (kind) {
            case FLOOR:
                pref.edit().putString(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(), type).apply();
                break;
            case WALL:
                pref.edit().putString(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(), type).apply();
                break;
            case CLOTHES:
                pref.edit().putString(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey(), type).apply();
                break;
            default:
                pref.edit().putString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), type).apply();
                break;
        }
        // items is not reloaded here; only the current rows are redrawn.
        adapter.notifyDataSetChanged();
        // FOX_PUT_ITEM_NOW records the type placed most recently, whatever its kind.
        pref.edit().putString(PrefKey.FOX_PUT_ITEM_NOW.getKey(), type).apply();

        Bundle param = new Bundle();
        param.putString("id", type);
        param.putString("type", "put");
        param.putInt("give_charm_count", pref.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0));
        analytics.logEvent("bo_item", param);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onGetRequested(String type, ItemKind kind) {

        final SQLiteOpenHelper helper = new BrivoroDbHelper(this);
        final SQLiteDatabase db = helper.getWritableDatabase();
        GiftDao dao = new GiftDao(db);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // commit() writes synchronously and reports success, which gates the rest. It charges 3
        // charms, for example 5 down to 2, and records the type as the current placement.
        boolean success = pref.edit()
                .putInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), pref.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) - 3)
                .putString(PrefKey.FOX_PUT_ITEM_NOW.getKey(), type)
                .commit();
        // Becomes true only when the first commit and the kind-specific commit both succeeded.
        boolean catchTypeSuccess = false;
        // The kind-to-key mapping is the same as in onPutRequested.
        switch (kind) {
            case FLOOR:
                if (success && pref.edit().putString(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(), type).commit()) {
                    catchTypeSuccess = true;
                }
                break;
            case WALL:
                if (success && pref.edit().putString(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(), type).commit()) {
                    catchTypeSuccess = true;
                }
                break;
            case CLOTHES:
                if (success && pref.edit().putString(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey(), type).commit()) {
                    catchTypeSuccess = true;
                }
                break;
            default:
                if (success && pref.edit().putString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), type).commit()) {
                    catchTypeSuccess = true;
                }
                break;
        }
        // Success needs both preference writes and the new DB row for this type.
        if (catchTypeSuccess && dao.insert(type) > 0) {
            Snackbar.make(binding.getRoot(), getResources().getString(R.string.get_backoffice_item_complete), Snackbar.LENGTH_SHORT).show();
        } else {
            if (catchTypeSuccess) {
                // This undoes a placement that was written when no row was inserted. The 3 charms
                // are returned (2 back to 5), and the placement keys are removed.
                pref.edit()
                        .putInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), pref.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) + 3)
                        .remove(PrefKey.FOX_PUT_ITEM_NOW.getKey())
                        .apply();
                switch (kind) {
                    case FLOOR:
                        pref.edit().remove(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey()).apply();
                        break;
                    case WALL:
                        pref.edit().remove(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey()).apply();
                        break;
                    case CLOTHES:
                        pref.edit().remove(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey()).apply();
                        break;
                    default:
                        pref.edit().remove(PrefKey.FOX_PUT_ITEM_TYPE.getKey()).apply();
                        break;
                }
            }
            // Shown for any failure, whether a preference commit failed or the insert returned no
            // positive row id.
            Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), Snackbar.LENGTH_SHORT).show();
        }
        // The DAO and helper are closed on the success and failure paths alike, before the reload
        // opens its own connection.
        dao.close();
        helper.close();
        // Reloading from the DB makes the new row show in the list.
        reloadItemsAsync();
        adapter.notifyDataSetChanged();

        Bundle param = new Bundle();
        param.putString("id", type);
        param.putString("type", "get");
        // The logged count is read after the charge or the refund, so it reflects the final
        // balance.
        param.putInt("give_charm_count", pref.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0));
        analytics.logEvent("bo_item", param);
    }

    @SuppressLint({"NotifyDataSetChanged", "DefaultLocale"})
    @Override
    public void onGiftRequested(String type) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the travel ticket touches the travel table; all other gift types go straight to the
        // eat update below.
        if (type.equals("bo_gift_item_travel_ticket")) {
            final SQLiteOpenHelper helper = new BrivoroDbHelper(this);
            try {
                final SQLiteDatabase db = helper.getWritableDatabase();
                TravelDao dao = new TravelDao(db);
                FoxSceneBuilder builder = new FoxSceneBuilder(0L, null, null, null, 0L);
                builder.generate(this);
                // 20分後に旅から戻る
                dao.insert(builder, System.currentTimeMillis() + 1200000L);
                dao.close();
                pref.edit().putLong(PrefKey.FOX_TRAVEL_BACK_AT.getKey(), System.currentTimeMillis() + 1200000L).apply();
            } catch (Exception e) {
                e.printStackTrace();
                Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), Snackbar.LENGTH_LONG).show();
                // Returning here means a failed travel insert charges no charm and records no eat.
                return;
            } finally {
                helper.close();
            }
        }
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        // One commit costs 1 charm, stores the time and type of the gift, and removes the visitor
        // date.
        boolean eatResult = pref.edit()
                .putLong(PrefKey.FOX_LAST_EAT_DATE.getKey(), calendar.getTimeInMillis())
                .putString(PrefKey.FOX_LAST_EAT_TYPE.getKey(), type)
                .remove(PrefKey.CAFE_DEFINE_VISITOR_DATE.getKey())
                .putInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), pref.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) - 1)
                .commit();
        if (eatResult) {
            if (type.equals("bo_gift_item_show_flower")) {
                pref.edit().putString(PrefKey.FLOWER_TYPE.getKey(), FoxBehavior.pickRandomFlower()).apply();
            }
            if (type.equals("bo_gift_item_cleaning")) {
                pref.edit().putString(PrefKey.FOX_CLEANING_TYPE.getKey(),
                        String.format("fox_cleaning_%d", new Random().nextInt(4) + 1)).apply();
            }
            Snackbar.make(binding.getRoot(), getResources().getString(R.string.give_item_complete), Snackbar.LENGTH_SHORT).show();
            reloadItemsAsync();

            Bundle param = new Bundle();
            param.putString("id", type);
            param.putString("type", "gift");
            param.putInt("give_charm_count", pref.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0));
            analytics.logEvent("bo_item", param);
        } else {
            // Reverses each change the failed commit tried to make: the eat keys and the visitor
            // date are removed, and the charm is returned.
            pref.edit()
                    .remove(PrefKey.FOX_LAST_EAT_DATE.getKey())
                    .remove(PrefKey.FOX_LAST_EAT_TYPE.getKey())
                    .remove(PrefKey.CAFE_DEFINE_VISITOR_DATE.getKey())
                    .putInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), pref.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) + 1)
                    .apply();

            Snackbar.make(binding.getRoot(), getResources().getString(R.string.error), Snackbar.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRemoveRequested(String type, ItemKind kind) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the key for this kind is cleared; FOX_PUT_ITEM_NOW keeps the last placed type.
        switch (kind) {
            case FLOOR:
                pref.edit().remove(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey()).apply();
                break;
            case WALL:
                pref.edit().remove(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey()).apply();
                break;
            case CLOTHES:
                pref.edit().remove(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey()).apply();
                break;
            default:
                pref.edit().remove(PrefKey.FOX_PUT_ITEM_TYPE.getKey()).apply();
                break;
        }
        adapter.notifyDataSetChanged();

        Bundle param = new Bundle();
        param.putString("id", type);
        param.putString("type", "remove");
        param.putInt("give_charm_count", pref.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0));
        analytics.logEvent("bo_item", param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_character_item);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        analytics = FirebaseAnalytics.getInstance(this);

        // GIFT cells open BackofficeItemDialog and all other kinds open BackofficeActionDialog.
        // Both receive the charm count read at tap time.
        adapter.setListener(new BackofficeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String type, ItemKind kind, boolean isGiftItem, boolean isForeignHome) {
                (kind == ItemKind.GIFT
                        ? BackofficeItemDialog.newInstance(type, isGiftItem,
                        preferences.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0))
                        : BackofficeActionDialog.newInstance(type, kind, isGiftItem, isForeignHome,
                        preferences.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0)))
                        .show(getSupportFragmentManager(), getClass().getSimpleName());
            }
        });

        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(4));
        // The grid has five columns. A cell of view type 0 takes one column, so five fit in a row;
        // every other view type fills a whole row of five.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 0 ? 1 : 5;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        // This banner is local to onCreate and is not kept in a field.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_publisher_id));
        AdSize adSize = FoxDataManager.getAdaptiveBannerSize(this);
        adView.setAdSize(adSize);
        LinearLayout adLayout = findViewById(R.id.admob);
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued loadItems finish but accepts no new tasks.
        executor.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Unlike AmuletsActivity, the up button here simply finishes.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * アイテム読み込み処理
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this single call produces the first load as well as
        // the refresh after returning to the screen.
        reloadItemsAsync();
    }
}
