/*
 * Builds a small randomized picture of a fox at a named place and keeps it as PNG bytes alongside
 * a JSON description of the choices. generate picks a place from listPlaces, then a sky texture, a
 * fox texture (suffixed by a clothes item read from the default shared preferences) and a position
 * index, records them in JSON, and renders the picture through composeImage. composeImage looks up
 * drawable resources by name, layers sky, place and fox on a canvas sized by getImageSize, and
 * puts the fox where getPlaceRect says. The position index pickPosition returns must stay inside
 * the rectangle table getPlaceRect has for the same place. restoreFromJson reloads background, fox
 * and position from stored JSON, while place comes only from the constructor or setPlace.
 */
package app.charm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.json.JSONObject;

import app.brivoro.PrefKey;

/**
 * Holds one scene: its metadata, its JSON description and its rendered image bytes. The fields
 * background, fox and position are the inputs composeImage reads, so they must be filled by
 * generate or restoreFromJson before an image is composed.
 */
public class FoxSceneBuilder {

    /**
     * Milliseconds since the epoch; generate sets it from System.currentTimeMillis at the moment
     * the scene is built.
     */
    protected long createdTime;
    /**
     * JSON text with the keys place, background, fox and position, as written by generate and read
     * back by restoreFromJson.
     */
    protected String json;
    /**
     * Drawable resource name of the place image; it also selects the sky list, the fox list, the
     * position range, the image orientation and the rectangle table.
     */
    protected String place;
    /**
     * PNG-encoded image, filled by setImage and decoded again by getBitmap.
     */
    private byte[] imageBytes;
    /**
     * Milliseconds since the epoch; generate sets it to the same moment as createdTime, and
     * setLastUsedTime lets callers update it later.
     */
    private long lastUsedTime;
    /**
     * Drawable resource name of the sky layer; an empty value is replaced by the blue sky when the
     * image is composed.
     */
    private String background;
    /**
     * Drawable resource name of the fox layer; for the firework place it also decides which of two
     * rectangles is used.
     */
    private String fox;
    /**
     * Index into the rectangle table of the current place; restoreFromJson falls back to 0 when
     * the key is absent.
     */
    private Integer position;

    /**
     * Takes a scene as stored, leaving background, fox and position unset; call restoreFromJson
     * before composeImage, or generate to replace everything.
     */
    public FoxSceneBuilder(
                           long createdTime,
                           String json,
                           String place,
                           byte[] imageBytes,
                           long lastUsedTime
    ) {
        this.createdTime = createdTime;
        this.json = json;
        this.place = place;
        this.imageBytes = imageBytes;
        this.lastUsedTime = lastUsedTime;
    }

    /**
     * Rebuilds the three drawing inputs from the stored JSON text; the place key is not read here,
     * so place must already match the JSON.
     */
    public void restoreFromJson() {
        try {
            // If the JSON cannot be parsed, or a value has the wrong type, the catch below
            // swallows the exception and the fields keep whatever values they had before the call.
            JSONObject jsonObject = new JSONObject(this.getJson());

            // A missing key gives an empty string, which composeImage later turns into the blue
            // sky.
            background = (jsonObject.has("background")) ? jsonObject.getString("background") : "";
            fox = (jsonObject.has("fox")) ? jsonObject.getString("fox") : "";
            // A missing position gives 0, the first rectangle in every table of getPlaceRect.
            position = (jsonObject.has("position")) ? jsonObject.getInt("position") : 0;
        } catch (Exception ex) {
        }
    }

    /**
     * Creates a fresh random scene and overwrites every field: the choices, both timestamps, the
     * place, the JSON text and the image bytes. The steps run in order because composeImage reads
     * the fields set just before it.
     */
    public void generate(Context context) {
        // The list depends on the current month and on a one-in-ten draw, so two calls can return
        // different candidates.
        ArrayList<String> places = FoxSceneBuilder.listPlaces();
        Random rand = new Random();

        // Each candidate in the list is equally likely; nextInt(size) returns 0 to size-1, and the
        // list is never empty because listPlaces always adds its fixed entries.
        String picked = places.get(rand.nextInt(places.size()));

        // The clothes item comes from the default shared preferences; an empty default means no
        // suffix is added to the fox name.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);


        // All three picks use the same place string, so sky, fox and position stay consistent with
        // the rectangle table getPlaceRect will use for that place.
        this.background = this.pickSkyTexture(picked);
        this.fox = this.pickFoxTexture(picked, pref.getString(PrefKey.FOX_PUT_CLOTHES_ITEM_TYPE.getKey(), ""));
        this.position = this.pickPosition(picked);

        // The JSON also records the place, although restoreFromJson only reads the other three
        // keys back.
        JSONObject jsonObject = new JSONObject();

        try {
            // put throws only for invalid values such as non-finite numbers, which cannot occur
            // here, so the empty catch is not expected to run.
            jsonObject.put("place", picked);
            jsonObject.put("background", this.background);
            jsonObject.put("fox", this.fox);
            jsonObject.put("position", this.position);
        } catch (Exception ex) {
        }

        // Both timestamps are read separately and may differ by a millisecond.
        this.setCreatedTime(System.currentTimeMillis());
        this.setLastUsedTime(System.currentTimeMillis());
        // The place must be set before composeImage runs, because composeImage, getImageSize and
        // getPlaceRect all read this.place.
        this.setPlace(picked);
        this.setJson(jsonObject.toString());
        // The image is rendered at the orientation-dependent size and then stored as PNG bytes by
        // setImage.
        this.setImage(this.composeImage(
                context,
                this.getImageSize()[0],
                this.getImageSize()[1]
        ));
    }

    /**
     * Returns {width, height} in pixels: 80 by 120 for the two portrait places and 120 by 80 for
     * every other place. Both values stay small, so the stored PNG stays small as well.
     */
    public int[] getImageSize() {

        if (isPortraitPlace(this.getPlace())) {
            return new int[]{80, 120};
        }
        else {
            return new int[]{120, 80};
        }
    }

    /**
     * Only the firework and hills places are portrait; getImageSize and getPlaceRect both rely on
     * this test, so a new portrait place must be added here for both.
     */
    public boolean isPortraitPlace(String place) {
        return place.equals("bo_cf_firework") || place.equals("bo_cf_hills");
    }

