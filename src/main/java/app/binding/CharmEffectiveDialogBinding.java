/*
 * Declares typed handles to the charm effective dialog's views, an extend button, an icon and four
 * text views, plus the bindable Charm it displays. CharmEffectiveDialogBindingImpl supplies the
 * views through the protected constructor. It also implements setInfo, which stores the Charm and
 * schedules the icon and description to be refreshed from it.
 */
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

public abstract class CharmEffectiveDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton extendButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView dateHeaderText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView expireText;

  /**
   * Read by the subclass when bindings run. Assign it through setInfo so that the change is
   * flagged and a rebind is requested; a direct write would not mark anything dirty.
   */
  @Bindable
  protected Charm info;

  protected CharmEffectiveDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton extendButton, TextView descriptionText, TextView dateText,
      TextView dateHeaderText, ImageView iconImage, TextView expireText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.extendButton = extendButton;
    this.descriptionText = descriptionText;
    this.dateText = dateText;
    this.dateHeaderText = dateHeaderText;
    this.iconImage = iconImage;
    this.expireText = expireText;
  }

  /**
   * Passing null clears the description text and gives resource id 0 to the image setter.
   */
  public abstract void setInfo(@Nullable Charm info);
}
