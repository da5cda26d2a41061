/*
 * Declares typed handles to a title text and an explanation text; TitleExplainBindingImpl finds
 * both views and passes them to the constructor, which stores them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleExplainBinding extends ViewDataBinding {
  @NonNull
  public final TextView explainText;

  @NonNull
  public final TextView titleText;

  protected TitleExplainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView explainText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.explainText = explainText;
    this.titleText = titleText;
  }
}
