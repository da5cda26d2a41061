/*
 * Concrete view holder for the fortune cookie screen. The public constructor has mapBindings
 * collect 19 views into an array, and the private constructor casts each slot into the fields of
 * MainBaseBinding. A dirty-flag word records whether a rebind is pending. The layout binds no
 * data, so executeBindings only clears that flag and setVariable rejects every id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gmail.mrt.another.R;

public class FortuneCookieBinding extends MainBaseBinding {

    /**
     * Every non-root view is located by id. Slots 1 to 3 hold the app bar, toolbar and scroll
     * view, 4 the character image, 5 the select title and 6 the cookie container. Slots 7 to 11
     * hold the five cookie images, 12 to 14 the result wrapper, lucky color and result text, 15
     * the reward button, and 16 to 18 the divider and the explanation views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.scrollview, 3);
        sViewsWithIds.put(R.id.character_image, 4);
        sViewsWithIds.put(R.id.selectTitle, 5);
        sViewsWithIds.put(R.id.cookies, 6);
        sViewsWithIds.put(R.id.cookie_1, 7);
        sViewsWithIds.put(R.id.cookie_2, 8);
        sViewsWithIds.put(R.id.cookie_3, 9);
        sViewsWithIds.put(R.id.cookie_4, 10);
        sViewsWithIds.put(R.id.cookie_5, 11);
        sViewsWithIds.put(R.id.resultWrapper, 12);
        sViewsWithIds.put(R.id.luckyColor, 13);
        sViewsWithIds.put(R.id.resultText, 14);
        sViewsWithIds.put(R.id.actionReward, 15);
        sViewsWithIds.put(R.id.divider, 16);
        sViewsWithIds.put(R.id.explainTitle, 17);
        sViewsWithIds.put(R.id.explain, 18);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public FortuneCookieBinding(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 19 is the root in slot 0 plus the 18 id-mapped views in slots 1 to 18, so it
        // has to grow with any new entry in the id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private FortuneCookieBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The argument order follows the parent constructor's parameters, not the slot order.
            // The reward button from slot 15 comes first and the app bar from slot 1 second, so a
            // reordered parameter list needs the casts reordered too.
            super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the full-invalidation marker. Any nonzero value makes hasPendingBindings
            // true until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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

    @Override
    protected void executeBindings() {
        // nothing is bound; only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
