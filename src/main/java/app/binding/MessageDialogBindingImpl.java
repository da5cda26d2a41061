/*
 * Finds the message dialog's four views by id and passes them to MessageDialogBinding. The layout
 * binds no data, so construction only tags the root and marks the binding dirty. executeBindings
 * then clears that flag, and hasPendingBindings stays true until such a pass has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.gmail.mrt.another.R;
import com.google.android.material.button.MaterialButton;

public class MessageDialogBindingImpl extends MessageDialogBinding {
  @Nullable
  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.background, 1);
    viewIds.put(R.id.messageContainer, 2);
    viewIds.put(R.id.message, 3);
    viewIds.put(R.id.close, 4);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  // dirty flag bits
  private long dirtyFlags = -1L;
  public MessageDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the constraint root at 0 and the four id-mapped views at 1 to 4. The casts in
    // the next constructor must use these same indexes, so the close button comes from slot 4 and
    // the message container from slot 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
  }
  private MessageDialogBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0 , (ImageView) bindings[1], (MaterialButton) bindings[4], 
      (TextView) bindings[3], (LinearLayout) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be looked up again from that view.
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value works here as the pending marker.
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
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

  /**
   * No observable fields are tracked, so changes never request a rebind.
   */
  // This layout declares no variables.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
