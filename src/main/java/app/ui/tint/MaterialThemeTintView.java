package app.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * View that can tint itself with a color list built from theme colors for its enabled and
 * checked states.
 */
public class MaterialThemeTintView extends AppCompatRadioButton {

  private static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
  /**
   * Order matters: a ColorStateList uses the first entry that matches the view's state, and index
   * i here pairs with materialThemeTintColors[i]. A negative id means that state must be absent.
   */
  private static final int[][] stateSets =
      new int[][] {
        // Enabled and checked
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        // Enabled and not checked
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},

        // Disabled and checked
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        // Disabled and not checked
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };
  private boolean useMaterialThemeColors;

  /**
   * Built on first use and then cached, so theme colors are resolved once per view and not again
   * after that.
   */
  private ColorStateList materialThemeTintList;

  public MaterialThemeTintView(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.radioButtonStyle);
  }

  public MaterialThemeTintView(Context context, AttributeSet attrs, int defStyleAttr) {
    // The theme overlay wraps the context before super runs, and getContext() is read back, so the
    // attributes below resolve against the wrapped theme.
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);
    context = getContext();

    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            R.styleable.MaterialRadioButton,
            defStyleAttr,
            defaultStyleRes);
    // An explicit tint is applied here. onAttachedToWindow then skips the theme colors because a
    // tint list is already set.
    if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      ColorStateList buttonTintList =
          MaterialResources.getColorStateList(context, a, R.styleable.MaterialRadioButton_buttonTint);
      CompoundButtonCompat.setButtonTintList(
          this,
          buttonTintList);
    }
    useMaterialThemeColors =
        a.getBoolean(
            R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // Recycled only after the last attribute read.
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialThemeTintList == null) {
      int[] materialThemeTintColors = new int[stateSets.length];
      int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

      // When disabled (all states)
      materialThemeTintColors[3] =
          materialThemeTintColors[2] =
              MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      // When enabled and not-checked
      materialThemeTintColors[1] =
          MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      // When enabled and checked
      materialThemeTintColors[0] =
          MaterialColors.layer(colorSurface, colorControlActivated, 1f);

      materialThemeTintList =
          new ColorStateList(stateSets, materialThemeTintColors);
    }
    return materialThemeTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Apply Material Theme colors only if no tint list has been set on the view
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Sets whether the view is tinted with the color list built from theme colors for its
   * enabled/disabled and checked/unchecked states; false clears the tint list.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    // The flag is kept so the choice survives until onAttachedToWindow. Passing false removes
    // whatever tint list is set, including one from XML.
    this.useMaterialThemeColors = useMaterialThemeColors;
    CompoundButtonCompat.setButtonTintList(this,
        useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
