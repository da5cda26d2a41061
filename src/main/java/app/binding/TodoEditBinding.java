package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gmail.mrt.another.R;

import app.charm.Wish;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

/**
 * Binds a Wish as settings onto the edit screen: both text fields, the completed switch, and
 * whether the switch and the completed layout are visible.
 */
public class TodoEditBinding extends SettingsBinding  {

    /**
     * Maps the views without bindings to slots 5 to 14. mapBindings fills slots 0 to 4 from the
     * layout: the root, the wish message, the completed switch, the completed layout and the
     * completed message.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.editWishMessageLayput, 7);
        sViewsWithIds.put(R.id.editTargetAt, 8);
        sViewsWithIds.put(R.id.switchShowToDo, 9);
        sViewsWithIds.put(R.id.todoField, 10);
        sViewsWithIds.put(R.id.todoEditList, 11);
        sViewsWithIds.put(R.id.action_add_todo, 12);
        sViewsWithIds.put(R.id.editCompletedAt, 13);
        sViewsWithIds.put(R.id.editCompletedMessageLayput, 14);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;
    // writes the switch state back to settings.completed
    private androidx.databinding.InverseBindingListener todoCheckedCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the switch when its state changes. With no Wish set, the new state is dropped
            // and only the switch keeps it.
            boolean completed = completedSwitch.isChecked();
            // localize variables for thread safety
            // settings
            Wish settings = TodoEditBinding.this.settings;
            // settings != null
            boolean hasSettings = false;

            hasSettings = (settings) != (null);
            if (hasSettings) {
                settings.setCompleted(completed);
            }
        }
    };

    // dirty flag
    private  long mDirtyFlags = -1L;

    public TodoEditBinding(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: root 0, the four bound views 1 to 4, and the ten id-mapped views 5 to 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private TodoEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // Tags are cleared only on the four views this class binds and on the root.
        this.completedLayout.setTag(null);
        this.completedMessageInput.setTag(null);
        this.completedSwitch.setTag(null);
        this.wishMessageInput.setTag(null);
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x2, which on its own attaches the switch listener. The field steps test
            // mask 0x3, so the Wish fields are rebound as well.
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

    @Override
    public void setSettings(@Nullable Wish settings) {
        // Bit 0x1 falls under mask 0x3, so the rebind refreshes all four views and leaves the
        // listener, gated by 0x2, untouched. 16 is this variable's id in setVariable.
        this.settings = settings;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    // Ids are those each setter passes to notifyPropertyChanged.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setSettings((Wish) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The super call passes a local field count of 0, so no observable is registered and this
     * reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a setSettings during the pass sets new
        // bits for another rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // settings
        Wish settings = this.settings;
        // settings.message
        String settingsMessage = null;
        // settings.wishId
        int settingsWishId = 0;
        // settings.completed
        boolean settingsCompleted = false;
        // settings.completedMessage
        String settingsCompletedMessage = null;
        // settings.wishId > 0
        boolean hasWishId = false;
        // settings.wishId > 0 ? View.VISIBLE : View.GONE
        int completedSwitchVisibility = 0;
        // settings.completed ? View.VISIBLE : View.GONE
        int completedLayoutVisibility = 0;

        // With a null Wish the defaults stay: both texts are null and the switch is unchecked.
        // Since wishId stays 0 and completed stays false, the switch and the completed layout both
        // become GONE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (settings != null) {
                    // read settings.message
                    settingsMessage = settings.getMessage();
                    // read settings.wishId
                    settingsWishId = settings.getWishId();
                    // read settings.completedMessage
                    settingsCompletedMessage = settings.getCompletedMessage();
                    // read settings.completed
                    settingsCompleted = settings.isCompleted();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(settingsCompleted) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read settings.wishId > 0
                hasWishId = (settingsWishId) > (0);
                // read settings.completed ? View.VISIBLE : View.GONE
                completedLayoutVisibility = ((settingsCompleted) ? View.VISIBLE : View.GONE);
            if((dirtyFlags & 0x3L) != 0) {
                if(hasWishId) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read settings.wishId > 0 ? View.VISIBLE : View.GONE
                completedSwitchVisibility = ((hasWishId) ? View.VISIBLE : View.GONE);
        }


        // For example, a Wish with wishId 3 and completed false shows an unchecked switch and
        // hides the completed layout. A Wish with wishId 0 hides the switch too.
        if ((dirtyFlags & 0x3L) != 0) {

            // Completed false hides the completed layout, and a wishId of 0 or below hides the
            // switch.
            this.completedLayout.setVisibility(completedLayoutVisibility);
            TextViewBindingAdapter.setText(this.completedMessageInput, settingsCompletedMessage);
            CompoundButtonBindingAdapter.setChecked(this.completedSwitch, settingsCompleted);
            this.completedSwitch.setVisibility(completedSwitchVisibility);
            TextViewBindingAdapter.setText(this.wishMessageInput, settingsMessage);
        }
        if ((dirtyFlags & 0x2L) != 0) {
                // The null first argument installs no plain checked-change listener, so only the
                // inverse callback is set, and only on full invalidation.
                CompoundButtonBindingAdapter.setListeners(this.completedSwitch, null, todoCheckedCallback);
        }
    }
}
