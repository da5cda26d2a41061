/*
 * Entry screen that prepares widget state and then chooses which settings fragment to show. When
 * started for a widget whose settings are not enabled yet, it saves those settings, schedules the
 * alarm and returns RESULT_OK with the widget ID. It then collects the enabled widget IDs; if
 * there are none, it creates settings under ID -1 for in-app use, turns safe mode on and, on
 * Android 13 and later, asks for notification permission. On first creation it shows the detail
 * fragment for a known widget or for -1, and the list fragment otherwise. Fragment callbacks open
 * the welcome guide, broadcast widget updates or dismiss notifications.
 */
package com.gmail.mrt.another.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;

import app.calendar.FoxDataManager;
import app.journal.BrivoroFragment;
import app.journal.BrivoroListFragment;
import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

/**
 * インデックス(入り口)画面
 */
public class indexActivity extends AppCompatActivity implements BrivoroFragment.BrivoroListener {
	/**
	 * IDs of enabled widgets; replaced in onCreate, and holds just -1 when no real widget exists.
	 */
	public ArrayList<Integer> widgetIds = new ArrayList<>();
	
	/**
	 * Launching widget ID, or INVALID_APPWIDGET_ID; set to -1 when no widget exists.
	 */
	private int widgetId;
	private AdView adView;
	
	
	/**
	 * ウェルカムガイド画面を起動する
	 */
	@Override
	public void onDataUpdated(){
		Intent intent;
		intent = new Intent(indexActivity.this, WelcomeGuideActivity.class);
		indexActivity.this.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		this.widgetId = this.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // Settings are loaded first because their enabled flag decides whether this launch
        // configures a new widget.
        WidgetSettings settings = new WidgetSettings(this.widgetId, this);

		// ウィジェットIDが差し込まれた場合ウィジェットに対するアクティビティと判断する
		if(this.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID && !settings.enabled) {
			// 設定保存
			// 一部のデータだけ継承する
			settings.savePreferences();
			// The alarm uses the hour and minute already held in the loaded settings.
			settings.scheduleAlarm(settings.alertHour, settings.alertMinute);
			// 設定保存
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);
			// RESULT_OK carrying the widget ID confirms the widget configuration to the launcher.
			this.setResult(RESULT_OK, resultValue);
		}

		// 現在存在するウィジェット一覧を取得してリストに格納
		FoxDataManager foxDataManager = new FoxDataManager();
		this.widgetIds = foxDataManager.getEnabledIds(this.getApplicationContext());
		// With no enabled widget, ID -1 becomes the app's own entry, so the selection below always
		// has an ID to show.
		if (this.widgetIds.size() == 0) {
			// 見つからなければアプリ用のウィジェットを-1番として作成
			settings = new WidgetSettings(-1, this.getApplicationContext());
			settings.savePreferences();
			this.widgetIds.add(settings.widgetId);
			preferences.edit().putBoolean(PrefKey.SAFEMODE.getKey(), true).apply();
			this.widgetId = -1;
			NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationManager.areNotificationsEnabled()) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
					// The result is ignored. The launcher is registered during onCreate, which the
					// activity result API requires, and the request runs only when notifications
					// are off and the permission is not granted.
					registerForActivityResult(new RequestPermission(), result -> {
					}).launch(Manifest.permission.POST_NOTIFICATIONS);
				}
			}
		}
		
		// アドモブの設定
		this.adView = new AdView(this);
		this.adView.setAdUnitId(this.getResources().getString(R.string.admob_publisher_id));
		AdSize adSize = FoxDataManager.getAdaptiveBannerSize(this);
		this.adView.setAdSize(adSize);
		((LinearLayout)findViewById(R.id.admob)).addView(this.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.adView.loadAd(adRequest);
		
		// Runs only on first creation; after recreation the fragment manager restores the earlier
		// fragment.
		if (savedInstanceState == null) {
			// 初回のみの処理
			boolean isInitialMode = false;
			Fragment afterFragment;
			Class afterClass;
			
			// A lone -1 entry means no real widget exists, which forces the detail screen for -1.
			if (this.widgetIds.size() == 1 && this.widgetIds.get(0) == -1) {
				// 最低限ひとつだけこの場合でも詳細画面へ
				isInitialMode = true;
			}

			// ウィジェットIDが不正なものが入っていたらリスト上も
			if (!this.widgetIds.contains(this.widgetId) && !isInitialMode) {
				// Example: IDs [5, 8] with an invalid launch ID show the list, while launch ID 5
				// shows the detail screen for 5.
				afterFragment = BrivoroListFragment.newInstance();
				afterClass = BrivoroListFragment.class;
			} else {
				// ウィジェットIDが正しく入っているか初回モードの場合は詳細画面
				afterFragment = BrivoroFragment.newInstance(isInitialMode ? -1 : this.widgetId);
				afterClass = BrivoroFragment.class;
			}
			FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, afterFragment, afterClass.getName());
			fragmentTransaction.commit();
		}
		
		// dark mode
		if(preferences.getBoolean(PrefKey.FORCE_DAY_MODE.getKey(), false)) {
			// Forcing day mode overrides the system setting; otherwise the app follows the system.
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ad view is destroyed, paused and resumed along with the activity; it is null only if
		// onCreate did not reach its creation.
		if (this.adView != null) this.adView.destroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (this.adView != null) this.adView.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.adView != null) this.adView.resume();
	}
	
	
	@Override
	public void onSaveRequested() {
		// Asks the app's own widget receiver to redraw the current widget; when no widget exists,
		// the broadcast carries -1.
		Intent updateWidgetFromIntent = new Intent();
		updateWidgetFromIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Android 8 and later deliver a broadcast to a manifest receiver only when it names the app.
		updateWidgetFromIntent.setPackage(this.getPackageName());
		updateWidgetFromIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				this.widgetId);
		updateWidgetFromIntent.putExtra ("UPDATE_MODE", 2);
		this.sendBroadcast(updateWidgetFromIntent);
	}
	
	@Override
	public void onBrivoroUsed(int notificationId) {
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// Dismisses the notification with the given ID once the brivoro is used.
			notificationManager.cancel(notificationId);
		}
	}
}
