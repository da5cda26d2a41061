/*
 * Finds the reward dialog's five views by id and passes them to RewardDialogBinding in that
 * constructor's order. No data is bound: construction tags the root and marks the binding dirty,
 * and executeBindings only resets the flag. As a result, hasPendingBindings is true until a pass
 * has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.gmail.mrt.another.R;

public class RewardDialogBindingImpl extends RewardDialogBinding {
  @Nullable
  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.close, 1);
    viewIds.put(R.id.title, 2);
    viewIds.put(R.id.image, 3);
    viewIds.put(R.id.explain, 4);
    viewIds.put(R.id.startReward, 5);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  // dirty flag bits
  private long dirtyFlags = -1L;
  public RewardDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0 and the ids at 1 to 5. The base constructor takes the views in a
    // different order (close 1, explain 4, image 3, start 5, title 2), so the casts must keep
    // these indexes.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIds));
  }
  private RewardDialogBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0 , (ImageView) bindings[1], (TextView) bindings[4], 
      (ImageView) bindings[3], (Button) bindings[5], (TextView) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // The value 1 serves only as a nonzero pending marker.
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
