/*
 * Handles the widget's alarm broadcasts and the boot broadcast. On boot it re-arms or cancels each
 * enabled widget's daily alert from its saved settings, then goes on to the per-widget path, which
 * stops unless the intent carries a widget ID. For an enabled widget it reschedules the alarm
 * first. It then stops if lastModifyOsonae already falls on today within the interval limit.
 * Otherwise it asks that widget to refresh and, when alerts are on, posts a reminder that opens
 * indexActivity for that widget.
 */
package com.gmail.mrt.another.receiver;

import app.calendar.FoxDataManager;
import app.brivoro.WidgetSettings;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gmail.mrt.another.R;
import com.gmail.mrt.another.activity.indexActivity;

import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * ウィジェットアラーム通知
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     *
     * @param context Context
     * @param appWidgetId 通知対象のウィジェットID
     */
    private static void showNotification(Context context, int appWidgetId, int icon_resource, String title, String text) {
        // Tapping the notification starts indexActivity as a fresh task, with the widget ID passed
        // as an extra.
        Intent intent = new Intent(context, indexActivity.class);//クリックされたときの処理
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        int flag=PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12 on, only FLAG_IMMUTABLE is passed; earlier versions get
        // FLAG_UPDATE_CURRENT.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)flag=PendingIntent.FLAG_IMMUTABLE;
        // Using the widget ID as the request code gives each widget its own PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, appWidgetId, intent, flag);
        // Channel ID "brivoro" must match the channel created below.
        Notification notification=new NotificationCompat.Builder(context, "brivoro")
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setContentIntent(contentIntent)
                .setSmallIcon(icon_resource)
                .setAutoCancel(true)
                .addAction(R.mipmap.ic_launcher, context.getString(R.string.app_name), contentIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Channels exist only from Android 8.0. This one is made silent by the null vibration
            // pattern and null sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        "brivoro",
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(true);
                channel.setVibrationPattern(null);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }

            // The widget ID doubles as the notification ID, so a later alert for the same widget
            // replaces the earlier one instead of stacking.
            notificationManager.notify(appWidgetId, notification);
        }
    }

    /**
     * Sends an APPWIDGET_UPDATE for one widget with UPDATE_MODE 2; an ID of -1 sends nothing.
     */
    private void sendWidgetUpdate(Context context, int widgetId){
        if(widgetId==-1)return;
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Android 8 and later deliver a broadcast to a manifest receiver only when it names the app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,widgetId);
        intent.putExtra("UPDATE_MODE", 2);
        context.sendBroadcast(intent);
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        // On boot, each ID from getEnabledIds is rescheduled at its saved hour and minute when
        // both enabled and alertEnabled are set, and has its alarm cancelled otherwise.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){//・リブート
            FoxDataManager foxDataManager = new FoxDataManager();
            Collection<Integer> enabledWidgetIds = foxDataManager.getEnabledIds(context);
            for(int appWidgetId:enabledWidgetIds) {
                WidgetSettings widgetSettings = new WidgetSettings(appWidgetId, context);
                if(widgetSettings.enabled && widgetSettings.alertEnabled){
                    widgetSettings.scheduleAlarm(widgetSettings.alertHour, widgetSettings.alertMinute);
                }else{
                    widgetSettings.cancelAlarm();
                }
            }
        }
        // The boot broadcast also reaches this line and returns here when it carries no widget ID
        // extra.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
        if(appWidgetId==AppWidgetManager.INVALID_APPWIDGET_ID)return;

        WidgetSettings widgetSettings = new WidgetSettings(appWidgetId, context);
        if(!widgetSettings.enabled)return;

        Calendar lastModifyCalendar = new GregorianCalendar(TimeZone.getDefault());
        Calendar nowCalendar = new GregorianCalendar(TimeZone.getDefault());
        lastModifyCalendar.setTimeInMillis(widgetSettings.lastModifyOsonae);
        // Rescheduling comes before the freshness check, so the next alert stays set even when
        // this run returns early.
        widgetSettings.scheduleAlarm(widgetSettings.alertHour,widgetSettings.alertMinute);

        // 86394000 ms is 6 seconds short of a day. Example: a modify at 08:00 and now 09:00 on the
        // same date gives 3600000, which is within the limit, so the method returns. Calendar.DATE
        // is only the day of the month, so the interval test is what rules out the same day number
        // in another month.
        long interval = nowCalendar.getTimeInMillis() - lastModifyCalendar.getTimeInMillis();
        if(lastModifyCalendar.get(Calendar.DATE) == nowCalendar.get(Calendar.DATE) && interval <= 86394000L) return;//既に更新日付になっている

        // The refresh is sent before the alertEnabled check, so the widget updates even when
        // notifications are off.
        sendWidgetUpdate(context, appWidgetId);
        if(!widgetSettings.alertEnabled)return;
        // While the seal is active, the title is the sealed message and the body is empty.
        // Otherwise MSG_OSONAE_NG is the title and notification_message is the body.
        showNotification(
                context,
                appWidgetId,
                R.drawable.notification_icon,
                context.getResources().getString(
                            widgetSettings.isShintoAltarSealActive() ? R.string.notification_message_sealed : R.string.MSG_OSONAE_NG),
                widgetSettings.isShintoAltarSealActive() ? "" : context.getResources().getString(R.string.notification_message));

    }

}
