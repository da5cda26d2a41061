/*
 * Shows a full-screen owl cafe dialog: a background picture with an owl whose eyes are randomly
 * open or closed, today's visitor animals drawn on top, and an owl message below.
 * pickDailyVisitors writes the visitor list, owl message and pick time to default preferences, at
 * most once per 24 hours. renderCafeScene and showOwlMessage then read those values back.
 * onViewCreated calls the three in that fixed order. The binding from onCreateView must exist
 * before either reader runs, because both write into its views.
 */
package app.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.gmail.mrt.another.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import app.binding.MessageDialogBinding;

import app.brivoro.PrefKey;

/**
 * Draws the cafe scene into one bitmap: background, owl, then today's visitors. Visitors and the
 * owl message are stored in preferences and re-picked at most once per 24 hours.
 */
public class CafeOwlDialog extends DialogFragment {
    /**
     * Created in onCreateDialog and used by the close button's handler to dismiss the dialog.
     */
    Dialog dialog;
    /**
     * Inflated in onCreateView; renderCafeScene and showOwlMessage both write into its views.
     */
    private MessageDialogBinding binding;
    /**
     * Pool for the second visitor only. The fox is always added separately and is not in this
     * list.
     */
    private final ArrayList<String> animalNames = new ArrayList<>(Arrays.asList("cafe_owl_racoon_dog", "cafe_owl_rabbit", "cafe_owl_hamster", "cafe_owl_bat", "cafe_owl_momonga"));
    /**
     * Visitor sides; pickDailyVisitors relies on there being exactly two, so the two visitors take
     * opposite sides.
     */
    private final ArrayList<String> sides = new ArrayList<>(Arrays.asList("left", "right"));
    /**
     * Suffixes for the owl drawable name, giving "cafe_owl_closeeye" or "cafe_owl_openeye".
     */
    private final ArrayList<String> eyeStates = new ArrayList<>(Arrays.asList("closeeye", "openeye"));

    // カフェの画像の座標設定
    private final float leftX = 41.3f;
    /**
     * These coordinates are in the 900x900 reference units and are multiplied by the bitmap's
     * magnification before drawing.
     */
    private final float topY = 316.6f;
    private final float rightX = 410.5f;
    private final float lowerY = 316.6f;
    // 来客の左右の位置に応じたX座標
    private float getSideX(String side) {
        // Any side string other than "left" or "right" falls back to the left position.
        switch (side) {
            case "left":
                return leftX;
            case "right":
                return rightX;
            default:
                return leftX;
        }
    }

    // 来客のY座標
    private float getVisitorY(String eyeState) {
        // renderCafeScene passes the third CSV field here, which is "left" or "right". Both
        // strings reach the default branch, so every visitor gets topY; since topY equals lowerY,
        // all visitors sit at 316.6 reference units.
        switch (eyeState) {
            case "closeeye":
                return topY;
            case "openeye":
                return lowerY;
            default:
                return topY;
        }
    }

    /**
     * Draws in three layers onto the decoded background: the owl first, then each stored visitor.
     * The finished bitmap is shown in backgroundImage, so later layers cover earlier ones.
     */
    private void renderCafeScene() {
        // フクロウの枝と背景(基準サイズ900*900)
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());
        Bitmap cafeBg;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The background must be mutable, because a Canvas is drawn straight onto it.
        options.inMutable = true;
        cafeBg = BitmapFactory.decodeResource(getResources(), R.drawable.cafe_owl, options);
        // 基準サイズ1あたりの画像ピクセル数
        float widthMagnification = cafeBg.getWidth() / 900f;
        float heightMagnification = cafeBg.getHeight() / 900f;
        Canvas canvas = new Canvas(cafeBg);
        canvas.save();

        // フクロウの目
        String owlName = "cafe_owl_" + eyeStates.get((int)(Math.random() * eyeStates.size()));
        Bitmap owl;
        BitmapFactory.Options owlOptions = new BitmapFactory.Options();
        owlOptions.inMutable = true;
        // The drawable is resolved by name at run time, so the names built above must match
        // drawable resource names.
        owl =
                BitmapFactory.decodeResource(
                        getResources(),
                        this.getResources()
                                .getIdentifier(
                                        owlName,
                                        "drawable",
                                        this.getActivity().getPackageName()),
                        owlOptions);
        Rect owlRectSrc = new Rect(0, 0, owl.getWidth(), owl.getHeight());
        float owlLeft = 229.4f * widthMagnification;
        float owlTop = 254.5f * heightMagnification;
        // At magnification 1.0 this rectangle is left 229, top 254, right 657 (int of 657.1),
        // bottom 566 (int of 566.0).
        Rect owlRectScreen = new Rect(
                (int) owlLeft,
                (int) owlTop,
                (int) (owlLeft + 427.7f * widthMagnification),
                (int) (owlTop + 311.5f * heightMagnification)
        );
        // The whole owl bitmap is scaled into the target rectangle, whatever its pixel size.
        canvas.drawBitmap(owl, owlRectSrc, owlRectScreen, null);