    /**
     * Draws three layers in order onto a fresh ARGB_8888 bitmap of the given size: sky, place and
     * fox, each scaled into its destination rectangle. Anything drawn later covers what was drawn
     * earlier. Resource names are resolved at run time through getIdentifier, so every name in the
     * pick methods must exist as a drawable in the app package.
     */
    public Bitmap composeImage(Context context, int width, int height) {

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        // The same options object is reused for all three decodes, so every decoded bitmap is
        // requested as mutable.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        // pickSkyTexture returns an empty string for places without a sky list, and
        // restoreFromJson returns one for a missing key; this fallback gives those scenes the blue
        // sky and stores the name back into the field.
        if (this.background.equals("")) {
            this.background = "bo_cf_sky_blue";
        }

        // getIdentifier looks the name up among drawable resources of this package; the decoder
        // may scale the bitmap to the screen density.
        Bitmap bkBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(this.background, "drawable", context.getPackageName()), options);
        Bitmap placeBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(this.place, "drawable", context.getPackageName()), options);
        Bitmap foxBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(this.fox, "drawable", context.getPackageName()), options);

        //place画像をフルサイズで背景指定
        Rect placeRect = new Rect(0, 0, placeBitmap.getWidth(), placeBitmap.getHeight());

        Rect bkRect;
        // A sky image taller than wide is used whole; a landscape sky uses the place image's pixel
        // size as its source rectangle instead, so both layers read the same source area before
        // being scaled to the canvas.
        if (bkBitmap.getWidth() < bkBitmap.getHeight()) {
            bkRect = new Rect(0, 0, bkBitmap.getWidth(), bkBitmap.getHeight());
        } else {
            //天気画像はplaceのサイズに合わせる
            bkRect = placeRect;
        }

        // Every layer except the fox is stretched to fill this full canvas rectangle, whatever the
        // aspect ratio of its source.
        Rect canvasRect = new Rect(0, 0, width, height);

        // A null Paint draws with default settings and no extra filtering.
        canvas.drawBitmap(bkBitmap, bkRect, canvasRect, null);
        canvas.drawBitmap(placeBitmap, placeRect, canvasRect, null);

        // The whole fox bitmap is the source; only the destination rectangle changes between
        // positions.
        Rect foxRect = new Rect(0, 0, foxBitmap.getWidth(), foxBitmap.getHeight());

        //positionの値に対応する狐の位置決定
        Rect foxPositionRect = this.getPlaceRect(this.place, this.position, this.fox, width, height);

        // The fox rectangle can reach past the canvas edges, for example with a negative left
        // value; the part outside is clipped away.
        canvas.drawBitmap(foxBitmap, foxRect, foxPositionRect, null);

        // The caller owns the returned bitmap; generate passes it straight to setImage.
        return image;
    }

    /**
     * Chooses a sky drawable name at random from the list tied to the place. Places not listed
     * here, such as the vending machine, aquarium and tsutenkaku places, fall to the default and
     * get an empty string, which composeImage then replaces with the blue sky.
     */
    private String pickSkyTexture(String place) {
        switch (place) {
            case "bo_cf_saga_oouo":
            case "bo_cf_isehaya_nagasaki":
            case "bo_cf_isehaya_nagasaki_2":
            case "bo_cf_hagi_yamaguchi":
            case "bo_cf_train_city":
            case "bo_cf_miho":
            case "bo_cf_bank":
            case "bo_cf_miyajima":
            case "bo_cf_takadajyo":
            case "bo_cf_mizusawa_vlbi":
            case "bo_cf_train_sea":
            case "bo_cf_chichibu":
            case "bo_cf_kasai_rinkai":
            case "bo_cf_makomanai_icearena":
                // Four landscape skies, each with chance one in four.
                ArrayList<String> normalSky = new ArrayList<>(Arrays.asList(
                        "bo_cf_sky_blue",
                        "bo_cf_sky_twilight",
                        "bo_cf_sky_cloudy",
                        "bo_cf_sky_evening"
                ));
                return normalSky.get(new Random().nextInt(normalSky.size()));
            case "bo_cf_kamakura":
            case "bo_cf_firework":
                // The kamakura and firework places share four skies whose names carry a v, and
                // each is chosen with chance one in four.
                ArrayList<String> verticalSky = new ArrayList<>(Arrays.asList(
                        "bo_cf_sky_v_tw1",
                        "bo_cf_sky_v_tw2",
                        "bo_cf_sky_v_tw3",
                        "bo_cf_sky_v_tw4"
                ));
                return verticalSky.get(new Random().nextInt(verticalSky.size()));
            case "bo_cf_hills":
                // Three skies for the hills place, each with chance one in three.
                ArrayList<String> hillsSky = new ArrayList<>(Arrays.asList(
                        "bo_cf_sky_cloud2",
                        "bo_cf_sky_presunset",
                        "bo_cf_sky_sunset"
                ));
                return hillsSky.get(new Random().nextInt(hillsSky.size()));
            default:
                return "";
        }
    }

    /**
     * Maps a place and position index to the fox's destination rectangle on a canvas of destWidth
     * by destHeight. Each rectangle is written as left, top, width and height in reference-image
     * pixels, then multiplied by the scale ratios and truncated to int. Most places hold a table
     * indexed by position, so a position outside the table throws IndexOutOfBoundsException;
     * tsutenkaku and hills use if chains with an else case instead.
     */
    private Rect getPlaceRect(String place, Integer position, String fox, float destWidth, float destHeight) {

        //基準画像(6804x4536)から描画サイズへの倍率
        float xRatio = destWidth / 6804.0f;
        float yRatio = destHeight / 4536.0f;

        // Portrait places swap the reference dimensions. Worked example: a landscape 120 by 80
        // canvas gives xRatio = 120 / 6804 ≈ 0.017637 and yRatio = 80 / 4536 ≈ 0.017637; a
        // portrait 80 by 120 canvas gives 80 / 4536 and 120 / 6804, the same two values.
        if (this.isPortraitPlace(place)) {
            xRatio = destWidth / 4536.0f;
            yRatio = destHeight / 6804.0f;
        }

        List<Rect> rectList;
        ArrayList<Rect> rectArrayList;

        // Right and bottom are each computed as start times ratio plus size times ratio, and
        // intValue then truncates toward zero. A negative start such as -995.4 times 0.017637 ≈
        // -17.56 becomes -17, not -18.
        switch (place) {

            // Five rectangles, matching pickPosition's nextInt(5) for this place.
            case "bo_cf_kamakura":
                Rect[] rectListKamakura = {
                        new Rect(
                                Float.valueOf(1284.8f * xRatio).intValue(),
                                Float.valueOf(3351.6f * yRatio).intValue(),
                                Float.valueOf(1284.8f * xRatio + 574.8f * xRatio).intValue(),
                                Float.valueOf(3351.6f * yRatio + 742.8f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(2978.2f * xRatio).intValue(),
                                Float.valueOf(3228.8f * yRatio).intValue(),
                                Float.valueOf(2978.2f * xRatio + 574.8f * xRatio).intValue(),
                                Float.valueOf(3228.8f * yRatio + 742.8f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(4187.6f * xRatio).intValue(),
                                Float.valueOf(3236.0f * yRatio).intValue(),
                                Float.valueOf(4187.6f * xRatio + 469.2f * xRatio).intValue(),
                                Float.valueOf(3236.0f * yRatio + 606.2f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(5851.2f * xRatio).intValue(),
                                Float.valueOf(3255.2f * yRatio).intValue(),
                                Float.valueOf(5851.2f * xRatio + 391.0f * xRatio).intValue(),
                                Float.valueOf(3255.2f * yRatio + 505.2f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(3945.6f * xRatio).intValue(),
                                Float.valueOf(2134.0f * yRatio).intValue(),
                                Float.valueOf(3945.6f * xRatio + 2300.2f * xRatio).intValue(),
                                Float.valueOf(2134.0f * yRatio + 2972.0f * yRatio).intValue()
                        ),

                };
                // The array is wrapped in a list only so get can be used; get fails for a position
                // outside 0 to 4.
                rectArrayList = new ArrayList<>(Arrays.asList(rectListKamakura));
                return rectArrayList.get(position);

            // Seven rectangles, matching nextInt(7) in pickPosition; the last one is much larger
            // than the others and extends past the right and bottom of the reference image.
            case "bo_cf_makomanai_icearena":
                Rect[] rectListMakomanaiIceArena = {

                        new Rect(
                                Float.valueOf(1508.0f * xRatio).intValue(),
                                Float.valueOf(3831.0f * yRatio).intValue(),
                                Float.valueOf(1508.0f * xRatio + 401.0f * xRatio).intValue(),
                                Float.valueOf(3831.0f * yRatio + 518.2f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(1992.0f * xRatio).intValue(),
                                Float.valueOf(3445.0f * yRatio).intValue(),
                                Float.valueOf(1992.0f * xRatio + 222.0f * xRatio).intValue(),
                                Float.valueOf(3445.0f * yRatio + 287.0f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(2566.0f * xRatio).intValue(),
                                Float.valueOf(3650.0f * yRatio).intValue(),
                                Float.valueOf(2566.0f * xRatio + 962.2f * xRatio).intValue(),
                                Float.valueOf(3650.0f * yRatio + 1243.2f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(4024.8f * xRatio).intValue(),
                                Float.valueOf(3716.8f * yRatio).intValue(),
                                Float.valueOf(4024.8f * xRatio + 401.0f * xRatio).intValue(),
                                Float.valueOf(3716.8f * yRatio + 518.2f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(3952.0f * xRatio).intValue(),
                                Float.valueOf(2975.2f * yRatio).intValue(),
                                Float.valueOf(3952.0f * xRatio + 191.4f * xRatio).intValue(),
                                Float.valueOf(2975.2f * yRatio + 247.4f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(5864.0f * xRatio).intValue(),
                                Float.valueOf(3799.0f * yRatio).intValue(),
                                Float.valueOf(5864.0f * xRatio + 494.0f * xRatio).intValue(),
                                Float.valueOf(3799.0f * yRatio + 638.2f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(4428.0f * xRatio).intValue(),
                                Float.valueOf(1276.0f * yRatio).intValue(),
                                Float.valueOf(4428.0f * xRatio + 4621.0f * xRatio).intValue(),
                                Float.valueOf(1276.0f * yRatio + 5970.8f * yRatio).intValue()
                        ),
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListMakomanaiIceArena));
                return rectArrayList.get(position);

            // Four rectangles for nextInt(4); the first starts left of the image, so on the 120 by
            // 80 canvas its left edge is -17 and it is clipped.
            case "bo_cf_kasai_rinkai":
                Rect[] rectListKasaiRinkai = {
                        new Rect(
                                Float.valueOf(-995.4f * xRatio).intValue(),
                                Float.valueOf(182.4f * yRatio).intValue(),
                                Float.valueOf(-995.4f * xRatio + 5272.0f * xRatio).intValue(),
                                Float.valueOf(182.4f * yRatio + 6811.8f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(1991.6f * xRatio).intValue(),
                                Float.valueOf(3445.0f * yRatio).intValue(),
                                Float.valueOf(1991.6f * xRatio + 222.0f * xRatio).intValue(),
                                Float.valueOf(3445.0f * yRatio + 287.0f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(2694.4f * xRatio).intValue(),
                                Float.valueOf(3529.6f * yRatio).intValue(),
                                Float.valueOf(2694.4f * xRatio + 403.0f * xRatio).intValue(),
                                Float.valueOf(3529.6f * yRatio + 520.8f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(4490.0f * xRatio).intValue(),
                                Float.valueOf(3588.4f * yRatio).intValue(),
                                Float.valueOf(4490.0f * xRatio + 548.0f * xRatio).intValue(),
                                Float.valueOf(3588.4f * yRatio + 708.0f * yRatio).intValue()
                        ),
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListKasaiRinkai));
                return rectArrayList.get(position);

            // Three fixed spots chosen by position 0, 1 or anything else. Worked example at 120 by
            // 80 with both ratios ≈ 0.017637: position 0 gives left 2982 × 0.017637 ≈ 52.59 → 52,
            // top 1196.4 × 0.017637 ≈ 21.10 → 21, right 3463.4 × 0.017637 ≈ 61.08 → 61, bottom
            // 1750.8 × 0.017637 ≈ 30.88 → 30.
            case "bo_cf_tsutenkaku":
                if (position == 0) {
                    return new Rect(
                            Float.valueOf(2982.0f * xRatio).intValue(),
                            Float.valueOf(1196.4f * yRatio).intValue(),
                            Float.valueOf(2982.0f * xRatio + 481.4f * xRatio).intValue(),
                            Float.valueOf(1196.4f * yRatio + 554.4f * yRatio).intValue()
                    );
                } else if (position == 1) {
                    return new Rect(
                            Float.valueOf(3898.4f * xRatio).intValue(),
                            Float.valueOf(1577.4f * yRatio).intValue(),
                            Float.valueOf(3898.4f * xRatio + 481.4f * xRatio).intValue(),
                            Float.valueOf(1577.4f * yRatio + 554.4f * yRatio).intValue()
                    );
                } else {
                    // Any position other than 0 or 1 lands here, so an index of 2 or more never
                    // throws for this place.
                    return new Rect(
                            Float.valueOf(4753.6f * xRatio).intValue(),
                            Float.valueOf(1388.6f * yRatio).intValue(),
                            Float.valueOf(4753.6f * xRatio + 481.4f * xRatio).intValue(),
                            Float.valueOf(1388.6f * yRatio + 554.4f * yRatio).intValue()
                    );
                }
            // Five rectangles for nextInt(5); the first begins above the image top and reaches
            // past the right edge, so most of it is clipped.
            case "bo_cf_miyajima":
                Rect[] rectListMiyajima = {
                        new Rect(
                                Float.valueOf(1422.8f * xRatio).intValue(),
                                Float.valueOf(-1079.0f * yRatio).intValue(),
                                Float.valueOf(1422.8f * xRatio + 6756.2f * xRatio).intValue(),
                                Float.valueOf(-1079.0f * yRatio + 8729.6f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(2201.0f * xRatio).intValue(),
                                Float.valueOf(1570.2f * yRatio).intValue(),
                                Float.valueOf(2201.0f * xRatio + 3034.8f * xRatio).intValue(),
                                Float.valueOf(1570.2f * yRatio + 3921.2f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(4389.6f * xRatio).intValue(),
                                Float.valueOf(2033.6f * yRatio).intValue(),
                                Float.valueOf(4389.6f * xRatio + 2213.2f * xRatio).intValue(),
                                Float.valueOf(2033.6f * yRatio + 2859.6f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(3215.8f * xRatio).intValue(),
                                Float.valueOf(2317.2f * yRatio).intValue(),
                                Float.valueOf(3215.8f * xRatio + 1614.0f * xRatio).intValue(),
                                Float.valueOf(2317.2f * yRatio + 2085.4f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(4862.2f * xRatio).intValue(),
                                Float.valueOf(2317.2f * yRatio).intValue(),
                                Float.valueOf(4862.2f * xRatio + 1614.0f * xRatio).intValue(),
                                Float.valueOf(2317.2f * yRatio + 2085.4f * yRatio).intValue()
                        )
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListMiyajima));
                return rectArrayList.get(position);

            // Two rectangles, matching the nextInt(2) in pickPosition.
            case "bo_cf_takadajyo":
                Rect[] rectListTakadajyo = {
                        new Rect(
                                Float.valueOf(3538.6f * xRatio).intValue(),
                                Float.valueOf(419.2f * yRatio).intValue(),
                                Float.valueOf(3538.6f * xRatio + 646.0f * xRatio).intValue(),
                                Float.valueOf(419.2f * yRatio + 744.0f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(4513.2f * xRatio).intValue(),
                                Float.valueOf(261.4f * yRatio).intValue(),
                                Float.valueOf(4513.2f * xRatio + 646.0f * xRatio).intValue(),
                                Float.valueOf(261.4f * yRatio + 744.0f * yRatio).intValue()
                        ),
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListTakadajyo));
                return rectArrayList.get(position);

            // Portrait place, so both ratios come from the swapped reference size. Worked example
            // at 80 by 120: position 0 gives left 3000 × 0.017637 ≈ 52.9 → 52, top 5052 × 0.017637
            // ≈ 89.1 → 89, right 4147 × 0.017637 ≈ 73.1 → 73, bottom 6534 × 0.017637 ≈ 115.2 →
            // 115.
            case "bo_cf_hills":
                if (position == 0) {
                    return new Rect(
                            Float.valueOf(3000.0f * xRatio).intValue(),
                            Float.valueOf(5052.0f * yRatio).intValue(),
                            Float.valueOf(3000.0f * xRatio + 1147.0f * xRatio).intValue(),
                            Float.valueOf(5052.0f * yRatio + 1482.0f * yRatio).intValue()
                    );
                } else if (position == 1) {
                    return new Rect(
                            Float.valueOf(720.0f * xRatio).intValue(),
                            Float.valueOf(5046.0f * yRatio).intValue(),
                            Float.valueOf(720.0f * xRatio + 917.6f * xRatio).intValue(),
                            Float.valueOf(5046.0f * yRatio + 1185.6f * yRatio).intValue()
                    );
                } else {
                    // Positions 2 and up use the smallest of the three hills rectangles.
                    return new Rect(
                            Float.valueOf(1800.0f * xRatio).intValue(),
                            Float.valueOf(5096.0f * yRatio).intValue(),
                            Float.valueOf(1800.0f * xRatio + 309.69f * xRatio).intValue(),
                            Float.valueOf(5096.0f * yRatio + 400.14f * yRatio).intValue()
                    );
                }

            // Both train places share one two-entry table, matching nextInt(2) for each of them.
            case "bo_cf_train_sea":
            case "bo_cf_train_city":
                Rect[] rectListTrainSea = {
                        new Rect(
                                Float.valueOf(1661.0f * xRatio).intValue(),
                                Float.valueOf(2600.0f * yRatio).intValue(),
                                Float.valueOf(1661.0f * xRatio + 1147.0f * xRatio).intValue(),
                                Float.valueOf(2600.0f * yRatio + 1482.0f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(2702.0f * xRatio).intValue(),
                                Float.valueOf(2600.0f * yRatio).intValue(),
                                Float.valueOf(2702.0f * xRatio + 1147.0f * xRatio).intValue(),
                                Float.valueOf(2600.0f * yRatio + 1482.0f * yRatio).intValue()
                        ),
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListTrainSea));
                return rectArrayList.get(position);

            case "bo_cf_chichibu":
                Rect[] rectListChichibu = {
                        new Rect(
                                Float.valueOf(2400.0f * xRatio).intValue(),
                                Float.valueOf(1250.0f * yRatio).intValue(),
                                Float.valueOf(2400.0f * xRatio + 581.4f * xRatio).intValue(),
                                Float.valueOf(1250.0f * yRatio + 669.6f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(3590.0f * xRatio).intValue(),
                                Float.valueOf(1000.0f * yRatio).intValue(),
                                Float.valueOf(3590.0f * xRatio + 581.4f * xRatio).intValue(),
                                Float.valueOf(1000.0f * yRatio + 669.6f * yRatio).intValue()
                        ),
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListChichibu));
                return rectArrayList.get(position);

            // Three rectangles for nextInt(3); the first is slightly smaller than the other two.
            case "bo_cf_bank":
                Rect[] rectListBank = {
                        new Rect(
                                Float.valueOf(748.0f * xRatio).intValue(),
                                Float.valueOf(2368.0f * yRatio).intValue(),
                                Float.valueOf(748.0f * xRatio + 1032.3f * xRatio).intValue(),
                                Float.valueOf(2368.0f * yRatio + 1333.8f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(4438.0f * xRatio).intValue(),
                                Float.valueOf(2324.0f * yRatio).intValue(),
                                Float.valueOf(4438.0f * xRatio + 1147.0f * xRatio).intValue(),
                                Float.valueOf(2324.0f * yRatio + 1482.0f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(1852.0f * xRatio).intValue(),
                                Float.valueOf(2756.0f * yRatio).intValue(),
                                Float.valueOf(1852.0f * xRatio + 1147.0f * xRatio).intValue(),
                                Float.valueOf(2756.0f * yRatio + 1482.0f * yRatio).intValue()
                        ),

                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListBank));
                return rectArrayList.get(position);

            // The single rectangle works because pickPosition has no case for this place and
            // returns 0 from its default.
            case "bo_cf_vending_machine":

                Rect[] rectListVendingMachine = {

                        new Rect(
                                Float.valueOf(1002.6f * xRatio).intValue(),
                                Float.valueOf(2508.6f * yRatio).intValue(),
                                Float.valueOf(1002.6f * xRatio + 1529.0f * xRatio).intValue(),
                                Float.valueOf(2508.6f * yRatio + 1652.0f * yRatio).intValue()
                        )
                };
                rectList = new ArrayList<>(Arrays.asList(rectListVendingMachine));
                return rectList.get(position);

            // Two rectangles with identical sizes at different spots, for nextInt(2).
            case "bo_cf_mizusawa_vlbi":
                Rect[] rectListMizusawaVlbi = {

                        new Rect(
                                Float.valueOf(1634.2f * xRatio).intValue(),
                                Float.valueOf(2408.4f * yRatio).intValue(),
                                Float.valueOf(1634.2f * xRatio + 646.0f * xRatio).intValue(),
                                Float.valueOf(2408.4f * yRatio + 744.0f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(3978.6f * xRatio).intValue(),
                                Float.valueOf(2541.6f * yRatio).intValue(),
                                Float.valueOf(3978.6f * xRatio + 646.0f * xRatio).intValue(),
                                Float.valueOf(2541.6f * yRatio + 744.0f * yRatio).intValue()
                        ),
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListMizusawaVlbi));
                return rectArrayList.get(position);

            // Two rectangles of different size, built one by one rather than as an array; index 0
            // or 1 from nextInt(2).
            case "bo_cf_miho":
                Rect fox1 = new Rect(
                        Float.valueOf(348.0f * xRatio).intValue(),
                        Float.valueOf(3654.0f * yRatio).intValue(),
                        Float.valueOf(348.0f * xRatio + 531.0f * xRatio).intValue(),
                        Float.valueOf(3654.0f * yRatio + 633.6f * yRatio).intValue()
                );
                Rect fox2 = new Rect(
                        Float.valueOf(1386.0f * xRatio).intValue(),
                        Float.valueOf(3724.0f * yRatio).intValue(),
                        Float.valueOf(1386.0f * xRatio + 222.0f * xRatio).intValue(),
                        Float.valueOf(3724.0f * yRatio + 265.0f * yRatio).intValue()
                );
                rectList = new ArrayList<>(Arrays.asList(fox1, fox2));
                return rectList.get(position);

            // Six rectangles, matching nextInt(6); the last one is far larger than the others.
            case "bo_cf_hagi_yamaguchi":
                Rect[] rectListHaginoushi = {
                        new Rect(
                                Float.valueOf(3454.0f * xRatio).intValue(),
                                Float.valueOf(3186.0f * yRatio).intValue(),
                                Float.valueOf(3454.0f * xRatio + 219.6f * xRatio).intValue(),
                                Float.valueOf(3186.0f * yRatio + 283.8f * yRatio).intValue()
                        ),
                        new Rect(
                                Float.valueOf(4408.0f * xRatio).intValue(),
                                Float.valueOf(3416.0f * yRatio).intValue(),
                                Float.valueOf(4408.0f * xRatio + 330.0f * xRatio).intValue(),
                                Float.valueOf(3416.0f * yRatio + 426.2f * yRatio).intValue()
                        ),
                        new Rect(
                                Float.valueOf(5480.0f * xRatio).intValue(),
                                Float.valueOf(3540.0f * yRatio).intValue(),
                                Float.valueOf(5480.0f * xRatio + 381.4f * xRatio).intValue(),
                                Float.valueOf(3540.0f * yRatio + 492.8f * yRatio).intValue()
                        ),
                        new Rect(
                                Float.valueOf(2446.6f * xRatio).intValue(),
                                Float.valueOf(3442.0f * yRatio).intValue(),
                                Float.valueOf(2446.6f * xRatio + 313.2f * xRatio).intValue(),
                                Float.valueOf(3442.0f * yRatio + 404.6f * yRatio).intValue()
                        ),
                        new Rect(
                                Float.valueOf(376.4f * xRatio).intValue(),
                                Float.valueOf(3761.8f * yRatio).intValue(),
                                Float.valueOf(376.4f * xRatio + 501.8f * xRatio).intValue(),
                                Float.valueOf(3761.8f * yRatio + 648.4f * yRatio).intValue()
                        ),
                        new Rect(
                                Float.valueOf(3391.2f * xRatio).intValue(),
                                Float.valueOf(2625.0f * yRatio).intValue(),
                                Float.valueOf(3391.2f * xRatio + 2972.8f * xRatio).intValue(),
                                Float.valueOf(2625.0f * yRatio + 3841.0f * yRatio).intValue()
                        )
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListHaginoushi));
                return rectArrayList.get(position);

            // Two equal-sized rectangles for the two-position place listed just above, indexed by
            // nextInt(2).
            case "bo_cf_ikea":
                Rect[] rectListIkea = {
                        new Rect(
                                Float.valueOf(4432.0f * xRatio).intValue(),
                                Float.valueOf(3423.4f * yRatio).intValue(),
                                Float.valueOf(4432.0f * xRatio + 646.0f * xRatio).intValue(),
                                Float.valueOf(3423.4f * yRatio + 744.0f * yRatio).intValue()
                        ),
                        new Rect(
                                Float.valueOf(2639.4f * xRatio).intValue(),
                                Float.valueOf(1770.8f * yRatio).intValue(),
                                Float.valueOf(2639.4f * xRatio + 646.0f * xRatio).intValue(),
                                Float.valueOf(1770.8f * yRatio + 744.0f * yRatio).intValue()
                        ),
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListIkea));
                return rectArrayList.get(position);

            // The normal and the empty aquarium share one four-entry table, and pickPosition gives
            // both nextInt(4).
            case "bo_cf_aquarium_empty":
            case "bo_cf_aquarium":
                Rect[] rectListAquarium = {

                        new Rect(
                                Float.valueOf(4848.0f * xRatio).intValue(),
                                Float.valueOf(3476.0f * yRatio).intValue(),
                                Float.valueOf(4848.0f * xRatio + 574.8f * xRatio).intValue(),
                                Float.valueOf(3476.0f * yRatio + 742.8f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(3174.0f * xRatio).intValue(),
                                Float.valueOf(3450.0f * yRatio).intValue(),
                                Float.valueOf(3174.0f * xRatio + 500.2f * xRatio).intValue(),
                                Float.valueOf(3450.0f * yRatio + 646.2f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(1494.0f * xRatio).intValue(),
                                Float.valueOf(3456.0f * yRatio).intValue(),
                                Float.valueOf(1494.0f * xRatio + 514.2f * xRatio).intValue(),
                                Float.valueOf(3456.0f * yRatio + 664.4f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(-1113.0f * xRatio).intValue(),
                                Float.valueOf(1850.2f * yRatio).intValue(),
                                Float.valueOf(-1113.0f * xRatio + 3469.4f * xRatio).intValue(),
                                Float.valueOf(1850.2f * yRatio + 4482.8f * yRatio).intValue()
                        ),

                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListAquarium));
                return rectArrayList.get(position);
            // The firework place ignores position, which pickPosition leaves at its default 0, and
            // picks the rectangle by fox texture instead. The lamp variant uses a wider rectangle,
            // 1318.4 instead of 1138.8 reference pixels, with the same left, top and height.
            case "bo_cf_firework":
                if (fox.equals("bo_cf_fox_back_dark_lamp")) {
                    return new Rect(
                            Float.valueOf(65.6f * xRatio).intValue(),
                            Float.valueOf(5064.2f * yRatio).intValue(),
                            Float.valueOf(65.6f * xRatio + 1318.4f * xRatio).intValue(),
                            Float.valueOf(5064.2f * yRatio + 1615.0f * yRatio).intValue()
                    );
                } else {
                    return new Rect(
                            Float.valueOf(65.6f * xRatio).intValue(),
                            Float.valueOf(5064.2f * yRatio).intValue(),
                            Float.valueOf(65.6f * xRatio + 1138.8f * xRatio).intValue(),
                            Float.valueOf(5064.2f * yRatio + 1615.0f * yRatio).intValue()
                    );
                }

            // Both variants use one fixed rectangle, so the constant 1 returned by pickPosition
            // for them has no effect here.
            case "bo_cf_isehaya_nagasaki_2":
            case "bo_cf_isehaya_nagasaki":
                return new Rect(
                        Float.valueOf(3480.0f * xRatio).intValue(),
                        Float.valueOf(3223.0f * yRatio).intValue(),
                        Float.valueOf(3480.0f * xRatio + 266.4f * xRatio).intValue(),
                        Float.valueOf(3223.0f * yRatio + 344.2f * yRatio).intValue()
                );

            // Four rectangles for nextInt(4); the first two extend past the image edges and are
            // partly clipped.
            case "bo_cf_saga_oouo":
                Rect[] rectListSagaOouo = {
                        new Rect(
                                Float.valueOf(3844.0f * xRatio).intValue(),
                                Float.valueOf(1583.0f * yRatio).intValue(),
                                Float.valueOf(3844.0f * xRatio + 4477.8f * xRatio).intValue(),
                                Float.valueOf(1583.0f * yRatio + 5785.6f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(-525.0f * xRatio).intValue(),
                                Float.valueOf(1145.2f * yRatio).intValue(),
                                Float.valueOf(-525.0f * xRatio + 3531.4f * xRatio).intValue(),
                                Float.valueOf(1145.2f * yRatio + 4563.0f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(3809.4f * xRatio).intValue(),
                                Float.valueOf(3354.4f * yRatio).intValue(),
                                Float.valueOf(3809.4f * xRatio + 828.8f * xRatio).intValue(),
                                Float.valueOf(3354.4f * yRatio + 1070.8f * yRatio).intValue()
                        ),

                        new Rect(
                                Float.valueOf(5781.4f * xRatio).intValue(),
                                Float.valueOf(3324.8f * yRatio).intValue(),
                                Float.valueOf(5781.4f * xRatio + 828.8f * xRatio).intValue(),
                                Float.valueOf(3324.8f * yRatio + 1070.8f * yRatio).intValue()
                        ),
                };
                rectArrayList = new ArrayList<>(Arrays.asList(rectListSagaOouo));
                return rectArrayList.get(position);

            // Any place without a case gets an empty rectangle at the origin, so the fox is drawn
            // with zero size and does not show.
            default:
                //error
                return new Rect(0, 0, 0, 0);
        }

    }

    /**
     * Returns a random index whose range must equal the rectangle count getPlaceRect has for the
     * place; adding or removing a rectangle there requires changing the bound here. The vending
     * machine and firework places have no case and fall to 0.
     */
    private Integer pickPosition(String place) {
        switch (place) {
            case "bo_cf_miyajima":
            case "bo_cf_kamakura":
                // nextInt(5) returns 0 to 4, one value for each of the five rectangles in those
                // two tables.
                return new Random().nextInt(5);
            case "bo_cf_miho":
            case "bo_cf_ikea":
            case "bo_cf_train_sea":
            case "bo_cf_chichibu":
            case "bo_cf_takadajyo":
            case "bo_cf_train_city":
            case "bo_cf_mizusawa_vlbi":
                // Seven places with two rectangles each; 0 and 1 are equally likely.
                return new Random().nextInt(2);
            case "bo_cf_aquarium":
            case "bo_cf_aquarium_empty":
            case "bo_cf_kasai_rinkai":
            case "bo_cf_saga_oouo":
                return new Random().nextInt(4);
            case "bo_cf_makomanai_icearena":
                return new Random().nextInt(7);
            case "bo_cf_hagi_yamaguchi":
                return new Random().nextInt(6);
            case "bo_cf_bank":
            case "bo_cf_tsutenkaku":
            case "bo_cf_hills":
                return new Random().nextInt(3);
            // The isehaya places use a single rectangle that ignores position, so this value is
            // only recorded in the JSON.
            case "bo_cf_isehaya_nagasaki_2":
                return 1;
            case "bo_cf_isehaya_nagasaki":
                return 1;
            default:
                //error
                return 0;
        }
    }

    /**
     * Chooses a fox drawable name for the place, and for some place groups appends a suffix naming
     * the clothes item, e.g. bo_cf_fox_joy becomes bo_cf_fox_joy_poncho. Because clothesItem can
     * equal at most one of the four item strings, at most one suffix is applied. Places not listed
     * return an empty string.
     */
    private String pickFoxTexture(String place, String clothesItem) {
        switch (place) {
            // Two ice fox textures, each with chance one in two; clothes are not applied for this
            // place.
            case "bo_cf_vending_machine":
                ArrayList<String> foxVendingMachine = new ArrayList<>(Arrays.asList(
                        "bo_cf_fox_ice",
                        "bo_cf_fox_ice_box"
                ));
                return foxVendingMachine.get(new Random().nextInt(foxVendingMachine.size()));
            case "bo_cf_kamakura":
            case "bo_cf_miho":
            case "bo_cf_aquarium_empty":
            case "bo_cf_kasai_rinkai":
            case "bo_cf_hagi_yamaguchi":
            case "bo_cf_saga_oouo":
            case "bo_cf_makomanai_icearena":
            case "bo_cf_isehaya_nagasaki":
            case "bo_cf_isehaya_nagasaki_2":
            case "bo_cf_miyajima":
            case "bo_cf_aquarium":
                // The joy name appears three times, so it is picked with chance 3/4 and the stand
                // texture with chance 1/4.
                List<String> joyFoxes = Arrays.asList(
                        "bo_cf_fox_joy",
                        "bo_cf_fox_joy",
                        "bo_cf_fox_joy",
                        "bo_cf_fox_stand"
                );

                // Arrays.asList gives a fixed-size list, so each branch builds a new list through
                // a stream instead of changing the existing one.
                if("bo_item_clothes_poncho".equals(clothesItem)) {
                    joyFoxes = joyFoxes.stream()
                            .map(FoxSceneBuilder::appendPonchoSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_jacket".equals(clothesItem)) {
                    joyFoxes = joyFoxes.stream()
                            .map(FoxSceneBuilder::appendJacketSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_hoodie".equals(clothesItem)) {
                    joyFoxes = joyFoxes.stream()
                            .map(FoxSceneBuilder::appendHoodieSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_jumper_skirt".equals(clothesItem)) {
                    joyFoxes = joyFoxes.stream()
                            .map(FoxSceneBuilder::appendJumperSkirtSuffixToFox)
                            .collect(Collectors.toList());
                }

                // The repeated entries keep the 3 to 1 weighting after the suffix is applied,
                // since every entry gets the same suffix.
                return joyFoxes.get(new Random().nextInt(joyFoxes.size()));
            // Two textures with equal chance, both suffixed in the same way as the joy list.
            case "bo_cf_hills":
                List<String> hillsFoxes = Arrays.asList(
                        "bo_cf_fox_joy",
                        "bo_cf_fox_sleep"
                );

                if("bo_item_clothes_poncho".equals(clothesItem)) {
                    hillsFoxes = hillsFoxes.stream()
                            .map(FoxSceneBuilder::appendPonchoSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_jacket".equals(clothesItem)) {
                    hillsFoxes = hillsFoxes.stream()
                            .map(FoxSceneBuilder::appendJacketSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_hoodie".equals(clothesItem)) {
                    hillsFoxes = hillsFoxes.stream()
                            .map(FoxSceneBuilder::appendHoodieSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_jumper_skirt".equals(clothesItem)) {
                    hillsFoxes = hillsFoxes.stream()
                            .map(FoxSceneBuilder::appendJumperSkirtSuffixToFox)
                            .collect(Collectors.toList());
                }

                return hillsFoxes.get(new Random().nextInt(hillsFoxes.size()));
            // These places always use the same face texture without any clothes suffix, and the
            // single rectangle or table entry is sized for it.
            case "bo_cf_tsutenkaku":
            case "bo_cf_takadajyo":
            case "bo_cf_mizusawa_vlbi":
            case "bo_cf_chichibu":
            case "bo_cf_ikea":
                return "bo_cf_face";
            // The choice here also decides the fox rectangle, because getPlaceRect checks for the
            // lamp texture name.
            case "bo_cf_firework":
                ArrayList<String> fireworkFoxes = new ArrayList<>(Arrays.asList(
                        "bo_cf_fox_back_dark_lamp",
                        "bo_cf_fox_back_dark"
                ));
                return fireworkFoxes.get(new Random().nextInt(fireworkFoxes.size()));
            case "bo_cf_bank":
            case "bo_cf_train_sea":
            case "bo_cf_train_city":
                // Both entries are the same sleeping texture, so the random pick always returns
                // it, with the clothes suffix if one applies.
                List<String> normalFoxes = Arrays.asList(
                        "bo_cf_fox_sleep",
                        "bo_cf_fox_sleep"
                );

                if("bo_item_clothes_poncho".equals(clothesItem)) {
                    normalFoxes = normalFoxes.stream()
                            .map(FoxSceneBuilder::appendPonchoSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_jacket".equals(clothesItem)) {
                    normalFoxes = normalFoxes.stream()
                            .map(FoxSceneBuilder::appendJacketSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_hoodie".equals(clothesItem)) {
                    normalFoxes = normalFoxes.stream()
                            .map(FoxSceneBuilder::appendHoodieSuffixToFox)
                            .collect(Collectors.toList());
                }

                if("bo_item_clothes_jumper_skirt".equals(clothesItem)) {
                    normalFoxes = normalFoxes.stream()
                            .map(FoxSceneBuilder::appendJumperSkirtSuffixToFox)
                            .collect(Collectors.toList());
                }

                return normalFoxes.get(new Random().nextInt(normalFoxes.size()));
            // An unlisted place gives an empty name; composeImage has no fallback for an empty fox
            // name as it has for the sky.
            default:
                return "";
                //error
        }
    }

    /**
     * Returns a new mutable list of candidate place names: seventeen fixed entries plus
     * month-dependent and random extras. Each call builds a fresh list, so callers may change it
     * freely.
     */
    public static ArrayList<String> listPlaces() {

        ArrayList<String> places = new ArrayList<String>(Arrays.asList(

                "bo_cf_mizusawa_vlbi",
                "bo_cf_chichibu",
                "bo_cf_ikea",
                "bo_cf_takadajyo",
                "bo_cf_train_sea",
                "bo_cf_train_city",
                "bo_cf_bank",
                "bo_cf_vending_machine",
                "bo_cf_hills",
                "bo_cf_miho",
                "bo_cf_hagi_yamaguchi",
                "bo_cf_aquarium",
                "bo_cf_tsutenkaku",
                "bo_cf_saga_oouo",
                "bo_cf_makomanai_icearena",
                "bo_cf_kasai_rinkai",
                "bo_cf_miyajima"
        ));

        // Uses the device's default time zone, so the month, and with it the seasonal places,
        // follows the local clock.
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; this adds the firework place
        // from July through September.
        if (calendar.get(Calendar.MONTH) + 1 >= 7 && calendar.get(Calendar.MONTH) + 1 <= 9) {
            //花火の時期の場合
            places.add("bo_cf_firework");
        }

        // Exactly one isehaya variant is always present: the first from March through August, the
        // second for the other months.
        if (calendar.get(Calendar.MONTH) + 1 >= 3 && calendar.get(Calendar.MONTH) + 1 <= 8) {
            places.add("bo_cf_isehaya_nagasaki");
        } else {
            places.add("bo_cf_isehaya_nagasaki_2");
        }

        // December, January and February add the kamakura place; the test uses OR because the
        // range wraps past the year end.
        if (calendar.get(Calendar.MONTH) + 1 >= 12 || calendar.get(Calendar.MONTH) + 1 <= 2) {
            //冬の場合
            places.add("bo_cf_kamakura");
        }

        //レア背景
        if (new Random().nextInt(10) == 1){
            // nextInt(10) == 1 is true for one value in ten, so this extra place appears in about
            // 10 percent of calls and is then as likely to be picked as any other entry.
            places.add("bo_cf_aquarium_empty");
        }

        return places;
    }

    /**
     * Each suffix helper appends a fixed text to a drawable name; the result must exist as a
     * drawable or the fox lookup in composeImage finds no resource.
     */
    private static String appendPonchoSuffixToFox(String base) {
        return base + "_poncho";
    }

    private static String appendJacketSuffixToFox(String base) {
        return base + "_jacket";
    }

    private static String appendHoodieSuffixToFox(String base) {
        return base + "_hoodie";
    }

    private static String appendJumperSkirtSuffixToFox(String base) {
        return base + "_jumper_skirt";
    }


    /**
     * Returns the stored array itself; changes made by the caller reach this object.
     */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    /**
     * Decodes the stored PNG bytes into a new bitmap on every call, so repeated calls each
     * allocate.
     */
    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    public void setImage(Bitmap image) {
        //PNGに圧縮してバイト列として保持
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value of 100; the whole image is written into
        // the in-memory stream.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The bytes replace any earlier image; the bitmap itself is not kept.
        this.imageBytes = baos.toByteArray();
    }

    /**
     * Changing the place does not update the JSON or the image; composeImage and getImageSize read
     * the new value on their next call.
     */
    public void setPlace(String place) {
        this.place = place;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Stores the text only; restoreFromJson must be called for the drawing fields to follow it.
     */
    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Only the timestamp changes; the image and JSON stay as they are.
     */
    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    /**
     * Returns the text last set by the constructor, setJson or generate; restoreFromJson parses
     * this value.
     */
    public String getJson() {
        return json;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * May be out of step with the place key inside the JSON if setPlace was called without
     * regenerating.
     */
    public String getPlace() {
        return place;
    }

}
