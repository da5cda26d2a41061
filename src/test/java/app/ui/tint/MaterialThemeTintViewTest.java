/*
 * Robolectric tests of MaterialThemeTintView's theme-driven button tint under a Material
 * Components light theme. setUseMaterialThemeColors switches a ColorStateList on or off, read back
 * through CompoundButtonCompat. When the flag comes from XML attributes, the tint is applied only
 * once the view is attached, and only if no buttonTint was given.
 */
package app.ui.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialThemeTintViewTest {
    /**
     * The theme wrapper supplies the theme colors that the expected values come from.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);

    private static int colorFor(ColorStateList list, int... states) {
        // Returns 0 when no state matches, and 0 equals none of the expected colors, so a missing
        // state fails the test.
        return list.getColorForState(states, 0);
    }

    @Test
    public void themeColorsGiveOneColorPerEnabledAndCheckedState() {
        MaterialThemeTintView view = new MaterialThemeTintView(context, null);
        view.setUseMaterialThemeColors(true);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(view);
        int enabled = android.R.attr.state_enabled, checked = android.R.attr.state_checked;
        // colorSecondary (controls) at full alpha; black on white at 54% and 38%.
        assertEquals(0xFF03DAC6, colorFor(tint, enabled, checked));
        assertEquals(0xFF757575, colorFor(tint, enabled));
        // Without state_enabled the color is the same whether the button is checked or not.
        assertEquals(0xFF9E9E9E, colorFor(tint, checked));
        assertEquals(0xFF9E9E9E, colorFor(tint));

        view.setUseMaterialThemeColors(false);
        // Turning the flag off sets the tint list to null instead of keeping the theme colors.
        assertNull(CompoundButtonCompat.getButtonTintList(view));
    }

    @Test
    public void onAttachAppliesThemeColorsOnlyWhenNoTintWasGiven() {
        MaterialThemeTintView themed = new MaterialThemeTintView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build());
        MaterialThemeTintView tinted = new MaterialThemeTintView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true")
                        .addAttribute(R.attr.buttonTint, "#ff0000").build());
        // Before the view is attached, the attribute alone has set no tint.
        assertNull(CompoundButtonCompat.getButtonTintList(themed));

        FrameLayout root = new FrameLayout(context);
        root.addView(themed);
        root.addView(tinted);
        // Putting both views into a started activity and idling the looper is what attaches them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xFF03DAC6, colorFor(CompoundButtonCompat.getButtonTintList(themed),
                android.R.attr.state_enabled, android.R.attr.state_checked));
        // The explicit buttonTint is kept as a single-color list, so its default color is the red
        // that was given.
        assertEquals(0xFFFF0000, CompoundButtonCompat.getButtonTintList(tinted).getDefaultColor());
    }
}
