/*
 * Binds one WidgetSettings row. setItem, setVisible and setListener each store a value, set their
 * own dirty bit and request a rebind, and executeBindings turns the collected bits into view
 * updates. The item is also registered as an observable in field slot 0, so a property change on
 * it passes through onFieldChange and onChangeItem and sets the item bit again. A click on the
 * force-delete image goes through the ClickHandler with source 1 to onClick. The bits are 0x1
 * item, 0x2 listener, 0x4 visibility and 0x8 full invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import adapters.IndexCallback;
import adapters.BrivoroAdapter;
import app.brivoro.WidgetSettings;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemDetailBindingImpl extends ItemDetailBinding implements app.click.ClickHandler.Listener {

    /**
     * With no id map, mapBindings fills all six slots from the layout: root 0, image 1, subtitle
     * 2, detail 3, title 4 and force-delete 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // dirty flag
    private  long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener forceDeleteListener;

    public ItemDetailBindingImpl(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ItemDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The local field count of 1 reserves the single observable slot that setItem
            // registers the item in.
            super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.forceDelete.setTag(null);
        this.brivoroImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        forceDeleteListener = new app.click.ClickHandler(this, 1);
        // Called last, so the listener field is set before the first executeBindings attaches it.
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 0x1 and returns true. Any other field id returns false and leaves
     * the flags unchanged.
     */
    private boolean onChangeItem(WidgetSettings item, int fieldId) {
        // field id 0 means any property of the item changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Bit 0x4 selects the visibility step of executeBindings. 9 is this variable's id in
        // setVariable.
        this.isVisible = visible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable WidgetSettings item) {
        // Moves the observable registration in slot 0 to the new item before storing it. After
        // that, property changes on the new item reach onFieldChange instead of those on the old
        // one.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable IndexCallback listener) {
        // No step in executeBindings tests bit 0x2. onClick reads this.listener at click time, so
        // a new listener takes effect without any view update.
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone matches both masks, 0x9 and 0xc. A full pass therefore reloads the item's
            // texts and image, applies visibility and attaches the click listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        // item
        WidgetSettings item = this.item;
        // listener
        IndexCallback listener = this.listener;
        // item != null
        boolean hasItem = false;
        // listener != null
        boolean hasListener = false;



        hasListener = (listener) != (null);
        hasItem = (item) != (null);
        // Both the item and the listener must be non-null. For example, with a listener set and an
        // item whose widgetId is 12, onForceDeleteClicked(12) runs; otherwise the click does
        // nothing.
        if (hasListener && hasItem) {
            // callback method call(s)
                listener.onForceDeleteClicked(item.widgetId);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and zeroes the flags under the lock, so bits set during the pass lead to
        // another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        WidgetSettings item = this.item;
        // visible
        boolean visible = this.isVisible;
        // item.showCountText
        String itemShowCountText = null;
        // item.godName
        String itemGodName = null;
        // item.linkStatusText
        String itemLinkStatusText = null;
        // item.imageResource
        int itemImageResource = 0;
        // visible ? View.VISIBLE : View.GONE
        int titleVisibility = View.VISIBLE;

        // 0x9 means an item change or a full invalidation. With a null item the texts are bound to
        // null and the image resource to 0.
        if ((dirtyFlags & 0x9L) != 0 && item != null) {
                    // read item.showCountText
                    itemShowCountText = item.getShowCountText();
                    // read item.godName
                    itemGodName = item.getGodName();
                    // read item.linkStatusText
                    itemLinkStatusText = item.getLinkStatusText();
                    // read item.imageResource
                    itemImageResource = item.getImageResource();
        }
        // Mask 0xc is the visibility bit 0x4 plus the full-invalidation bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (visible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // With visible false, the default, titleText is hidden; with true the value stays
            // View.VISIBLE.
            if (!visible) {
                titleVisibility = View.GONE;
            }
        }

        // Only a full invalidation attaches the listener, and setListener does not need it.
        if ((dirtyFlags & 0x8L) != 0) {

            this.forceDelete.setOnClickListener(forceDeleteListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The image resource id goes through BrivoroAdapter.setImageResourceSafely. titleText
            // shows the link status text, subtitleText the god name and detailText the show count
            // text.
            BrivoroAdapter.setImageResourceSafely(this.brivoroImage, itemImageResource);
            TextViewBindingAdapter.setText(this.titleText, itemLinkStatusText);
            TextViewBindingAdapter.setText(this.subtitleText, itemGodName);
            TextViewBindingAdapter.setText(this.detailText, itemShowCountText);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.titleText.setVisibility(titleVisibility);
        }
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

    // Ids are those each setter passes to notifyPropertyChanged.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            // Unboxing means a null value for id 9 throws NullPointerException.
            setVisible((Boolean) variable);
        } else if (10 == variableId) {
            setItem((WidgetSettings) variable);
        } else if (1 == variableId) {
            setListener((IndexCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, holding the item, is the only registered observable, so a change from any other
        // slot is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((WidgetSettings) object, fieldId);
    }
}
