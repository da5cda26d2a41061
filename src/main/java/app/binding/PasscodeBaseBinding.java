package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the passcode keypad: holds the title, the masked code and the keypad buttons as final
 * fields. pin0 to pin9 are the digits 0 to 9 and pinDelete is delete. The
 * blank key and the four rows only lay out the pad, so they are not held.
 */
public abstract class PasscodeBaseBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView passcodeText;
    public final Button pin0;
    public final Button pin1;
    public final Button pin2;
    public final Button pin3;
    public final Button pin4;
    public final Button pin5;
    public final Button pin6;
    public final Button pin7;
    public final Button pin8;
    public final Button pin9;
    public final Button pinDelete;

    protected PasscodeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView passcodeText, Button pin0, Button pin1, Button pin2, Button pin3, Button pin4, Button pin5, Button pin6, Button pin7, Button pin8, Button pin9, Button pinDelete, Button blankButton, LinearLayout row1, LinearLayout row2, LinearLayout row3, LinearLayout row4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.passcodeText = passcodeText;
        this.pin0 = pin0;
        this.pin1 = pin1;
        this.pin2 = pin2;
        this.pin3 = pin3;
        this.pin4 = pin4;
        this.pin5 = pin5;
        this.pin6 = pin6;
        this.pin7 = pin7;
        this.pin8 = pin8;
        this.pin9 = pin9;
        this.pinDelete = pinDelete;
    }
}
