package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the passcode keypad: holds the title, the masked code and the keypad buttons as final
 * fields. keypadButton1 to keypadButton10 are the digits 0 to 9 and keypadButton11 is delete. The
 * blank key and the four rows only lay out the pad, so they are not held.
 */
public abstract class PasscodeBaseBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView passcodeText;
    public final Button keypadButton1;
    public final Button keypadButton2;
    public final Button keypadButton3;
    public final Button keypadButton4;
    public final Button keypadButton5;
    public final Button keypadButton6;
    public final Button keypadButton7;
    public final Button keypadButton8;
    public final Button keypadButton9;
    public final Button keypadButton10;
    public final Button keypadButton11;

    protected PasscodeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView passcodeText, Button keypadButton1, Button keypadButton2, Button keypadButton3, Button keypadButton4, Button keypadButton5, Button keypadButton6, Button keypadButton7, Button keypadButton8, Button keypadButton9, Button keypadButton10, Button keypadButton11, Button blankButton, LinearLayout row1, LinearLayout row2, LinearLayout row3, LinearLayout row4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.passcodeText = passcodeText;
        this.keypadButton1 = keypadButton1;
        this.keypadButton2 = keypadButton2;
        this.keypadButton3 = keypadButton3;
        this.keypadButton4 = keypadButton4;
        this.keypadButton5 = keypadButton5;
        this.keypadButton6 = keypadButton6;
        this.keypadButton7 = keypadButton7;
        this.keypadButton8 = keypadButton8;
        this.keypadButton9 = keypadButton9;
        this.keypadButton10 = keypadButton10;
        this.keypadButton11 = keypadButton11;
    }
}
