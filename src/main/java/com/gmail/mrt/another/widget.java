package com.gmail.mrt.another;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.gmail.mrt.another.activity.indexActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.brivoro.WidgetSettings;

/**
 * ホーム画面ウィジェット
 *
 * Draws widget_variable from each widget's WidgetSettings: the deity image, the wish with its
 * countdown, and a tap that opens indexActivity for that widget. The app asks for a redraw by
 * broadcasting ACTION_APPWIDGET_UPDATE with UPDATE_MODE and one widget id.
 */
public class widget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && intent.hasExtra("UPDATE_MODE")) {
            // Both providers hear the broadcast; each redraws the id only if it is one of its own.
            // The in-app entry -1 has no widget.
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            for (int id : manager.getAppWidgetIds(new ComponentName(context, getClass()))) {
                if (id == widgetId) {
                    draw(context, manager, id);
                }
            }
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            draw(context, appWidgetManager, id);
        }
    }

    private static void draw(Context context, AppWidgetManager manager, int widgetId) {
        WidgetSettings settings = new WidgetSettings(widgetId, context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_variable);
        // お供え・御榊の状態に応じた守護神の画像
        views.setImageViewResource(R.id.widget_image, settings.getWidgetImageResource());
        // 願い事と、その目標日までの残りの日数
        views.setTextViewText(R.id.widget_title, settings.myWish);
        views.setViewVisibility(R.id.widget_title, settings.myWish.equals("") ? View.GONE : View.VISIBLE);
        boolean countdown = settings.lifeTimerEnabled && settings.lifeTimerTargetDay > 0;
        if (countdown) {
            views.setTextViewText(R.id.widget_text,
                    context.getString(R.string.widget_life_timer, remainingDays(settings.lifeTimerTargetDay)));
        }
        views.setViewVisibility(R.id.widget_text, countdown ? View.VISIBLE : View.GONE);

        Intent intent = new Intent(context, indexActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flag |= PendingIntent.FLAG_IMMUTABLE;
        // The widget id as request code keeps one PendingIntent per widget.
        views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, widgetId, intent, flag));
        manager.updateAppWidget(widgetId, views);
    }

    /**
     * Whole days from today to the target day; a day already passed gives 0.
     */
    private static long remainingDays(long targetDay) {
        Calendar today = new GregorianCalendar(TimeZone.getDefault());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return Math.max(0L, (targetDay - today.getTimeInMillis()) / (1000L * 60 * 60 * 24));
    }
}
