/*
 * Declares typed handles to an overlay's views: a background image, a close button and a relative
 * layout for its content. OverlayBindingImpl finds these views and passes them to the constructor,
 * which stores them in final fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OverlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final RelativeLayout contentLayout;

  protected OverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, Button closeButton, RelativeLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
  }
}
