/*
 * One test places a widget through AppStart and creates a second widget beside it. It then makes
 * the in-app renew and exchange clicks and checks that only the placed widget's image changes and
 * that the app's update intent names its own package. Finally it taps the placed widget and checks
 * that indexActivity starts with that widget's id. The static helpers image and name turn a widget
 * or an ImageView back into the entry name of the drawable it shows, so the tests compare names
 * rather than ids.
 */
package com.gmail.mrt.another;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import app.binding.DataBindingBase;

import com.gmail.mrt.another.activity.PreferencesTest;
import com.gmail.mrt.another.activity.indexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shadow both creates widgets and renders their current RemoteViews for the checks below.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void placedWidgetShowsItsSettingsRedrawsOnTheAppsBroadcastAndOpensItsHome() {
        indexActivity home = AppStart.placeWidget();
        // The id travels as an extra on the home activity's intent; 0 is returned if the extra is
        // absent.
        int id = home.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        // A second widget that the in-app clicks should leave on its starting image.
        int other = widgets.createWidget(widget1x2.class, R.layout.widget_variable);
        assertEquals("widget_god_0_unchange", image(id));

        DataBindingBase binding = DataBindingUtil.findBinding(home.findViewById(R.id.btnOmikuji));
        binding.renewSakakiButton.performClick();
        binding.exchangeOfferingButton.performClick();
        // The clicks post their work, so the looper is idled before the images are read.
        AppStart.idle();
        assertEquals("widget_god_0", image(id));
        // The update intent carries the app's own package name.
        assertEquals(app.getPackageName(), PreferencesTest.lastWidgetUpdate().getPackage());
        assertEquals("widget_god_0_unchange", image(other));

        widgets.getViewFor(id).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(indexActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    /** The drawable the placed widget shows. */
    public static String image(int widgetId) {
        // getViewFor inflates the widget's latest RemoteViews, so the image reflects the most
        // recent update.
        return name(shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .getViewFor(widgetId).findViewById(R.id.widget_image));
    }

    /** The drawable resource an image view was given. */
    public static String name(ImageView view) {
        // getCreatedFromResId gives the id the drawable was loaded from, and getResourceEntryName
        // strips the package and type to leave only the name.
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
