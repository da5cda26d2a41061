package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.charm.Charm;

import com.google.android.material.button.MaterialButton;

/**
 * Views of the charm dialog plus the Charm shown in it. info may be null.
 */
public abstract class CharmEffectiveDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton extendButton;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView expireText;

  /**
   * Change this only through setInfo, so the subclass can mark it dirty and schedule a rebind.
   */
  @Bindable
  protected Charm info;

  protected CharmEffectiveDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton extendButton, TextView headerText, TextView dateText, TextView countText,
      ImageView iconImage, TextView expireText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.extendButton = extendButton;
    this.headerText = headerText;
    this.dateText = dateText;
    this.countText = countText;
    this.iconImage = iconImage;
    this.expireText = expireText;
  }

  /**
   * Passing null clears the header text and gives resource id 0 to the image setter.
   */
  public abstract void setInfo(@Nullable Charm info);
}
