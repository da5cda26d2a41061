package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for the TicTacToeDialog buttons layout. It exposes the title, the fox image and
 * eleven buttons as public final fields. The view model is supplied through setViewModel and kept
 * in viewModel.
 */
public abstract class FoxButtonsBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.ImageView foxFace;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @NonNull
  public final android.widget.Button buttonFirst;
  @NonNull
  public final android.widget.ImageButton buttonSecond;
  @NonNull
  public final android.widget.ImageButton buttonThird;
  @NonNull
  public final android.widget.ImageButton buttonFourth;
  @NonNull
  public final android.widget.ImageButton buttonFifth;
  @NonNull
  public final android.widget.ImageButton buttonSixth;
  @NonNull
  public final android.widget.ImageButton buttonSeventh;
  @NonNull
  public final android.widget.ImageButton buttonEighth;
  @NonNull
  public final android.widget.ImageButton buttonNinth;
  @NonNull
  public final android.widget.ImageButton buttonTenth;
  @NonNull
  public final android.widget.Button buttonEleventh;
  @NonNull
  public final android.widget.TextView titleText;
  // variables
  protected app.dialog.TicTacToeDialog viewModel;

  /**
   * Stores the views as given. The subclass decides which bindings slot fills each one.
   */
  protected FoxButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView foxFace
      , androidx.constraintlayout.widget.ConstraintLayout rootLayout
      , android.widget.Button buttonFirst
      , android.widget.ImageButton buttonSecond
      , android.widget.ImageButton buttonThird
      , android.widget.ImageButton buttonFourth
      , android.widget.ImageButton buttonFifth
      , android.widget.ImageButton buttonSixth
      , android.widget.ImageButton buttonSeventh
      , android.widget.ImageButton buttonEighth
      , android.widget.ImageButton buttonNinth
      , android.widget.ImageButton buttonTenth
      , android.widget.Button buttonEleventh
      , android.widget.TextView titleText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foxFace = foxFace;
    this.rootLayout = rootLayout;
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.buttonFourth = buttonFourth;
    this.buttonFifth = buttonFifth;
    this.buttonSixth = buttonSixth;
    this.buttonSeventh = buttonSeventh;
    this.buttonEighth = buttonEighth;
    this.buttonNinth = buttonNinth;
    this.buttonTenth = buttonTenth;
    this.buttonEleventh = buttonEleventh;
    this.titleText = titleText;
  }

  /**
   * Implementations store the model and request a rebind. Null is accepted, and it makes clicks do
   * nothing.
   */
  public abstract void setViewModel(@Nullable app.dialog.TicTacToeDialog viewModel);
}
