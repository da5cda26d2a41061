/*
 * Wires the tic-tac-toe dialog's buttons to its view model. mapBindings fills a 14-slot view
 * array, and the private constructor casts the slots into the parent's fields and builds one
 * ClickHandler per clickable view, each carrying a source id. The first executeBindings attaches
 * these handlers. A click then reaches onClick with its source id, which reads the current
 * viewModel and calls closeDialog, resetBoard or makeMove. The dirty-flag word uses bit 0x1 for a
 * new view model and bit 0x2 for full invalidation, and only the latter changes any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gmail.mrt.another.R;

/**
 * Implements ClickHandler.Listener so the handlers created in the constructor can call back into
 * onClick on this instance.
 */
public class FoxButtonsBindingImpl extends FoxButtonsBinding implements app.click.ClickHandler.Listener {

    /**
     * Only the title (slot 12) and the fox face (slot 13) come from this id map; mapBindings fills
     * the other slots from the layout itself. Slots 1 to 11 carry the same numbers as the click
     * sources of the views in them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.fox_face, 13);
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    // listeners
    private final android.view.View.OnClickListener clickListener11;
    /**
     * Each listener is a ClickHandler whose source id equals the slot of the view it ends up on.
     * For example, clickListener8 goes on cell7, which sits in slot 8.
     */
    private final android.view.View.OnClickListener clickListener8;
    private final android.view.View.OnClickListener clickListener6;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener10;
    private final android.view.View.OnClickListener clickListener9;
    private final android.view.View.OnClickListener clickListener7;
    private final android.view.View.OnClickListener clickListener5;
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener1;

    public FoxButtonsBindingImpl(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: root 0, cells 1 to 9, retry 10, close 11, title 12 and fox face 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private FoxButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The parameters follow the parent's field order, so the slots are cast out of order:
            // foxFace from slot 13 comes first and titleText from slot 12 last.
            super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags on the root and the eleven clickable views. The title and fox face,
        // found by id, are left untouched.
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.cell0.setTag(null);
        this.cell1.setTag(null);
        this.cell2.setTag(null);
        this.cell3.setTag(null);
        this.cell4.setTag(null);
        this.cell5.setTag(null);
        this.cell6.setTag(null);
        this.cell7.setTag(null);
        this.cell8.setTag(null);
        this.retryButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener11 = new app.click.ClickHandler(this, 11);
        clickListener8 = new app.click.ClickHandler(this, 8);
        clickListener6 = new app.click.ClickHandler(this, 6);
        clickListener4 = new app.click.ClickHandler(this, 4);
        clickListener2 = new app.click.ClickHandler(this, 2);
        clickListener10 = new app.click.ClickHandler(this, 10);
        clickListener9 = new app.click.ClickHandler(this, 9);
        clickListener7 = new app.click.ClickHandler(this, 7);
        clickListener5 = new app.click.ClickHandler(this, 5);
        clickListener3 = new app.click.ClickHandler(this, 3);
        clickListener1 = new app.click.ClickHandler(this, 1);
        // Runs after all eleven listener fields are assigned, so the rebind it schedules finds
        // every listener set.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 rather than OR-ing it in, since 0x2 is the bit executeBindings
     * tests before attaching listeners. A pending 0x1 is dropped, and no view depends on that bit.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any flag bit is set, from construction until the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1 marks the new view model, but executeBindings reacts only to 0x2, so this rebind
     * updates no view. Clicks pick up the new object because onClick reads the field each time.
     */
    @Override
    public void setViewModel(@Nullable app.dialog.TicTacToeDialog viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    // Ids are those each setter passes to notifyPropertyChanged.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 14 matches the id setViewModel passes to notifyPropertyChanged. A value of another
        // type for id 14 fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (14 == variableId) {
            setViewModel((app.dialog.TicTacToeDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The super call passes a local field count of 0, so no observable is registered and there is
     * no field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // sources 1-9 are the board buttons and pass the cell index (sourceId - 1)
    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // Source 11 (closeButton) closes the dialog and source 10 (retryButton) resets the
        // board. An unknown id is ignored. In every case a null view model turns the click into a
        // no-op.
        switch(sourceId) {
            // Source 11 is the closeButton. Copying the field into a local keeps a concurrent
            // setViewModel from swapping it between the null check and the call. Case order has no
            // meaning, because each source id is matched exactly.
            case 11: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.closeDialog();
                }
                break;
            }
            // Source 8 is cell7, so the move index is 8 - 1 = 7.
            case 8: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(7);
                }
                break;
            }
            // Source 6 is cell5, giving move index 5.
            case 6: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(5);
                }
                break;
            }
            // Source 4 is cell3, giving move index 3.
            case 4: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(3);
                }
                break;
            }
            // Source 2 is cell1, giving move index 1.
            case 2: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(1);
                }
                break;
            }
            // Source 10 is the retryButton, and resetBoard takes no cell index.
            case 10: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.resetBoard();
                }
                break;
            }
            // Source 9 is cell8, the last cell, giving move index 8.
            case 9: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(8);
                }
                break;
            }
            // Source 7 is cell6, giving move index 6.
            case 7: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(6);
                }
                break;
            }
            // Source 5 is cell4, giving move index 4.
            case 5: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(4);
                }
                break;
            }
            // Source 3 is cell2, giving move index 2.
            case 3: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(2);
                }
                break;
            }
            // Source 1 is cell0, giving move index 0. No handler is built with source 0, so there
            // is no case for it.
            case 1: {
                // localize variables for thread safety
                // viewModel
                app.dialog.TicTacToeDialog viewModel = this.viewModel;
                // viewModel != null
                boolean hasViewModel = false;


                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {
                    viewModel.makeMove(0);
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        // Snapshots the flags under the lock and zeroes them. A setViewModel during the pass then
        // sets fresh bits and requests another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The wiring is fixed. closeButton gets source 11, cell0 through cell8 get
        // sources 1 to 9 in order (cells 0 to 8), and retryButton gets source 10.
        if ((dirtyFlags & 0x2L) != 0) {
                // Runs only when invalidateAll has set 0x2, since setViewModel sets only 0x1.
                // Running it again just reattaches the same eleven listeners.
                this.closeButton.setOnClickListener(clickListener11);
                this.cell0.setOnClickListener(clickListener1);
                this.cell1.setOnClickListener(clickListener2);
                this.cell2.setOnClickListener(clickListener3);
                this.cell3.setOnClickListener(clickListener4);
                this.cell4.setOnClickListener(clickListener5);
                this.cell5.setOnClickListener(clickListener6);
                this.cell6.setOnClickListener(clickListener7);
                this.cell7.setOnClickListener(clickListener8);
                this.cell8.setOnClickListener(clickListener9);
                this.retryButton.setOnClickListener(clickListener10);
        }
    }
}
