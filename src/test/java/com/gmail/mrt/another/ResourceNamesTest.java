/*
 * Each test gathers a set of resource names from the app's own tables, from private fields and
 * methods reached by reflection, or by calling its random pickers many times, and then passes the
 * set to assertAll, which looks each name up with getIdentifier. Helpers call and field reach
 * private members by name, and atLocalHour runs a body under a shifted default time zone and then
 * restores the saved one. Some tests also build RoomItem, Charm, WidgetSettings and
 * FoxSceneBuilder objects and check their resource ids and texts directly. Each set is a TreeSet,
 * so a failure lists every missing name once, in sorted order.
 */
package com.gmail.mrt.another;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.preference.PreferenceManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;
import app.calendar.FoxBehavior;
import app.calendar.LunarCalendar;
import app.charm.Charm;
import app.charm.FoxSceneBuilder;
import app.charm.RoomItem;
import app.dialog.CafeOwlDialog;

/**
 * Every resource name the code builds at run time (getIdentifier) must resolve, so no lookup returns 0.
 * Names come from the code's own tables and methods; a few that the code adds only in some months are
 * named here.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceNamesTest {

    /**
     * Robolectric's application, so each lookup resolves against this app's package and resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Checks every name before failing, so a single failure message lists all the gaps at once.
     * The type is a resource type name such as "string" or "drawable".
     */
    private void assertAll(String type, Set<String> names) {
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (context.getResources().getIdentifier(name, type, context.getPackageName()) == 0) missing.add(name);
        }
        assertTrue(type + " missing: " + missing, missing.isEmpty());
    }

    /**
     * Takes the first declared method on the runtime class whose name and parameter count match.
     * Overloads with the same count are not told apart, and inherited methods are not searched.
     * Primitive arguments are boxed by varargs and unboxed again by invoke.
     */
    private static Object call(Object target, String method, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /**
     * Looks only on the runtime class itself. A field declared in a superclass throws
     * NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** Runs with the default time zone moved so that the local hour is the one given. */
    private static <T> T atLocalHour(int hour, Supplier<T> body) {
        // The saved zone is put back in the finally block even if the body throws, so later tests
        // see the original default.
        TimeZone saved = TimeZone.getDefault();
        int utcHour = new GregorianCalendar(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Java's % can be negative, so adding 24 and taking % 24 again keeps the shift in 0..23.
        // Example: for hour 20 at UTC hour 22, (20 - 22) % 24 is -2, and (-2 + 24) % 24 is 22.
        int shift = ((hour - utcHour) % 24 + 24) % 24;
        // A shift above 12 becomes negative, so the offset stays within -11..+12 hours. The shift
        // of 22 above becomes -2 hours, and 22 - 2 gives local hour 20.
        TimeZone.setDefault(new SimpleTimeZone((shift > 12 ? shift - 24 : shift) * 3600000, "test"));
        try {
            return body.get();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /**
     * The union of the gift items for all twelve months (0 to 11) with the clothes, floor,
     * furniture and wall catalogues.
     */
    private static Set<String> roomItemNames() {
        Set<String> names = new TreeSet<>();
        for (int month = 0; month < 12; month++) names.addAll(RoomItem.getGiftItemsForMonth(month));
        names.addAll(RoomItem.getClothesItemNames());
        names.addAll(RoomItem.getFloorItemNames());
        names.addAll(RoomItem.getFurnitureItemNames());
        names.addAll(RoomItem.getWallItemNames());
        return names;
    }

    @Test
    public void fortuneCookies() {
        Set<String> names = new TreeSet<>();
        // nextInt(339) gives 0..338, so the keys run from 1 to 339 inclusive.
        for (int n = 1; n <= 339; n++) names.add("fortuneCookie_" + n);  // nextInt(339) + 1
        assertAll("string", names);
    }

    @Test
    public void cafeOwl() throws Exception {
        CafeOwlDialog dialog = new CafeOwlDialog();
        Set<String> images = new TreeSet<>(Arrays.asList("cafe_owl", "cafe_owl_fox"));
        // Each eye state becomes a suffix on "cafe_owl_", while each animal name is used whole as
        // a drawable name.
        for (Object eye : (List<?>) field(dialog, "eyeStates")) images.add("cafe_owl_" + eye);
        for (Object animal : (List<?>) field(dialog, "animalNames")) images.add((String) animal);
        assertAll("drawable", images);
        Set<String> messages = new TreeSet<>();
        for (int n = 1; n <= 10; n++) messages.add("owl_message_" + n);  // nextInt(10) + 1
        assertAll("string", messages);
    }

    @Test
    public void moonAges() {
        Set<String> names = new TreeSet<>();
        LunarCalendar lunar = new LunarCalendar();
        Calendar day = new GregorianCalendar(TimeZone.getDefault());
        // Noon keeps each one-day step well away from midnight. Sixty days span two lunar months
        // of about 29.5 days each, so the set collects the indexes the calendar gives over more
        // than a full cycle.
        day.set(Calendar.HOUR_OF_DAY, 12);
        for (int i = 0; i < 60; i++, day.add(Calendar.DATE, 1)) {
            names.add("moon_age_" + lunar.getMoonPhaseIndex(day.getTimeInMillis()));
        }
        assertAll("drawable", names);
    }

    @Test
    public void shrineImages() throws Exception {
        String[] images = context.getResources().getStringArray(R.array.GodOfSpecialty_IMG);
        // The four arrays are indexed by the same brivoroType, so their lengths must agree.
        assertEquals(images.length, context.getResources().getStringArray(R.array.GodOfSpecialty).length);
        assertEquals(images.length, context.getResources().getStringArray(R.array.GodOfSpecialtyID).length);
        assertEquals(images.length, context.getResources().getStringArray(R.array.GodOfSpecialty_WidgetIMG).length);
        // -1 is the in-app entry rather than a placed widget's id.
        WidgetSettings settings = new WidgetSettings(-1, context);
        for (int type = 0; type < images.length; type++) {
            // state is a two-bit mask. Bit 0 sets osonaeExpired and bit 1 sets osakakiExpired, so
            // state 3 sets both and state 0 sets neither.
            for (int state = 0; state < 4; state++) {
                settings.brivoroType = type;
                settings.osonaeExpired = (state & 1) != 0;
                settings.osakakiExpired = (state & 2) != 0;
                String where = "type " + type + " state " + state;
                // computeImageResource is not public, so it is invoked through call, and its int
                // result is unboxed here.
                assertTrue(where, (int) call(settings, "computeImageResource") != 0);
                assertTrue(where, settings.getWidgetImageResource() != 0);
            }
        }
    }

    @Test
    public void roomItems() {
        Set<String> names = roomItemNames();
        names.add("bo_item_puzzle_box_plaing");  // CharacterActivity's playing picture of the puzzle box
        for (String wall : RoomItem.getWallItemNames()) {
            // getTimeAdjustedName reads the local hour, so running it at 20:00 adds whichever name
            // that hour selects for each wall item.
            names.add(atLocalHour(20, () -> RoomItem.getTimeAdjustedName(wall)));
        }
        assertAll("drawable", names);
        // A fresh set is used because names now also holds entries that are not item types and
        // could not build a RoomItem.
        for (String type : roomItemNames()) {
            RoomItem item = new RoomItem(0, type, 0L, 0L, false);
            assertTrue(type, item.getDrawableId(context) != 0);
            assertTrue(type, !item.getTitle(context).isEmpty());
            assertTrue(type, !item.getDescription(context).isEmpty());
            assertTrue(type, !item.getMessage(context).isEmpty());
        }
    }

    @Test
    public void sweetMessages() {
        Set<String> names = new TreeSet<>();
        for (String type : roomItemNames()) {
            if (type.contains("bo_gift_item_sweet_")) {
                // The last underscore-separated part is parsed as a number. For a name ending in
                // "_05", parseInt gives 5, so the key becomes bo_gift_item_sweet_5_message. A
                // non-numeric last part would throw NumberFormatException.
                String[] parts = type.split("_");
                names.add("bo_gift_item_sweet_" + Integer.parseInt(parts[parts.length - 1]) + "_message");
            }
        }
        // Exactly twelve distinct sweet numbers are expected. A sweet that appears in several
        // months collapses to one key in the set.
        assertEquals(12, names.size());
        assertAll("string", names);
    }

    @Test
    public void charms() throws Exception {
        Set<String> names = new TreeSet<>(Charm.getCharmImageNames());
        // Added only in some months, or on new and full moon days.
        names.addAll(Arrays.asList("charm_melt", "charm_spring", "charm_seman_doman", "charm_moon_new", "charm_moon_full"));
        // The constructor with this parameter list is not public, so it is opened with
        // setAccessible before use.
        Constructor<Charm> make = Charm.class.getDeclaredConstructor(int.class, int.class, String.class, long.class, long.class, int.class);
        make.setAccessible(true);
        for (String name : names) {
            // Only the name varies here; every other argument is fixed for all charms.
            Charm charm = make.newInstance(0, -1, name, 0L, 0L, 0);
            assertTrue(name, charm.getDrawableId(context) != 0);
            assertTrue(name, !charm.getTitle(context).isEmpty());
            assertTrue(name, !charm.getDescription(context).isEmpty());
        }
    }

    @Test
    public void foxAnimations() {
        FoxBehavior fox = new FoxBehavior();
        Set<String> names = new TreeSet<>();
        // getSleepAnimations can return different arrays from one call to the next, so 200 calls
        // gather its variants.
        for (int i = 0; i < 200; i++) names.addAll(Arrays.asList(fox.getSleepAnimations()));
        // Added only in some months, or on special moon days.
        names.addAll(Arrays.asList("fox_with_sea_otter_eyemasked", "fox_with_sea_otter_sleep", "fox_sleep_90",
                "fox_sitting_table", "fox_sitting_table_tunapiko", "fox_sitting_kotatsu", "fox_sitting_kotatsu_mikan",
                "fox_sleep_kotatsu", "fox_sleep_kotatsu_2", "fox_sleep_on_lotus"));
        for (String type : roomItemNames()) {
            // commit writes synchronously, so getLastEatAnimation reads this type on its next
            // call.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(PrefKey.FOX_LAST_EAT_TYPE.getKey(), type).commit();
            for (int n = 1; n <= 4; n++) {  // CharacterItemActivity: fox_cleaning_%d with nextInt(4) + 1
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(PrefKey.FOX_CLEANING_TYPE.getKey(), String.format("fox_cleaning_%d", n)).commit();
                // Each eaten-type and cleaning-type combination is sampled 20 times to catch
                // random choices.
                for (int i = 0; i < 20; i++) names.add(fox.getLastEatAnimation(context));
            }
        }
        names.remove("");  // types the fox does not eat
        assertAll("drawable", names);
    }

    @Test
    public void giftFlowers() {
        // FoxBehavior.getFlowerName maps each flower that pickRandomFlower can give to its R.string.
        Set<String> names = new TreeSet<>();
        // Reflection over the generated R.string constants finds every flower key without the test
        // listing them.
        for (Field f : R.string.class.getFields()) {
            if (f.getName().startsWith("bo_gift_flower_") && !f.getName().equals("bo_gift_flower_default")) names.add(f.getName());
        }
        // A lower bound guards against a filter that matches nothing, which would let assertAll
        // pass on an empty set.
        assertTrue(names.size() >= 19);
        // Each flower's string key must also exist as a drawable of the same name.
        assertAll("drawable", names);
    }

    @Test
    public void foxScenes() throws Exception {
        Set<String> places = new TreeSet<>();
        for (int i = 0; i < 100; i++) places.addAll(FoxSceneBuilder.listPlaces());
        // Added only in some months.
        places.addAll(Arrays.asList("bo_cf_firework", "bo_cf_isehaya_nagasaki", "bo_cf_isehaya_nagasaki_2", "bo_cf_kamakura"));
        List<String> clothes = new ArrayList<>(RoomItem.getClothesItemNames());
        // The empty entry stands for wearing no clothes and is passed as a clothes argument like
        // any other.
        clothes.add("");
        FoxSceneBuilder builder = new FoxSceneBuilder(0L, "{}", null, null, 0L);
        Set<String> images = new TreeSet<>(places);
        images.add("bo_cf_sky_blue");  // composeImage's sky for places without one
        for (String place : places) {
            for (int i = 0; i < 40; i++) {
                // Both pickers are private and random, so 40 rounds per place collect their
                // possible results.
                images.add((String) call(builder, "pickSkyTexture", place));
                for (String c : clothes) images.add((String) call(builder, "pickFoxTexture", place, c));
            }
        }
        // A picker that returns an empty name would put "" in the set; it is dropped so that it is
        // not looked up.
        images.remove("");
        assertAll("drawable", images);
        // For each place, one concrete choice of sky, fox and position is written to JSON,
        // restored into a new builder, composed, and the bitmap is checked against the size
        // getImageSize reports.
        for (String place : places) {
            JSONObject json = new JSONObject();
            json.put("background", call(builder, "pickSkyTexture", place));
            json.put("fox", call(builder, "pickFoxTexture", place, ""));
            json.put("position", call(builder, "pickPosition", place));
            FoxSceneBuilder scene = new FoxSceneBuilder(0L, json.toString(), place, null, 0L);
            // The scene is read back from the JSON given to the constructor before its size and
            // image are requested.
            scene.restoreFromJson();
            int[] size = scene.getImageSize();
            Bitmap image = scene.composeImage(context, size[0], size[1]);
            assertEquals(place, size[0], image.getWidth());
            assertEquals(place, size[1], image.getHeight());
        }
    }
}
