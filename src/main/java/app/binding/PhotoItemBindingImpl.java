/*
 * Finds the photo item's image and date-time text by id and passes them, with the root from slot
 * 0, to PhotoItemBinding. No data is bound, so executeBindings only clears the dirty flag that
 * invalidateAll sets during construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.gmail.mrt.another.R;

public class PhotoItemBindingImpl extends PhotoItemBinding {
  @Nullable
  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.photo, 1);
    viewIds.put(R.id.datetime, 2);
  }
  // dirty flag bits
  private long dirtyFlags = -1L;
  public PhotoItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root at 0, the photo at 1 and the date-time text at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
  }
  private PhotoItemBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0 , (TextView) bindings[2], (ConstraintLayout) bindings[0], 
      (ImageView) bindings[1]);
    // The root is reached through the inherited rootLayout field, since this class keeps no root
    // field of its own. Its tag is cleared after mapBindings has read it.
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
