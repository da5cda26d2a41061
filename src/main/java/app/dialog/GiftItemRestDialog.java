/*
 * Shows a full-screen dialog in which a figure is assembled from image views placed over a
 * background image. After the background's first layout pass, each part is sized and placed as a
 * fraction of the background's width and height, and a tail sway and a body breathing animation
 * start. Touching the right hand starts a hand swing and a floating heart. Touching the head swaps
 * in the second head image and shows the heart. Lifting the finger stops those animations and
 * restores the images. The part views and animators are fields shared by setUpRestView, the touch
 * listener and onDestroyView.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.gmail.mrt.another.R;

import app.binding.OverlayBinding;

public class GiftItemRestDialog extends DialogFragment {

    /**
     * Plays the heart's move, rotation and fade together; created in setUpRestView, started by
     * touches, cancelled on release and in onDestroyView.
     */
    private AnimatorSet heartAnimator;
    private OverlayBinding binding;
    /**
     * Built in onCreateDialog; the close button dismisses it.
     */
    Dialog dialog;
    /**
     * These part views stay null until setUpRestView runs, which is why the touch listener checks
     * them before hit-testing.
     */
    ImageView rightHand;
    ImageView headFront;
    ImageView headBack;
    ImageView heartView;
    private ObjectAnimator rightHandAnimator;
    private ObjectAnimator tailAnimator;
    private AnimatorSet bodyBreathe;
    /**
     * Held in a field so the exact same listener instance can be removed in onLayoutReady.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private final View.OnTouchListener touchListener =
            (v, event) -> {
                // The touch point is truncated to whole pixels and compared with each part's
                // getX/getY box, edges inclusive. For example, a right hand at x 79 with width 190
                // is hit for x from 79 to 269.
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // Handling MOVE as well as DOWN lets a finger dragged onto the hand or head
                // trigger it without lifting.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.performClick();
                    if (rightHand != null && rightHandAnimator != null) {
                        if (
                                rightHand.getX() <= x &&
                                        x <= rightHand.getX() + rightHand.getWidth() &&
                                        rightHand.getY() <= y &&
                                        y <= rightHand.getY() + rightHand.getHeight()
                        ) {
                            // rightHandAnimator rotates the rightHand view (see
                            // setUpRestView). Moves within the area leave running animations alone.
                            if (!rightHandAnimator.isStarted()) {
                                rightHandAnimator.start();
                            }
                            // The heart is made visible before its animator starts, so the fade-in
                            // is seen from the first frame.
                            heartView.setVisibility(View.VISIBLE);
                            if (!heartAnimator.isStarted()) {
                                heartAnimator.start();
                            }
                        }
                    }
                    // The head test is separate from the hand test, so a point inside both boxes
                    // triggers both effects.
                    if (headFront != null) {
                        if (
                                headFront.getX() <= x &&
                                        x <= headFront.getX() + headFront.getWidth() &&
                                        headFront.getY() <= y &&
                                        y <= headFront.getY() + headFront.getHeight()
                        ) {
                            // headBack has the same size and margins as headFront, so swapping
                            // visibility changes the picture in place.
                            headBack.setVisibility(View.VISIBLE);
                            headFront.setVisibility(View.INVISIBLE);
                            heartView.setVisibility(View.VISIBLE);
                            if (!heartAnimator.isStarted()) {
                                heartAnimator.start();
                            }
                        }
                    }
                }
                // Release resets everything the touches changed: the heart is hidden, the hand and
                // heart animators are cancelled, and the front head is shown again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                    heartView.setVisibility(View.GONE);
                    rightHandAnimator.cancel();
                    heartAnimator.cancel();
                    headBack.setVisibility(View.INVISIBLE);
                    headFront.setVisibility(View.VISIBLE);
                }
                // Consuming every event, including DOWN, keeps the later MOVE and UP events of the
                // gesture coming to this listener.
                return true;
            };

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gift_item_rest, container, false);
        // The listener is on the root view, so touches anywhere in the dialog are hit-tested
        // against the parts.
        binding.getRoot().setOnTouchListener(touchListener);
        binding.closeButton.setOnClickListener(this::dismissDialog);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup is deferred until the background has been laid out, because every part's size and
        // margin is derived from its width and height.
        layoutListener =
                this::onLayoutReady;

        binding.backgroundImage
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The endless animations stop with the view, so they hold neither it nor this dialog.
     */
    @Override
    public void onDestroyView() {
        // All four animators are created together in setUpRestView, so a non-null tailAnimator
        // means setup ran and the other three exist too.
        if (tailAnimator != null) {
            tailAnimator.cancel();
            bodyBreathe.cancel();
            rightHandAnimator.cancel();
            heartAnimator.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Global layout fires on every layout pass, and adding the part views causes more passes.
     * Removing the listener right after the first call keeps setUpRestView to a single run.
     */
    private void onLayoutReady() {
        setUpRestView();
        binding.backgroundImage
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The flag is stored in the arguments and read back in onCreateDialog.
     */
    public static GiftItemRestDialog newInstance(boolean isCancelable) {
        GiftItemRestDialog fragment = new GiftItemRestDialog();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", isCancelable);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpRestView() {
        // The layout stays hidden while parts are added and is shown again at the end, so the
        // half-built figure is never drawn.
        binding.contentLayout.setVisibility(View.INVISIBLE);
        ImageView body = new ImageView(getContext());
        body.setImageResource(R.drawable.bo_gift_item_rest_body);
        // Worked example for a 1000 by 800 background: width round(592.89) = 593, height
        // round(492.95) = 493, left margin round(245.59) = 246, top margin round(128.01) = 128.
        int bodyWidth = Math.round(binding.backgroundImage.getWidth() * 0.59288657f);
        int bodyHeight = Math.round(binding.backgroundImage.getHeight() * 0.6161817f);
        LayoutParams bodyParams = new LayoutParams(bodyWidth, bodyHeight);
        int bodyLeftMargin = Math.round(binding.backgroundImage.getWidth() * 0.24559084f);
        int bodyTopMargin = Math.round(binding.backgroundImage.getHeight() * 0.16000882f);
        bodyParams.leftMargin = bodyLeftMargin;
        bodyParams.topMargin = bodyTopMargin;

        ImageView leftHand = new ImageView(getContext());
        leftHand.setImageResource(R.drawable.bo_gift_item_rest_lhand);
        int leftHandWidth = Math.round(binding.backgroundImage.getWidth() * 0.18900646f);
        int leftHandHeight = Math.round(binding.backgroundImage.getHeight() * 0.3143739f);
        LayoutParams leftHandParams = new LayoutParams(leftHandWidth, leftHandHeight);
        int leftHandLeftMargin = Math.round(binding.backgroundImage.getWidth() * 0.41202235f);
        int leftHandTopMargin = Math.round(binding.backgroundImage.getHeight() * 0.70066136f);
        leftHandParams.leftMargin = leftHandLeftMargin;
        leftHandParams.topMargin = leftHandTopMargin;

        rightHand = new ImageView(getContext());
        rightHand.setImageResource(R.drawable.bo_gift_item_rest_rhand);
        int rightHandWidth = Math.round(binding.backgroundImage.getWidth() * 0.1898883f);
        int rightHandHeight = Math.round(binding.backgroundImage.getHeight() * 0.29916227f);
        LayoutParams rightHandParams = new LayoutParams(rightHandWidth, rightHandHeight);
        int rightHandLeftMargin = Math.round(binding.backgroundImage.getWidth() * 0.07904174f);
        int rightHandTopMargin = Math.round(binding.backgroundImage.getHeight() * 0.5988536f);
        rightHandParams.leftMargin = rightHandLeftMargin;
        rightHandParams.topMargin = rightHandTopMargin;

        // Pivots are in pixels. The right hand swings about a point 100 px from its left edge on
        // its top edge.
        rightHand.setPivotX(100f);
        rightHand.setPivotY(0f);


        headFront = new ImageView(getContext());
        headFront.setImageResource(R.drawable.bo_gift_item_rest_head1);
        int headFrontWidth = Math.round(binding.backgroundImage.getWidth() * 0.47486773f);
        int headFrontHeight = Math.round(binding.backgroundImage.getHeight() * 0.65388006f);
        LayoutParams headFrontParams = new LayoutParams(headFrontWidth, headFrontHeight);
        int headFrontLeftMargin = Math.round(binding.backgroundImage.getWidth() * 0.10602587f);
        int headFrontTopMargin = Math.round(binding.backgroundImage.getHeight() * 0.2771605f);
        headFrontParams.leftMargin = headFrontLeftMargin;
        headFrontParams.topMargin = headFrontTopMargin;

        headBack = new ImageView(getContext());
        headBack.setImageResource(R.drawable.bo_gift_item_rest_head2);
        int headBackWidth = Math.round(binding.backgroundImage.getWidth() * 0.47486773f);
        int headBackHeight = Math.round(binding.backgroundImage.getHeight() * 0.65388006f);
        LayoutParams headBackParams = new LayoutParams(headBackWidth, headBackHeight);
        int headBackLeftMargin = Math.round(binding.backgroundImage.getWidth() * 0.10602587f);
        int headBackTopMargin = Math.round(binding.backgroundImage.getHeight() * 0.2771605f);
        headBackParams.leftMargin = headBackLeftMargin;
        headBackParams.topMargin = headBackTopMargin;

        ImageView tail = new ImageView(getContext());
        tail.setImageResource(R.drawable.bo_gift_item_rest_tail);
        int tailWidth = Math.round(binding.backgroundImage.getWidth() * 0.47413287f);
        int tailHeight = Math.round(binding.backgroundImage.getHeight() * 0.42857143f);
        LayoutParams tailParams = new LayoutParams(tailWidth, tailHeight);
        int tailLeftMargin = Math.round(binding.backgroundImage.getWidth() * 0.4388301f);
        int tailTopMargin = Math.round(binding.backgroundImage.getHeight() * 0.033950616f);
        tailParams.leftMargin = tailLeftMargin;
        tailParams.topMargin = tailTopMargin;
        // The tail rotates about the point 50 px right of and 50 px below its top-left corner.
        tail.setPivotX(50);
        tail.setPivotY(50);


        heartView = new ImageView(getContext());
        heartView.setImageResource(R.drawable.bo_gift_item_rest_heart);
        int heartWidth = Math.round(binding.backgroundImage.getWidth() * 0.13447972f);
        int heartHeight = Math.round(binding.backgroundImage.getHeight() * 0.20171958f);
        LayoutParams heartParams = new LayoutParams(heartWidth, heartHeight);
        // ハートの左マージンは頭の絵の右端から少し内側まで
        int heartLeftMargin = Math.round(headFrontParams.leftMargin + headFrontParams.width * 0.9f);
        int heartTopMargin = Math.round(headFrontParams.topMargin);
        heartParams.leftMargin = heartLeftMargin;
        heartParams.topMargin = heartTopMargin;
        heartView.setPivotX(100);
        heartView.setPivotY(100);

        // 裏画像は最初に隠す
        headBack.setVisibility(View.GONE);
        // The heart appears only while a touch is on the hand or the head.
        heartView.setVisibility(View.GONE);


        // スクリーンに追加
        binding.contentLayout.addView(tail, tailParams);
        binding.contentLayout.addView(body, bodyParams);
        binding.contentLayout.addView(leftHand, leftHandParams);
        binding.contentLayout.addView(rightHand, rightHandParams);
        binding.contentLayout.addView(headFront, headFrontParams);
        binding.contentLayout.addView(headBack, headBackParams);
        binding.contentLayout.addView(heartView, heartParams);

        // 手足動かす
        ValueAnimator bodyDimension = ObjectAnimator.ofFloat(body, "scaleY", 1.0f, 1.04f);
        ValueAnimator bodyPosition = ObjectAnimator.ofFloat(body, "y", bodyTopMargin, bodyTopMargin - 0.04f);
        // Both body animators repeat forever and reverse, so the breathing runs 1500 ms up and
        // 1500 ms back.
        bodyDimension.setRepeatCount(ValueAnimator.INFINITE);
        bodyPosition.setRepeatCount(ValueAnimator.INFINITE);
        bodyDimension.setRepeatMode(ValueAnimator.REVERSE);
        bodyPosition.setRepeatMode(ValueAnimator.REVERSE);
        bodyBreathe = new AnimatorSet();
        // A duration set on the AnimatorSet is applied to each child animator.
        bodyBreathe.setDuration(1500);
        bodyBreathe.playTogether(bodyDimension, bodyPosition);

        // The tail sways between -0.5 and 0.5 degrees around its pivot, taking 2500 ms per
        // direction.
        tailAnimator = ObjectAnimator.ofFloat(tail, "rotation", -0.5f, 0.5f);
        tailAnimator.setDuration(2500);
        tailAnimator.setRepeatCount(ValueAnimator.INFINITE); // 永続的
        tailAnimator.setRepeatMode(ValueAnimator.REVERSE); // 互い違いに
        tailAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // The hand swings from -15 to 10 degrees around its pivot, taking 700 ms per swing. It
        // runs only while the touch listener keeps it started.
        rightHandAnimator = ObjectAnimator.ofFloat(rightHand, "rotation", -15f, 10f);
        rightHandAnimator.setDuration(700);
        rightHandAnimator.setRepeatCount(ValueAnimator.INFINITE); // 永続的
        rightHandAnimator.setRepeatMode(ValueAnimator.REVERSE); // 互い違いに
        rightHandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightHandAnimator.end();

        // Each heart cycle moves the heart right and up while it rotates and fades in. RESTART
        // makes it jump back to the start point each time. For a head top margin of 222, y goes
        // from 222 to round(222 - 22.2) = 200.
        ValueAnimator heartMoveX = ObjectAnimator.ofFloat(heartView, "x", heartLeftMargin, Math.round((heartLeftMargin + headFront.getWidth()) * 1.1f));
        ValueAnimator heartMoveY = ObjectAnimator.ofFloat(heartView, "y", heartTopMargin, Math.round(heartTopMargin - headFrontParams.topMargin * 0.1f));
        ValueAnimator heartRotate = ObjectAnimator.ofFloat(heartView, "rotation", -10f, 10f);
        ValueAnimator heartFadeIn = ObjectAnimator.ofFloat(heartView, View.ALPHA, 0.0f, 1.0f);

        heartMoveX.setRepeatCount(ValueAnimator.INFINITE);
        heartMoveY.setRepeatCount(ValueAnimator.INFINITE);
        heartRotate.setRepeatCount(ValueAnimator.INFINITE);
        heartFadeIn.setRepeatCount(ValueAnimator.INFINITE);

        heartMoveX.setRepeatMode(ValueAnimator.RESTART);
        heartMoveY.setRepeatMode(ValueAnimator.RESTART);
        heartRotate.setRepeatMode(ValueAnimator.RESTART);
        heartFadeIn.setRepeatMode(ValueAnimator.RESTART);

        heartAnimator = new AnimatorSet();
        // The 1300 ms duration and the decelerate interpolator set on the set apply to all four
        // heart animators.
        heartAnimator.setDuration(1300);
        heartAnimator.setInterpolator(new DecelerateInterpolator());
        heartAnimator.playTogether(heartMoveX, heartMoveY, heartRotate, heartFadeIn);

        // Only the idle motions start here; the hand and heart animators wait for a touch.
        tailAnimator.start();
        bodyBreathe.start();
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with no title is used, and its window is stretched to MATCH_PARENT in
        // both directions to fill the screen.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_gift_item_rest);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Missing arguments fall back to true, so the dialog can be cancelled when the flag was
        // never supplied.
        setCancelable(requireArguments().getBoolean("cancelable", true));
        return dialog;
    }
}
