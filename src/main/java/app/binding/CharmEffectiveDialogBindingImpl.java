/*
 * Connects a Charm to the dialog's icon and description views. setInfo stores the Charm, sets
 * dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings
 * takes and clears the flags under the lock. If either bit was set, it reads the icon resource and
 * description from the Charm using the root view's context and writes them to the two views; the
 * other views are only located at construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.charm.Charm;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gmail.mrt.another.R;
import com.google.android.material.button.MaterialButton;

public class CharmEffectiveDialogBindingImpl extends CharmEffectiveDialogBinding {
  @Nullable
  private static final SparseIntArray viewIds;
  static {
    // Only views without expressions are listed. The icon (slot 1) and description (slot 2) are
    // found through their view tags.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.charmEffectiveDateHeader, 3);
    viewIds.put(R.id.charmEffectiveDate, 4);
    viewIds.put(R.id.action_extend_effective, 5);
    viewIds.put(R.id.expireDescription, 6);
  }
  @NonNull
  private final ScrollView rootLayout;
  // dirty flag bits
  private long dirtyFlags = -1L;
  public CharmEffectiveDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root at 0, the icon and description at 1 and 2 found by their tags, and the
    // four id-mapped views at 3 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIds));
  }
  private CharmEffectiveDialogBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0 , (MaterialButton) bindings[5], (TextView) bindings[2], 
      (TextView) bindings[4], (TextView) bindings[3], (ImageView) bindings[1], 
      (TextView) bindings[6]);
    // Clears the binding tags that mapBindings used to find these two views.
    this.descriptionText.setTag(null);
    this.iconImage.setTag(null);
    this.rootLayout = (ScrollView) bindings[0];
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
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and resetting the flags inside the lock means a setInfo call made during this pass
      // sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Reads info once so both views come from the same Charm. For example, after setInfo(charm)
    // the flags are 0x1, and 0x1 & 0x3 is nonzero, so both views are set; after invalidateAll they
    // are 0x2, which passes the same test.
    Charm charm = info;
    int iconImageRes = 0;
    String description = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // read info != null
      boolean hasInfo = false;
      // read info
      hasInfo = (charm) != (null);
      // With null info, the description gets null text and the image gets resource id 0.
      if (hasInfo) {
        iconImageRes = charm.getDrawableId(getRoot().getContext());
        description = charm.getDescription(getRoot().getContext());
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.descriptionText, description);
      Charm.setCharmImage(this.iconImage, iconImageRes);
    }
  }
  @Override
  public void setInfo(@Nullable Charm info) {
    this.info = info;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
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
    if (5 == variableId) {
      setInfo((Charm) variable);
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