        // イメージキャラクタの描画
        try {
            // With no stored visitors the default "" is not valid JSON. The JSONException is
            // caught, no visitors are drawn, and the owl scene is still shown.
            JSONArray todayVisitorArray = new JSONArray(prefs.getString(PrefKey.CAFE_TODAY_VISITOR.getKey(), ""));
            Bitmap animal;
            Rect animalRectSrc;
            Rect animalRectScreen;
            BitmapFactory.Options visitorOptions = new BitmapFactory.Options();
            visitorOptions.inMutable = true;
            // Visitors are drawn in stored order, so the fox, stored first, is drawn beneath the
            // second animal if they overlap.
            for (int i = 0; i < todayVisitorArray.length(); i++) {
                String[] visitorRawData = todayVisitorArray.getString(i).split(",");
                // Entries are "drawable,side,position". Any entry without exactly three fields is
                // skipped.
                if (visitorRawData.length != 3) {
                    continue;
                }
                // The crop size is in scaled units but is taken from the source bitmap. The source
                // must be at least that many pixels in each direction, or createBitmap throws.
                if (visitorRawData[1].equals("right")) {
                    // Bitmapを左右反転
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1f, 1f);
                    Bitmap original =
                            BitmapFactory.decodeResource(
                                    getResources(), this
                                            .getResources()
                                            .getIdentifier(
                                                    visitorRawData[0],
                                                    "drawable",
                                                    this
                                                            .getActivity()
                                                            .getPackageName()), options);
                    // The matrix with x scale -1 mirrors the cropped region horizontally; the
                    // filter flag smooths the result.
                    animal = Bitmap.createBitmap(original, 0, 0,
                            (int)(437.3f * widthMagnification),
                            (int)(409.9f * heightMagnification), matrix, true);
                    // At magnification 1.0 a "right" visitor gets left 410, top 316, right 847
                    // (int of 847.8), bottom 726 (int of 726.5); a "left" one gets left 41 and
                    // right 478.
                    animalRectScreen = new Rect(
                            (int)(getSideX(visitorRawData[2]) *
                                            widthMagnification
                            ),
                            (int)(getVisitorY(visitorRawData[2]) * heightMagnification),
                            (int)
                                    (
                                            getSideX(visitorRawData[2]) * widthMagnification +
                                                    437.3f * widthMagnification
                                    ),
                            (int)(getVisitorY(visitorRawData[2]) * heightMagnification + 409.9f * heightMagnification)
                    );
                    // The unflipped source is not needed once the mirrored copy exists.
                    original.recycle();
                } else {
                    animal =
                            BitmapFactory.decodeResource(
                                    getResources(),
                                    this
                                            .getResources()
                                            .getIdentifier(
                                                    visitorRawData[0],
                                                    "drawable",
                                                    this
                                                            .getActivity()
                                                            .getPackageName()),
                                    visitorOptions);
                    // Unflipped visitors are scaled into a rectangle of the same size as flipped
                    // ones.
                    animalRectScreen = new Rect(
                            (int) (getSideX(visitorRawData[2]) * widthMagnification),
                            (int) (getVisitorY(visitorRawData[2]) * heightMagnification),
                            (int) (getSideX(visitorRawData[2]) * widthMagnification + 437.3f * widthMagnification),
                            (int)(getVisitorY(visitorRawData[2]) * heightMagnification + 409.9f * heightMagnification)
                    );


                }
                // The source rectangle covers the whole visitor bitmap, so it is scaled to the
                // 437.3x409.9-unit box.
                animalRectSrc = new Rect(0, 0, animal.getWidth(), animal.getHeight());
                canvas.drawBitmap(animal, animalRectSrc, animalRectScreen, null);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The old image is cleared before the new bitmap is set, so the view always ends up
        // showing this render.
        binding.backgroundImage.setImageDrawable(null);
        binding.backgroundImage.setImageBitmap(null);
        binding.backgroundImage.setImageBitmap(cafeBg);
    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    public CafeOwlDialog() {
    }

    /**
     * The flag is read back in onCreateDialog, which defaults to cancelable when the argument is
     * absent.
     */
    public static CafeOwlDialog newInstance(boolean isCancelable) {
        CafeOwlDialog fragment = new CafeOwlDialog();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", isCancelable);
        fragment.setArguments(args);
        return fragment;
    }

    // cafe_owl_fox,left,left
    // のようにcsvのテキスト作成
    private String buildVisitorEntry(String animalName, String sideName) {
        // The third field copies the side for "left" and "right"; any other side gets "left".
        switch (sideName) {
            // For example, ("cafe_owl_fox", "right") yields "cafe_owl_fox,right,right", which
            // splits into the three fields renderCafeScene expects.
            case "left":{
                return animalName + "," + sideName + "," + "left";
            }
            case "right":{
                return animalName + "," + sideName + "," + "right";
            }
            default:
                return animalName + "," + sideName + "," + "left";
        }
    }

    /**
     * Picks run only if none has been stored yet or more than 24 hours (86,400,000 ms) have passed
     * since the last pick. Otherwise the stored visitors and message are kept.
     */
    private void pickDailyVisitors() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());
        // A stored 0, or no entry at all, means visitors were never picked, so picking always runs
        // on the first open.
        long lastVisitDateMillis = prefs.getLong(PrefKey.CAFE_DEFINE_VISITOR_DATE.getKey(), 0);
        if (lastVisitDateMillis != 0 &&
                System.currentTimeMillis() - lastVisitDateMillis <= 24 * 60 * 60 * 1000) {
            return;
        }
        // サイド(左か右)
        ArrayList<String> visitors = new ArrayList<>();
        // With two sides, unselectedSide always holds exactly the other one. The fox gets the
        // chosen side and the second animal gets the opposite one.
        String selectedSide = sides.get((int)(Math.random() * sides.size()));
        ArrayList<String> unselectedSide = new ArrayList<>();
        for (String side : sides) {
            if (!side.equals(selectedSide)) {
                unselectedSide.add(side);
            }
        }
        // 動物
        ArrayList<String> animals = animalNames;
        // 無条件にキツネを出現させる
        visitors.add(buildVisitorEntry("cafe_owl_fox", selectedSide));
        // 2つ目のキャラクタを計算
        String secondAnimalSide = unselectedSide.get((int)(Math.random() * unselectedSide.size()));
        // Chooses uniformly among the names in the pool, five at construction.
        String secondAnimalName = animals.get((int)(Math.random() * animals.size()));
        visitors.add(buildVisitorEntry(secondAnimalName, secondAnimalSide));
        unselectedSide.remove(secondAnimalSide);
        animals.remove(secondAnimalName);
        // フクロウのメッセージをランダムに決定
        int messageNumber = new Random().nextInt(10) + 1;
        // The string is resolved by name; a number with no matching resource would make getString
        // throw.
        String owlMessage =
                getResources().getString(
                        getResources().getIdentifier("owl_message_" + messageNumber, "string", getActivity()
                                .getPackageName()));
        // Date, visitors and message are written in one edit, so they change together.
        prefs
                .edit()
                .putLong(PrefKey.CAFE_DEFINE_VISITOR_DATE.getKey(),
                        System.currentTimeMillis())
                .putString(PrefKey.CAFE_TODAY_VISITOR.getKey(),
                        new JSONArray(visitors).toString())
                .putString(PrefKey.CAFE_OWL_MESSAGE.getKey(), owlMessage)
                .apply();
    }
    private void showOwlMessage() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Before any pick has been stored, the first message resource is shown.
        String message =
                prefs.getString(PrefKey.CAFE_OWL_MESSAGE.getKey(),
                        getResources().getString(R.string.owl_message_1));

        binding.messageText.setText(message);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is kept so the render and message steps can reach backgroundImage and
        // messageText later.
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_cafe_owl, container, false);
        // The close button only dismisses; nothing in preferences changes, so reopening within 24
        // hours shows the same scene picks.
        binding.closeButton.setOnClickListener(this::dismissDialog);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picking runs before rendering so the very first open already has visitors to draw.
        pickDailyVisitors();
        // Rendering reads the visitor list that the preceding call may just have written; apply()
        // updates the in-memory preferences at once, so the new values are visible here.
        renderCafeScene();
        // Reads the message stored alongside the visitors, so the text always matches the same
        // daily pick.
        showOwlMessage();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        super.onCreateDialog(savedInstanceState);
        // A plain Dialog is built here in place of the default one, so the window settings below
        // apply to it.
        dialog = new Dialog(getActivity());
        // 文字列・Viewのレンダリング・変更より前にこれを呼び出すこと
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_cafe_owl);
        Window window = dialog.getWindow();
        // The transparent window background lets the layout's own artwork define the visible
        // shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Makes the window fill the screen in both directions so the scene has the full display.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // requireArguments throws if the fragment was made without arguments, so instances should
        // come from newInstance.
        setCancelable(requireArguments().getBoolean("cancelable", true));
        return dialog;
    }
}
