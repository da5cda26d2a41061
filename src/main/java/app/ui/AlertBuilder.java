package app.ui;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's alert dialog builder: Material's dialog builder themed from the given context, so the
 * dialogs follow the app's Material theme. Every setter and create/show come from the library.
 */
public class AlertBuilder extends MaterialAlertDialogBuilder {

  public AlertBuilder(Context context) {
    super(context);
  }
}
