/*
 * Binds a list screen whose root is a CoordinatorLayout to the view fields of RecyclerBaseBinding.
 * The static table gives the app bar, toolbar, list and ad view slots 1 to 4, mapBindings fills an
 * array with them and the root, and the private constructor casts them and passes them up.
 * setVariable accepts nothing, so the only state is a one-bit dirty flag: invalidateAll sets it,
 * executeBindings clears it without writing any view, and hasPendingBindings reports whether it is
 * set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;
import com.google.android.material.appbar.AppBarLayout;

public class AdListBinding extends RecyclerBaseBinding {
    /**
     * Maps each view ID to its slot in the bindings array; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.itemRecyclerView, 3);
        sViewsWithIds.put(R.id.admob, 4);
    }

    private long mDirtyFlags;
    private final CoordinatorLayout mRootView;

    public AdListBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the array size: the root plus four ID slots, so it must be one more than the
        // highest slot, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private AdListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view with ID admob fills the adContainer parameter and is cast to LinearLayout, so
        // that view in the layout must be a LinearLayout.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (AppBarLayout) bindings[1], (RecyclerView) bindings[3], (Toolbar) bindings[2]);
        this.mDirtyFlags = -1;
        this.mRootView = (CoordinatorLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override 
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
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

    @Override 
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
