/*
 * Finds the overlay's background, content layout and close button by id and passes them to
 * OverlayBinding. The layout binds no data, so the binding's only state is the dirty flag.
 * Construction marks it, the next executeBindings pass clears it, and hasPendingBindings reports
 * whether that pass is still due.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.gmail.mrt.another.R;

public class OverlayBindingImpl extends OverlayBinding {
  @Nullable
  private static final SparseIntArray viewIds;
  static {
    // Slot numbers index the array returned by mapBindings, with the root at slot 0. The close
    // button is slot 3 and the content layout slot 2, matching the casts in the private
    // constructor.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.background, 1);
    viewIds.put(R.id.view, 2);
    viewIds.put(R.id.close, 3);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  // dirty flag bits
  private long dirtyFlags = -1L;
  public OverlayBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
  }
  private OverlayBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0 , (ImageView) bindings[1], (Button) bindings[3], 
      (RelativeLayout) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's layout tag once mapBindings has used it.
    this.rootLayout.setTag(null);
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
