/*
 * Hosts the wish screen for one home-screen widget: two swipeable tabs list open and completed
 * wishes, an overlay container shows the editor or a passcode screen, and a banner ad sits below.
 * The widget ID from the launching intent is passed to every fragment it creates. Fragment
 * callbacks for save, delete, check, share and passcode result come back through the listener
 * interfaces it implements. On each resume and after each successful save or delete,
 * updateWishData reads the next wish from the database and, when it differs from the widget's
 * stored settings, rewrites them and broadcasts a widget update. The lock flag in shared
 * preferences drives both the startup passcode overlay and which lock menu item is visible.
 */
package com.gmail.mrt.another.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.gmail.mrt.another.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import adapters.WishListener;

import app.calendar.FoxDataManager;
import app.charm.BrivoroDbHelper;
import app.charm.TodoDao;
import app.charm.Wish;
import app.charm.WishDao;
import app.journal.PasscodeFragment;
import app.journal.WishEditorFragment;
import app.journal.WishListFragment;
import app.journal.CompletedWishListFragment;
import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;

/**
 * 祈念画面
 */
public class WishActivity extends AppCompatActivity
		implements WishListener, WishEditorFragment.Listener, PasscodeFragment.PasscodeListener {
	private WishPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ExtendedFloatingActionButton addButton;
	/**
	 * Widget this screen works on; it is set from the intent in onCreate and handed to the
	 * fragments, the widget settings and the update broadcast.
	 */
	private int widgetId = 0;
	/**
	 * Default shared preferences holding the lock flag and the lock code that the menu handlers
	 * read and write.
	 */
	private SharedPreferences preferences;
	private FirebaseAnalytics analytics;
	
	/** アドビュー */
	private AdView adView;
	
	/**
	 * Used to hide the soft keyboard when the editor overlay closes and when the activity itself
	 * is touched.
	 */
	private InputMethodManager inputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wish);
		// A missing extra yields INVALID_APPWIDGET_ID, which ends the activity; finish() only
		// schedules the close, so the setup below still runs first.
		if((this.widgetId = this.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)) == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// ウィジェットIDが不正の場合は起動できない
			finish();
		}
		Toolbar toolbar = findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
        ActionBar actionbar = this.getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
		
		// Create the adapter that will return a fragment for each of the two
		// primary sections of the activity.
		this.pagerAdapter = new WishPagerAdapter(this.getSupportFragmentManager());
		
		// Set up the ViewPager with the sections adapter.
		this.viewPager = findViewById(R.id.container);
		this.viewPager.setAdapter(this.pagerAdapter);
		
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		this.analytics = FirebaseAnalytics.getInstance(this);
		
		// With the lock flag on, the passcode screen is placed over the overlay container before
		// the lists can be used; its answer arrives in onPasscodeResult.
		if(this.preferences.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false)) {
			FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.overrap_fragment_container, PasscodeFragment.newInstance(this.widgetId), PasscodeFragment.class.getName());
			// The back stack entry lets popFragmentsAndRefresh remove the passcode screen with a
			// single popBackStack once the code is accepted.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
		
		TabLayout tabLayout = findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);
		
		// 追加ボタンの設定
		this.addButton = findViewById(R.id.addMyWIsh);
		this.addButton.setOnClickListener(this::onAddWishClicked);
		
		// アドモブの設定
		this.adView = new AdView(this);
		this.adView.setAdUnitId(this.getResources().getString(R.string.admob_publisher_id));
		// Banner size is computed for this activity, so the ad view gets its unit ID and size
		// before it is added and loaded.
		AdSize adSize = FoxDataManager.getAdaptiveBannerSize(this);
		this.adView.setAdSize(adSize);
		((LinearLayout)findViewById(R.id.admob)).addView(this.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.adView.loadAd(adRequest);
		
		this.inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_wish, menu);
		
			// Which of the two lock items shows is decided in onPrepareOptionsMenu, which runs
			// after this and again after each invalidateOptionsMenu.
			return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		
		if(id == android.R.id.home) {
			// 戻る
			this.finish();
			return true;
		} else if(id == R.id.action_when_locked) {
			// 現在ロック中 -> ロックを解除
			this.preferences.edit().putBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false).apply();
			// Rebuilding the menu makes onPrepareOptionsMenu hide the locked item and show the
			// unlocked one.
			this.invalidateOptionsMenu();
			return true;
		} else if(id == R.id.action_when_unlocked) {
			// 現在ロックしていない -> ロック可能か判定
			// 未ロック状態
			if(this.preferences.getString(PrefKey.THANKS_LOCK_CODE.getKey(), "").equals("")) {
				// コード未入力
				// 入力ダイアログ表示
				this.showLockFragment();
			} else {
				// コード入力済み
				// 値をオンに -> オプションメニューを再作成
				this.preferences.edit().putBoolean(PrefKey.THANKS_IS_LOCK.getKey(), true).apply();
				this.invalidateOptionsMenu();
			}
			// The menu is rebuilt in both cases; while the passcode screen is open to set a code,
			// the flag is still false, so the unlocked item stays visible.
			this.invalidateOptionsMenu();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem whenLocked = menu.findItem(R.id.action_when_locked);
		MenuItem whenUnlocked = menu.findItem(R.id.action_when_unlocked);
		// The two items read the same preference with false as the default, so exactly one is
		// visible at a time and a fresh install shows the unlocked item.
		whenLocked.setVisible(this.preferences.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false));
		whenUnlocked.setVisible(! this.preferences.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false));
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resyncs the widget with the database whenever the screen returns to the foreground.
		this.updateWishData();
	}
	
	/**
	 * 追加ボタンの押下
	 * @param v ビュー
	 */
	private void onAddWishClicked(View v) {
		// Reuses the edit path, passing WishEditorFragment.NEW_WISH_ID in place of a list
		// position.
		this.onWishCheck(WishEditorFragment.NEW_WISH_ID);
	}
	
	
	/**
	 * ロック画面を表示
	 */
	private void showLockFragment() {
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		// Replacing the container's contents keeps a single passcode screen on display, but each
		// call still adds another back stack entry.
		fragmentTransaction.replace(R.id.overrap_fragment_container, PasscodeFragment.newInstance(this.widgetId), PasscodeFragment.class.getName());
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();
	}
	
	/**
	 * バックスタックを消してViewを再作成
	 */
	private void popFragmentsAndRefresh() {
		// Pops only the top back stack entry, then rebuilds the menu because the lock items may
		// need to change.
		this.getSupportFragmentManager().popBackStack();
		this.invalidateOptionsMenu();
	}
	
	/**
	 * 願いを保存した後のコールバック
	 * @param targetPosition 対象となるwishのポジション
	 * @param isCheck 完了チェックをしているかどうか
	 * @param isNew 新規か更新か
	 */
	@Override
	public void onWishSaved(int targetPosition, boolean isCheck, boolean isNew) {
		// 閉じるときにキーを閉じる試み
		this.inputMethodManager.hideSoftInputFromWindow(this.adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Pops the editor overlay before the lists are refreshed.
		this.getSupportFragmentManager().popBackStack();
		// SnackBarを表示
		Snackbar.make(this.adView, this.getResources().getText(R.string.completed_register), Snackbar.LENGTH_SHORT).show();
		
		// After the widget sync, only the visible tab updates the single row at targetPosition.
		// The other tab is rebuilt in full when the wish moved between lists by being checked or,
		// from the completed tab, when it is new. Example: checking a wish on tab 0 updates row
		// targetPosition there and reloads tab 1.
		this.updateWishData();
		
		// 対応する
		if(this.viewPager.getCurrentItem() == 0) {
			((WishListFragment)this.pagerAdapter.getFragmentAt(this.viewPager, 0)).updateWish(targetPosition);
			
			// フラグが入っていたらリストを再作成
			if(isCheck) {
				((CompletedWishListFragment)this.pagerAdapter.getFragmentAt(this.viewPager, 1)).reloadWishes();
			}
			
		} else {
			((CompletedWishListFragment)this.pagerAdapter.getFragmentAt(this.viewPager, 1)).updateWish(targetPosition);
			
			// フラグが入っていたかあたらしく作っていたらリストを再作成
			if(isCheck || isNew) {
				((WishListFragment)this.pagerAdapter.getFragmentAt(this.viewPager, 0)).refresh();
			}
		}
		
		// Event name depends on isNew: save_wish for a new wish, edit_wish for an edit.
		this.analytics.logEvent(isNew ? "save_wish" : "edit_wish", null);
	}
	
	/**
	 * 願いを削除した後のコールバック
	 * @param targetPosition 対象となるwishのポジション
	 */
	@Override
	public void onWishDeleted(int targetPosition) {
		// Opens its own helper for this one delete; both DAOs share the same writable database.
		SQLiteOpenHelper dbHelper = new BrivoroDbHelper(getApplicationContext());
		SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
		WishDao wishDao = new WishDao(writableDB);
		TodoDao todoDao = new TodoDao(writableDB);
		
		// 選択したwishのデータを削除(見つからなかったときは0)
		boolean success = wishDao.deleteWish(targetPosition) != 0;
		
		if (success) {
			// 成功したときの処理
			// todoデータを削除
			todoDao.deleteByWishId(targetPosition);
			// Database handles are closed before the lists reload; the failure branch closes the
			// same three.
			wishDao.close();
			todoDao.close();
			dbHelper.close();
			// リストを更新
			if (this.viewPager.getCurrentItem() == 0) {
				((WishListFragment) this.pagerAdapter.getFragmentAt(this.viewPager, 0)).updateWish(targetPosition);
				((CompletedWishListFragment) this.pagerAdapter.getFragmentAt(this.viewPager, 1)).reloadWishes();
			} else {
				((CompletedWishListFragment) this.pagerAdapter.getFragmentAt(this.viewPager, 1)).updateWish(targetPosition);
				((WishListFragment) this.pagerAdapter.getFragmentAt(this.viewPager, 0)).refresh();
			}
			
			this.updateWishData();
			
			// 閉じるときにキーを閉じる試み
			this.inputMethodManager.hideSoftInputFromWindow(this.adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The editor overlay is closed only after a successful delete; on failure it stays
			// open under an error snackbar.
			this.getSupportFragmentManager().popBackStack();
			
			this.analytics.logEvent("delete_wish", null);
		} else {
			wishDao.close();
			todoDao.close();
			dbHelper.close();
			// Snackbar
			Snackbar.make(this.adView, this.getResources().getString(R.string.error), Snackbar.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * タブの表示
	 */
	public class WishPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Fixed two-page adapter. Page 0 is WishListFragment and page 1 is CompletedWishListFragment, and
		 * the casts in getFragmentAt callers rely on this order.
		 */
		WishPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		

		/**
		 * Pages are created on demand, and any position other than 1 yields the open-wish list.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			if(position == 1) {
				// 完了した願い事一覧
				return CompletedWishListFragment.newInstance(widgetId);
			} else {
				return WishListFragment.newInstance(widgetId);
			}
		}
		
		@Override
		public int getCount() {
			// Fixed at two tabs, matching the two titles below and the casts done by callers of
			// getFragmentAt.
			return 2;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return getApplicationContext().getResources().getString(R.string.wish_list);
				case 1:
					return getApplicationContext().getResources().getString(R.string.completed_wish_list);
			}
			// Positions outside 0 and 1 have no title.
			return null;
		}
		
		public Fragment getFragmentAt(ViewPager viewPager, int pos){
			// For a page the adapter already holds, instantiateItem returns that same fragment, so
			// callers act on the live list.
			return (Fragment) this.instantiateItem(viewPager, pos);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping the
			// old fragments.
			return POSITION_NONE;
		}
	}
	
	@Override
	public void onRefresh() {
		// Re-extends the add button when a list refreshes; onTodoMove is what shrinks it.
		if (this.addButton.isExtended()) return;
		
		this.addButton.extend();
	}
	
	@Override
	public void onWishCheck(int targetPosition) {
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		// The editor replaces whatever is in the overlay container and goes on the back stack, so
		// onEditorClosed, onWishSaved and onWishDeleted each close it with popBackStack.
		fragmentTransaction.replace(R.id.overrap_fragment_container, WishEditorFragment.newInstance(this.widgetId, targetPosition), WishEditorFragment.class.getName());
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commit();
	}
	
	/**
	 * 追加画面を閉じる
	 */
	@Override
	public void onEditorClosed() {
		// 閉じるときにキーを閉じる試み
		this.inputMethodManager.hideSoftInputFromWindow(this.adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		this.getSupportFragmentManager().popBackStack();
	}
	
	/**
	 * 戻るボタンが押された時の処理
	 */
	@Override public void onClosed() {
		// Backing out of the passcode screen ends the activity instead of revealing the lists
		// beneath it.
		this.finish();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Activityへのタッチイベントをキャッチ
		super.onTouchEvent(motionEvent);
		// キーボードを閉じる試み
		this.inputMethodManager.hideSoftInputFromWindow(this.adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// フォーカス移動を試みる
		this.adView.requestFocus();
		// Reached only by touches that no view consumed; the keyboard is hidden and focus moved to
		// the ad view so edit fields lose it, and the event is always reported as handled.
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down, if an EditText has focus and the touch falls outside its visible
		// rectangle, focus is cleared and the keyboard hidden. Example: a field spanning y 100 to
		// 200 loses focus on a tap at y 350. The event always goes on to normal dispatch
		// afterwards.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = this.getCurrentFocus();
			if(v instanceof EditText) {
				Rect outRect = new Rect();
				v.getGlobalVisibleRect(outRect);
				if(!outRect.contains((int)ev.getX(), (int)ev.getY())) {
					v.clearFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTodoCheck(int targetPosition, boolean isCheck) {
		// データベースを開く
		SQLiteOpenHelper dbHelper = new BrivoroDbHelper(getApplicationContext());
		SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
		TodoDao todoDao = new TodoDao(writableDB);
		int changed = todoDao.updateDone(targetPosition, isCheck);
		todoDao.close();
		dbHelper.close();
		return changed > 0;
	}
	
	
	@Override
	public void onTodoMove(int targetPosition, int dy) {
		// 追加ボタンを隠す
		if (! this.addButton.isExtended()) return;
		if (dy > 0 || (dy < 0 && this.addButton.isShown())) {
			this.addButton.shrink();
		}
	}
	
	@Override
	public void onWishShare(String contents) {
		// Builds a plain-text share whose body is the wish text formatted into a string resource,
		// then opens the system chooser.
		ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
		builder.setChooserTitle(R.string.share);
		builder.setSubject(this.getResources().getString(R.string.share_wish_come_true_title));
		builder.setText(
				this.getResources().getString(R.string.share_wish_come_true, contents));
		builder.setType("text/plain");
		builder.startChooser();
	}
	
	@Override
	public void onPasscodeResult(Boolean result){
		// A correct code pops the passcode overlay; a wrong one replaces it with a fresh passcode
		// screen, adding another back stack entry.
		if(result) this.popFragmentsAndRefresh();
		else this.showLockFragment();
	}
	
	/**
	 * 願いのデータを更新
	 * 表面のウィジェットも更新
	 */
	private void updateWishData() {
		boolean safeMode;
		SQLiteOpenHelper dbHelper = new BrivoroDbHelper(getApplicationContext());
		SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
		WishDao wishDao = new WishDao(writableDB);
		try {
			// プリファレンスから現在はセーフモードかチェック
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			safeMode = preferences.getBoolean(PrefKey.SAFEMODE.getKey(), false);
			// 1件だけセレクト
			Wish wish = wishDao.getNextWish(this.widgetId, safeMode);
			if (wish != null) {
				// 取得できておりかつ設定と違うときだけ更新
				WidgetSettings settings = new WidgetSettings(this.widgetId, this.getApplicationContext());
				// Settings are rewritten when the message differs, when the target time differs,
				// or when the target is not positive. Example: a stored target of 0 and a wish
				// target of 0 still cause a save and widget update on every call.
				if (!settings.myWish.equals(wish.getMessage())
					|| wish.getTargetAt() <= 0 || settings.lifeTimerTargetDay != wish.getTargetAt()) {
					settings.myWish = wish.getMessage();
					settings.lifeTimerTargetDay = wish.getTargetAt();
					// 保存
					settings.savePreferences();
					// リアルタイムでウィジェット更新
					this.updateWidget();
				}
			} else {
				// 取得できなかったら必ずデータベースの内容と一致
				WidgetSettings settings = new WidgetSettings(this.widgetId, this.getApplicationContext());
				// With no wish, the settings are cleared to an empty message and target 0, and are
				// written only if they are not already cleared.
				if (!settings.myWish.equals("") || settings.lifeTimerTargetDay != 0) {
					settings.myWish = "";
					settings.lifeTimerTargetDay = 0L;
					// 保存
					settings.savePreferences();
					// リアルタイムでウィジェット更新
					this.updateWidget();
				}
			}
		} catch (Exception ignore) {
			// Snackbar
			Snackbar.make(this.adView, this.getResources().getString(R.string.error), Snackbar.LENGTH_LONG).show();
			// On any error the widget is still asked to redraw, after the error snackbar is shown.
			this.updateWidget();
		}
		wishDao.close();
	}
	
	public void updateWidget(){
		AppWidgetManager appWidgetManager =
				AppWidgetManager.getInstance(this.getApplicationContext());
		RemoteViews remoteViews = new RemoteViews(this.getApplicationContext().getPackageName(),
				R.layout.widget_variable);
		// An empty RemoteViews of the variable layout is pushed first; the broadcast below then
		// asks the app's own receiver to redraw this widget.
		appWidgetManager.updateAppWidget(this.widgetId, remoteViews);
		// Widget更新
		Intent updateWidgetFromIntent = new Intent();
		updateWidgetFromIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Android 8 and later deliver a broadcast to a manifest receiver only when it names the app.
		updateWidgetFromIntent.setPackage(this.getApplicationContext().getPackageName());
		updateWidgetFromIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				this.widgetId);
		// The same action and extras, including UPDATE_MODE 2, are sent by
		// indexActivity.onSaveRequested.
		updateWidgetFromIntent.putExtra ("UPDATE_MODE", 2);
		this.sendBroadcast(updateWidgetFromIntent);
	}
}
