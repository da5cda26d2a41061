/*
 * Abstract base that holds the views of a fortune result screen as public final fields, among them
 * five cookie images, result and explanation texts and a reward button. Its one constructor passes
 * the binding component, root and local field count to ViewDataBinding and then assigns each view,
 * so a subclass must supply every view in parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class MainBaseBinding extends ViewDataBinding {
    public final Button actionReward;
    public final AppBarLayout appBar;
    public final ImageView characterImage;
    public final ImageView cookie1;
    public final ImageView cookie2;
    public final ImageView cookie3;
    public final ImageView cookie4;
    public final ImageView cookie5;
    public final ConstraintLayout cookies;
    /**
     * Declared as plain View, so the layout may use any view class here, and callers get only View
     * methods.
     */
    public final View divider;
    public final TextView explain;
    public final TextView explainTitle;
    public final View luckyColor;
    public final TextView resultText;
    public final ConstraintLayout resultWrapper;
    public final NestedScrollView scrollView;
    public final TextView selectTitle;
    
    public final Toolbar toolbar;

    /**
     * The six ImageView parameters in a row can be swapped without a compile error.
     */
    protected MainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionReward, AppBarLayout appBar, ImageView characterImage, ImageView cookie1, ImageView cookie2, ImageView cookie3, ImageView cookie4, ImageView cookie5, ConstraintLayout cookies, View divider, TextView explain, TextView explainTitle, View luckyColor, TextView resultText, ConstraintLayout resultWrapper, NestedScrollView scrollView, TextView selectTitle, Toolbar toolbar) {
        // ViewDataBinding must be built first; _localFieldCount sizes how many observables a
        // subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        // A null argument is stored as is and stays null for the binding's life, since nothing
        // reassigns these fields.
        this.actionReward = actionReward;
        this.appBar = appBar;
        this.characterImage = characterImage;
        this.cookie1 = cookie1;
        this.cookie2 = cookie2;
        this.cookie3 = cookie3;
        this.cookie4 = cookie4;
        this.cookie5 = cookie5;
        this.cookies = cookies;
        this.divider = divider;
        this.explain = explain;
        this.explainTitle = explainTitle;
        this.luckyColor = luckyColor;
        this.resultText = resultText;
        this.resultWrapper = resultWrapper;
        this.scrollView = scrollView;
        this.selectTitle = selectTitle;
        this.toolbar = toolbar;
    }
}
