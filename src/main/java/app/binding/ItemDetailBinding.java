/*
 * Abstract view holder for a list row that shows a WidgetSettings entry. An image, three text
 * views and a force-delete image are kept in final public fields. It declares three variables, a
 * visibility flag, the item and an IndexCallback, and the subclass implements their setters to
 * store the value and schedule a rebind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import adapters.IndexCallback;
import app.brivoro.WidgetSettings;

public abstract class ItemDetailBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.ImageView forceDelete;
  @NonNull
  public final android.widget.ImageView brivoroImage;
  @NonNull
  public final android.widget.TextView titleText;
  @NonNull
  public final android.widget.TextView subtitleText;
  @NonNull
  public final android.widget.TextView detailText;
  // variables
  protected boolean isVisible;
  protected WidgetSettings item;
  protected IndexCallback listener;

  protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView forceDelete
      , android.widget.ImageView brivoroImage
      , android.widget.TextView titleText
      , android.widget.TextView subtitleText
      , android.widget.TextView detailText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forceDelete = forceDelete;
    this.brivoroImage = brivoroImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  /**
   * When false, the subclass sets titleText to GONE; the field starts out false.
   */
  public abstract void setVisible(boolean isVisible);

  public abstract void setItem(@Nullable WidgetSettings item);

  /**
   * The listener receives the item's id when the row's force-delete image is clicked.
   */
  public abstract void setListener(@Nullable IndexCallback listener);
}
