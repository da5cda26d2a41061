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

/**
 * Base binding for the main screen; every view is final and set once in the constructor.
 */
public abstract class MainBaseBinding extends ViewDataBinding {
    public final Button button;
    public final AppBarLayout appBar;
    public final ImageView sealImage;
    public final ImageView characterImage;
    public final ImageView cookieImage;
    public final ImageView iconImage;
    public final ImageView ringImage;
    public final ImageView moonImage;
    public final ConstraintLayout headerLayout;
    public final View divider;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View separator;
    public final TextView captionText;
    public final ConstraintLayout contentLayout;
    public final NestedScrollView scrollView;
    public final TextView footerText;
    
    public final Toolbar toolbar;

    /**
     * Parameter names differ from field names: moonInfoContainer becomes headerLayout,
     * moonAgeTitle becomes titleText, moonName becomes subtitleText, moonAgeString becomes
     * captionText, mainlayout becomes contentLayout, parentContainer becomes scrollView,
     * titleSpecial becomes footerText, and the two rokuyo decorations become divider and
     * separator. The six ImageView parameters in a row can be swapped without a compile error.
     */
    protected MainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, AppBarLayout appBar, ImageView seal, ImageView character, ImageView cookie, ImageView icon, ImageView ring, ImageView moonImage, ConstraintLayout moonInfoContainer, View rokuyoLeftDecoration, TextView moonAgeTitle, TextView moonName, View rokuyoRightDecoration, TextView moonAgeString, ConstraintLayout mainlayout, NestedScrollView parentContainer, TextView titleSpecial, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.appBar = appBar;
        this.sealImage = seal;
        this.characterImage = character;
        this.cookieImage = cookie;
        this.iconImage = icon;
        this.ringImage = ring;
        this.moonImage = moonImage;
        this.headerLayout = moonInfoContainer;
        this.divider = rokuyoLeftDecoration;
        this.titleText = moonAgeTitle;
        this.subtitleText = moonName;
        this.separator = rokuyoRightDecoration;
        this.captionText = moonAgeString;
        this.contentLayout = mainlayout;
        this.scrollView = parentContainer;
        this.footerText = titleSpecial;
        this.toolbar = toolbar;
    }
}
