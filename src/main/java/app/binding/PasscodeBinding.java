/*
 * Binds a numeric keypad layout, rooted in a RelativeLayout, to the view fields of
 * PasscodeBaseBinding. Two text views, twelve buttons and four row layouts are found by ID and
 * passed up. setVariable accepts nothing, so it tracks a single dirty bit that invalidateAll sets
 * and executeBindings clears without writing any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.gmail.mrt.another.R;

public class PasscodeBinding extends PasscodeBaseBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lockMessage, 1);
        sViewsWithIds.put(R.id.passcode, 2);
        sViewsWithIds.put(R.id.row1, 3);
        sViewsWithIds.put(R.id.pin_1, 4);
        sViewsWithIds.put(R.id.pin_2, 5);
        sViewsWithIds.put(R.id.pin_3, 6);
        sViewsWithIds.put(R.id.row2, 7);
        sViewsWithIds.put(R.id.pin_4, 8);
        sViewsWithIds.put(R.id.pin_5, 9);
        sViewsWithIds.put(R.id.pin_6, 10);
        sViewsWithIds.put(R.id.row3, 11);
        sViewsWithIds.put(R.id.pin_7, 12);
        sViewsWithIds.put(R.id.pin_8, 13);
        sViewsWithIds.put(R.id.pin_9, 14);
        sViewsWithIds.put(R.id.row4, 15);
        sViewsWithIds.put(R.id.pin_dummy, 16);
        sViewsWithIds.put(R.id.pin_0, 17);
        sViewsWithIds.put(R.id.pin_delete, 18);
    }

    private long mDirtyFlags;
    private final RelativeLayout mRootView;

    public PasscodeBinding(DataBindingComponent bindingComponent, View root) {
        // 19 is the array size: the root plus 18 ID slots, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }

    private PasscodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Buttons reach the superclass as pin_0 (slot 17), then pin_1 to pin_9, then pin_delete
        // (18) and pin_dummy (16), with the four rows last. All twelve are cast to Button, so
        // swapping two slots compiles yet wires a key to the wrong field.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (Button) bindings[17], (Button) bindings[4], (Button) bindings[5], (Button) bindings[6], (Button) bindings[8], (Button) bindings[9], (Button) bindings[10], (Button) bindings[12], (Button) bindings[13], (Button) bindings[14], (Button) bindings[18], (Button) bindings[16], (LinearLayout) bindings[3], (LinearLayout) bindings[7], (LinearLayout) bindings[11], (LinearLayout) bindings[15]);
        // -1 keeps every bit set until invalidateAll narrows it to 1 at the end of this
        // constructor.
        this.mDirtyFlags = -1;
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        // Stores this binding on the root view after the root's tag is cleared.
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
        // Schedules a pass rather than running executeBindings here.
        requestRebind();
    }

    // This layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override 
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, since the local field count is 0, so no change can require a
        // rebind.
        return false;
    }

    @Override 
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
