/*
 * Abstract base for the wish editor that keeps its views as public final fields, along with a
 * protected Wish. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding and then assigns each view. setSettings is abstract, so each subclass decides
 * how a Wish reaches the views.
 */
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
 * Base binding for the wish editor: a completed group and a wish group, each with an EditText,
 * TextInputEditText, TextInputLayout and SwitchMaterial, plus the to-do list, its field and the
 * add button.
 */
public abstract class SettingsBinding extends ViewDataBinding {
    public final Button actionAddTodo;
    public final AppBarLayout appBar;
    public final LinearLayout completedLayout;
    /**
     * Declared as plain EditText, while the two message inputs are TextInputEditText.
     */
    public final EditText editCompletedAt;
    public final TextInputEditText completedMessageInput;
    public final TextInputLayout editCompletedMessageLayout;
    public final SwitchMaterial completedSwitch;
    public final EditText editTargetAt;
    public final TextInputEditText wishMessageInput;
    public final TextInputLayout editWishMessageLayout;
    public final SwitchMaterial switchShowToDo;
    public final RecyclerView todoEditList;
    public final LinearLayout todoField;
    
    public final Toolbar toolbar;
    /**
     * Neither final nor set here, so it stays null until a subclass assigns it.
     */
    protected Wish settings;

    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionAddTodo, AppBarLayout appBar, LinearLayout completedLayout, EditText editCompletedAt, TextInputEditText completedMessageInput, TextInputLayout editCompletedMessageLayout, SwitchMaterial completedSwitch, EditText editTargetAt, TextInputEditText wishMessageInput, TextInputLayout editWishMessageLayout, SwitchMaterial switchShowToDo, RecyclerView todoEditList, LinearLayout todoField, Toolbar toolbar) {
        // ViewDataBinding must be built before any field is assigned; the local field count sizes
        // how many observables a subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        // A null argument is kept as is; because the fields are final, nothing can replace it
        // later.
        this.actionAddTodo = actionAddTodo;
        this.appBar = appBar;
        this.completedLayout = completedLayout;
        this.editCompletedAt = editCompletedAt;
        this.completedMessageInput = completedMessageInput;
        this.editCompletedMessageLayout = editCompletedMessageLayout;
        this.completedSwitch = completedSwitch;
        this.editTargetAt = editTargetAt;
        this.wishMessageInput = wishMessageInput;
        this.editWishMessageLayout = editWishMessageLayout;
        this.switchShowToDo = switchShowToDo;
        this.todoEditList = todoEditList;
        this.todoField = todoField;
        this.toolbar = toolbar;
    }

    /**
     * Abstract: callers pass a Wish, and the subclass alone controls whether settings is updated
     * and a rebind is requested.
     */
    public abstract void setSettings(Wish settings);
}
