/*
 * Declares typed handles to a bottom sheet's views: a container, a close image, a description text
 * and a list. BottomSheetBindingImpl finds these views and passes them to the constructor. The
 * base class first records the root, and the views are then kept in final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RecyclerView listView;

  protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomSheet, ImageView closeImage, TextView descriptionText,
      RecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.closeImage = closeImage;
    this.descriptionText = descriptionText;
    this.listView = listView;
  }
}
