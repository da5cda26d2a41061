/*
 * Finds the title and explanation texts by id and passes them to TitleExplainBinding. No data is
 * bound, so the binding only tracks a dirty flag: invalidateAll sets it during construction and
 * requests a rebind, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.gmail.mrt.another.R;

public class TitleExplainBindingImpl extends TitleExplainBinding {
  @Nullable
  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.title, 1);
    viewIds.put(R.id.explain, 2);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  // dirty flag bits
  private long dirtyFlags = -1L;
  public TitleExplainBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root at 0, the title at 1 and the explanation at 2. The base constructor
    // takes the explanation first, which is why slot 2 is cast before slot 1 below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
  }
  private TitleExplainBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0 , (TextView) bindings[2], (TextView) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Only resets the flag, which is what makes hasPendingBindings return false after the first
    // pass.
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
