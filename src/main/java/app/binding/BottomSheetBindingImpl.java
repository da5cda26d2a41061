/*
 * Finds the bottom sheet's views by resource id and hands them to BottomSheetBinding. Construction
 * runs mapBindings over the root, casts each array slot to its view type, tags the root with this
 * binding and marks it dirty. Since the layout binds no data, executeBindings only clears the
 * dirty flags, and hasPendingBindings reports whether that clear is still due.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

public class BottomSheetBindingImpl extends BottomSheetBinding {
  @Nullable
  private static final SparseIntArray viewIds;
  static {
    // Each id maps to its slot in the array mapBindings returns, and slot 0 is the root. These
    // numbers must match the indexes cast in the private constructor, which is why mapBindings is
    // asked for five slots.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.bottomSheet1, 1);
    viewIds.put(R.id.close, 2);
    viewIds.put(R.id.description, 3);
    viewIds.put(R.id.list, 4);
  }
  @NonNull
  private final CoordinatorLayout rootLayout;
  // dirty flag bits
  private long dirtyFlags = -1L;
  public BottomSheetBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
  }
  private BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0 , (LinearLayout) bindings[1], (ImageView) bindings[2], 
      (TextView) bindings[3], (RecyclerView) bindings[4]);
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value marks a rebind as due; this layout has no other flag bits to keep apart.
      dirtyFlags = 1L;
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
