package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.charm.Wish;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base binding for the settings form: a name group and a code group, each with an EditText,
 * TextInputEditText, TextInputLayout and SwitchMaterial, plus a list, footer and reset button.
 */
public abstract class SettingsBinding extends ViewDataBinding {
    public final Button resetButton;
    public final AppBarLayout appBar;
    public final LinearLayout contentLayout;
    public final EditText nameEdit;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    public final SwitchMaterial nameSwitch;
    public final EditText codeEdit;
    public final TextInputEditText codeInput;
    public final TextInputLayout codeLayout;
    public final SwitchMaterial codeSwitch;
    public final RecyclerView itemList;
    public final LinearLayout footer;
    
    public final Toolbar toolbar;
    /**
     * Not set by this constructor; setSettings, implemented by subclasses, supplies it.
     */
    protected Wish settings;

    /**
     * Parameters are stored exactly as given. Adjacent views of the same type, such as the two
     * EditText or two SwitchMaterial parameters, can be swapped by a caller without a compile
     * error.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button resetButton, AppBarLayout appBar, LinearLayout contentLayout, EditText nameEdit, TextInputEditText nameInput, TextInputLayout nameLayout, SwitchMaterial nameSwitch, EditText codeEdit, TextInputEditText codeInput, TextInputLayout codeLayout, SwitchMaterial codeSwitch, RecyclerView itemList, LinearLayout footer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.resetButton = resetButton;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.nameEdit = nameEdit;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.nameSwitch = nameSwitch;
        this.codeEdit = codeEdit;
        this.codeInput = codeInput;
        this.codeLayout = codeLayout;
        this.codeSwitch = codeSwitch;
        this.itemList = itemList;
        this.footer = footer;
        this.toolbar = toolbar;
    }

    public abstract void setSettings(Wish settings);
}
