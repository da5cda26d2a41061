/*
 * Declares typed handles to the reward dialog's views: a close image, a title, an explanation
 * text, an image and a button that starts the reward. RewardDialogBindingImpl finds them by id and
 * passes them in, and this class only stores them in final fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RewardDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView explainText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button startReward;

  @NonNull
  public final TextView titleText;

  protected RewardDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage, TextView explainText, ImageView imageView, Button startReward,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.explainText = explainText;
    this.imageView = imageView;
    this.startReward = startReward;
    this.titleText = titleText;
  }
}
