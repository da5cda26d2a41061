package com.gmail.mrt.another;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import drive.LocalDriveServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): starts indexActivity as the launcher does, or for a widget id
 * (-DwidgetId: the widget-configure intent), or another activity (-Dactivity=Name, given the widget id
 * as EXTRA_APPWIDGET_ID), with the local Drive replacement running, and saves the screen as
 * target/start-Name.png. Surefire runs it only when named: mvn -q -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "indexActivity");
        String widgetId = System.getProperty("widgetId", "");
        LocalDriveServer drive = LocalDriveServer.start(new File("target/drive"), 0);
        try {
            Class<? extends Activity> type = Class.forName("com.gmail.mrt.another.activity." + name).asSubclass(Activity.class);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            if (!widgetId.isEmpty()) {
                intent = new Intent(name.equals("indexActivity") ? AppWidgetManager.ACTION_APPWIDGET_CONFIGURE : Intent.ACTION_MAIN)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, Integer.parseInt(widgetId));
            }
            Activity activity = AppStart.start(type, intent);
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-" + name + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + type.getName() + " (widget id " + (widgetId.isEmpty() ? "none" : widgetId)
                    + ", Drive at " + drive.getRootUrl() + "), result " + shadowOf(activity).getResultCode()
                    + ", screen saved as " + png.getAbsolutePath());
        } finally {
            drive.stop();
        }
    }
}
