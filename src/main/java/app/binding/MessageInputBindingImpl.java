package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.charm.Todo;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gmail.mrt.another.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class MessageInputBindingImpl extends MessageInputBinding {
  @Nullable
  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    // Only the layout is found by id, at slot 2. The edit text has an expression and is found
    // through its tag at slot 1, which is why mapBindings is asked for three slots.
    viewIds.put(R.id.text_input_message, 2);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  // dirty flag bits
  private long dirtyFlags = -1L;
  public MessageInputBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
  }
  private MessageInputBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0 , (TextInputEditText) bindings[1], (TextInputLayout) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Removes the tag that mapBindings used to locate the edit text.
    this.inputText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Todo todo = info;
    String infoContent = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // read info != null
      boolean hasInfo = false;
      // read info
      hasInfo = (todo) != (null);
      if (hasInfo) {
        infoContent = todo.getContent();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.inputText, infoContent);
    }
  }
  @Override
  public void setInfo(@Nullable Todo info) {
    this.info = info;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  // Ids are those each setter passes to notifyPropertyChanged.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (6 == variableId) {
      setInfo((Todo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
