/*
 * Abstract view holder for a tic-tac-toe dialog layout. It keeps the fox face image, the root, the
 * close and retry buttons, a title and nine board cells, cell0 to cell8, in final public fields.
 * It also holds the TicTacToeDialog that the subclass's click handling calls into. The subclass
 * locates the views and implements setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FoxButtonsBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.ImageView foxFace;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @NonNull
  public final android.widget.Button closeButton;
  @NonNull
  public final android.widget.ImageButton cell0;
  @NonNull
  public final android.widget.ImageButton cell1;
  @NonNull
  public final android.widget.ImageButton cell2;
  @NonNull
  public final android.widget.ImageButton cell3;
  @NonNull
  public final android.widget.ImageButton cell4;
  @NonNull
  public final android.widget.ImageButton cell5;
  @NonNull
  public final android.widget.ImageButton cell6;
  @NonNull
  public final android.widget.ImageButton cell7;
  @NonNull
  public final android.widget.ImageButton cell8;
  @NonNull
  public final android.widget.Button retryButton;
  @NonNull
  public final android.widget.TextView titleText;
  // variables
  protected app.dialog.TicTacToeDialog viewModel;

  /**
   * The nine cells arrive in board order, cell0 being board index 0 and cell8 index 8. These match
   * the move indices the subclass passes to makeMove.
   */
  protected FoxButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView foxFace
      , androidx.constraintlayout.widget.ConstraintLayout rootLayout
      , android.widget.Button closeButton
      , android.widget.ImageButton cell0
      , android.widget.ImageButton cell1
      , android.widget.ImageButton cell2
      , android.widget.ImageButton cell3
      , android.widget.ImageButton cell4
      , android.widget.ImageButton cell5
      , android.widget.ImageButton cell6
      , android.widget.ImageButton cell7
      , android.widget.ImageButton cell8
      , android.widget.Button retryButton
      , android.widget.TextView titleText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foxFace = foxFace;
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.cell0 = cell0;
    this.cell1 = cell1;
    this.cell2 = cell2;
    this.cell3 = cell3;
    this.cell4 = cell4;
    this.cell5 = cell5;
    this.cell6 = cell6;
    this.cell7 = cell7;
    this.cell8 = cell8;
    this.retryButton = retryButton;
    this.titleText = titleText;
  }

  /**
   * The implementation stores the dialog, raises property id 14 and requests a rebind. Null is
   * accepted and turns every click into a no-op.
   */
  public abstract void setViewModel(@Nullable app.dialog.TicTacToeDialog viewModel);
}
