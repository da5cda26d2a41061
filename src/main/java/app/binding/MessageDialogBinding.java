/*
 * Declares typed handles to the message dialog's views: a background image, a close button, a
 * message text and the container holding the message. MessageDialogBindingImpl finds them by id
 * and passes them in. The constructor keeps them in final fields, and the class adds no data
 * variables.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class MessageDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LinearLayout messageContainer;

  protected MessageDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, MaterialButton closeButton, TextView messageText,
      LinearLayout messageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.closeButton = closeButton;
    this.messageText = messageText;
    this.messageContainer = messageContainer;
  }
}
