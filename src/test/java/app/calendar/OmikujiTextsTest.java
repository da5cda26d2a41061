/*
 * Checks OmikujiTexts against the app's string arrays: random draws stay inside the arrays they
 * index and are kept in the widget's settings, and the texts returned follow whatever indexes the
 * settings hold.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.gmail.mrt.another.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.brivoro.WidgetSettings;

@RunWith(RobolectricTestRunner.class)
public class OmikujiTextsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawsStayWithinTheirArraysAndAreSaved() {
        Resources res = context.getResources();
        OmikujiTexts texts = new OmikujiTexts(context);
        WidgetSettings settings = new WidgetSettings(5, context);
        // Repeating 200 times exercises many random draws for each array.
        for (int i = 0; i < 200; i++) {
            texts.randomize(settings);
            int[] drawn = {settings.omikujiList0, settings.omikujiList1, settings.omikujiList2,
                    settings.omikujiList3, settings.omikujiList4, settings.omikujiList5, settings.omikujiList6};
            assertInRange(settings.omikuji, res.getStringArray(R.array.omikuji).length);
            for (int topic = 0; topic < drawn.length; topic++) {
                // The topic arrays are looked up by name, omikuji_list_0 to omikuji_list_6, in the
                // same order as omikujiList0 to omikujiList6.
                assertInRange(drawn[topic], res.getStringArray(
                        res.getIdentifier("omikuji_list_" + topic, "array", context.getPackageName())).length);
            }
        }
        // A fresh WidgetSettings for id 5 reads the stored values, so equal fields show the draws
        // were saved.
        WidgetSettings reloaded = new WidgetSettings(5, context);
        assertEquals(settings.omikuji, reloaded.omikuji);
        assertEquals(settings.omikujiList6, reloaded.omikujiList6);
    }

    @Test
    public void textsFollowTheDrawnIndexes() {
        WidgetSettings settings = new WidgetSettings(6, context);
        // Index 0 of omikuji and index 2 of topic 1 drive the checks below.
        settings.omikuji = 0;
        settings.omikujiList1 = 2;
        OmikujiTexts texts = new OmikujiTexts(context);
        assertEquals("大吉", texts.getFortuneText(settings));
        List<String> items = texts.getDetailItems(settings);
        assertEquals(7, items.size());
        assertEquals("待人：来ないが便りあり", items.get(1));
    }

    private static void assertInRange(int value, int length) {
        assertTrue(value + " not in 0.." + (length - 1), 0 <= value && value < length);
    }
}
