/*
 * Binds the fortune home layout, rooted in a CoordinatorLayout, to the view fields of
 * ListLayoutBinding. Twenty-two views found by ID fill slots 1 to 22 and the root fills slot 0,
 * and the private constructor casts each slot and passes it up. setVariable accepts nothing and no
 * field is observed, so the only state is a dirty flag that invalidateAll sets to 1 and
 * executeBindings clears without writing any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;
import com.google.android.material.appbar.AppBarLayout;

public class HomeFortuneBinding extends ListLayoutBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.scrollview, 3);
        sViewsWithIds.put(R.id.background, 4);
        sViewsWithIds.put(R.id.chara, 5);
        sViewsWithIds.put(R.id.travel_list, 6);
        sViewsWithIds.put(R.id.travel_list_img, 7);
        sViewsWithIds.put(R.id.travel_list_notice, 8);
        sViewsWithIds.put(R.id.travel_list_title, 9);
        sViewsWithIds.put(R.id.fortune_cookie, 10);
        sViewsWithIds.put(R.id.fortune_cookie_img, 11);
        sViewsWithIds.put(R.id.fortune_cookie_title, 12);
        sViewsWithIds.put(R.id.shideView, 13);
        sViewsWithIds.put(R.id.icon_shide, 14);
        sViewsWithIds.put(R.id.shideCount, 15);
        sViewsWithIds.put(R.id.diary, 16);
        sViewsWithIds.put(R.id.BellHeader, 17);
        sViewsWithIds.put(R.id.bellRecyclerView, 18);
        sViewsWithIds.put(R.id.noBellText, 19);
        sViewsWithIds.put(R.id.actionReward, 20);
        sViewsWithIds.put(R.id.CharmHeader, 21);
        sViewsWithIds.put(R.id.recyclerView, 22);
    }

    private long mDirtyFlags;
    private final CoordinatorLayout mRootView;

    public HomeFortuneBinding(DataBindingComponent bindingComponent, View root) {
        // 23 is the array size: the root plus 22 ID slots, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }

    private HomeFortuneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views reach the superclass in its parameter order, not slot order: slot 17 comes first
        // and the app bar in slot 1 comes fourth. Each cast must match the view's class in the
        // layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[17], (TextView) bindings[21], (Button) bindings[20], (AppBarLayout) bindings[1], (ImageView) bindings[4], (RecyclerView) bindings[18], (ImageView) bindings[5], (TextView) bindings[16], (ConstraintLayout) bindings[10], (ImageView) bindings[11], (TextView) bindings[12], (ImageView) bindings[14], (TextView) bindings[19], (RecyclerView) bindings[22], (NestedScrollView) bindings[3], (TextView) bindings[15], (ConstraintLayout) bindings[13], (Toolbar) bindings[2], (ConstraintLayout) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (TextView) bindings[9]);
        this.mDirtyFlags = -1;
        this.mRootView = (CoordinatorLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag leaves this binding stored on the
        // root view.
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
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
    }

    /**
     * No observables are registered, so no field change ever needs a rebind.
     */
    // This layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override 
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable is ever registered that could
        // call this.
        return false;
    }

    @Override 
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; after it, hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }
}
