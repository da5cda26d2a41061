package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.charm.Todo;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class MessageInputBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final TextInputLayout inputLayout;

  @Bindable
  protected Todo info;

  protected MessageInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText inputText, TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputText = inputText;
    this.inputLayout = inputLayout;
  }

  /**
   * Null info writes null text into the field.
   */
  public abstract void setInfo(@Nullable Todo info);
}
