/*
 * Declares typed handles to a photo list item's views: its root layout, a photo image and a
 * date-time text. PhotoItemBindingImpl passes the views in. Here the root is exposed as a public
 * field instead of being kept privately in the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PhotoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView datetimeText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView photoImage;

  protected PhotoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView datetimeText, ConstraintLayout rootLayout, ImageView photoImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.datetimeText = datetimeText;
    this.rootLayout = rootLayout;
    this.photoImage = photoImage;
  }
}
