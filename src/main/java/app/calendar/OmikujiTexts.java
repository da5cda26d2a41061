package app.calendar;

import android.content.Context;
import android.content.res.Resources;

import app.brivoro.WidgetSettings;

import com.gmail.mrt.another.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Draws an omikuji: the fortune from the `omikuji` array and one line for each of the seven
 * topics in `omikuji_items`, each from its own `omikuji_list_N` array. The drawn indexes are kept
 * in the settings' omikuji and omikujiList0 to omikujiList6.
 */
public class OmikujiTexts {

    private static final int[] DETAIL_ARRAYS = {
            R.array.omikuji_list_0, R.array.omikuji_list_1, R.array.omikuji_list_2,
            R.array.omikuji_list_3, R.array.omikuji_list_4, R.array.omikuji_list_5,
            R.array.omikuji_list_6};

    private final Resources resources;
    private final Random random = new Random();

    public OmikujiTexts(Context context) {
        resources = context.getResources();
    }

    /** Draws a new fortune and detail lines into the settings and saves them. */
    public void randomize(WidgetSettings settings) {
        settings.omikuji = random.nextInt(resources.getStringArray(R.array.omikuji).length);
        settings.omikujiList0 = draw(0);
        settings.omikujiList1 = draw(1);
        settings.omikujiList2 = draw(2);
        settings.omikujiList3 = draw(3);
        settings.omikujiList4 = draw(4);
        settings.omikujiList5 = draw(5);
        settings.omikujiList6 = draw(6);
        settings.savePreferences();
    }

    /** The fortune drawn last, e.g. "大吉". */
    public String getFortuneText(WidgetSettings settings) {
        return resources.getStringArray(R.array.omikuji)[settings.omikuji];
    }

    /** One "topic: text" line for each of the seven topics, in the order of omikuji_items. */
    public ArrayList<String> getDetailItems(WidgetSettings settings) {
        int[] drawn = {settings.omikujiList0, settings.omikujiList1, settings.omikujiList2,
                settings.omikujiList3, settings.omikujiList4, settings.omikujiList5,
                settings.omikujiList6};
        String[] topics = resources.getStringArray(R.array.omikuji_items);
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < DETAIL_ARRAYS.length; i++) {
            items.add(topics[i] + "：" + resources.getStringArray(DETAIL_ARRAYS[i])[drawn[i]]);
        }
        return items;
    }

    private int draw(int topic) {
        return random.nextInt(resources.getStringArray(DETAIL_ARRAYS[topic]).length);
    }
}
