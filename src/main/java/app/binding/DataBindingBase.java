package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;

import app.brivoro.WidgetSettings;

/**
 * Holds references to the views of one layout. Every view field is final and set exactly once, in
 * the constructor.
 */
public abstract class DataBindingBase extends ViewDataBinding {
    public final AdManagerAdView adView;

    public final LinearLayout bannerLayout;

    public final LinearLayout bodyLayout;

    public final LinearLayout footerLayout;

    public final LinearLayout rootLayout;

    /**
     * Stays null until a subclass's setModel stores a model; the constructor never sets it.
     */
    protected WidgetSettings mModel;

    /**
     * Callers must pass views in exactly this order, which differs from the field declaration
     * order. Many parameters share a type (five Buttons, several TextViews, ImageViews and
     * LinearLayouts), so swapping two of the same type still compiles but binds the wrong view.
     */
    protected DataBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView backdropImage, AppBarLayout appBar, Button primaryButton,
                              Button secondaryButton, Button tertiaryButton, Button quaternaryButton,
                              Button quinaryButton, LinearLayout contentLayout, TextView titleText,
                              ImageView leadingIcon, ImageView trailingIcon,
                              LinearLayout footerLayout, LinearLayout headerLayout,
                              LinearLayout bodyLayout, LinearLayout actionLayout,
                              TextView subtitleText, ImageView avatarImage, CardView cardContainer,
                              TextView priceText, TextView dateText, TextView countText,
                              LinearLayout bannerLayout, NestedScrollView scrollContainer,
                              AdManagerAdView adView, TextView statusText, ImageView iconImage,
                              TextView captionText, View dividerView, TextView footerText,
                              Toolbar toolbar, LinearLayout rootLayout) {
        // Must run first; it hands the root view and the local field count to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.backdropImage = backdropImage;
        this.appBar = appBar;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.quinaryButton = quinaryButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.actionLayout = actionLayout;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.cardContainer = cardContainer;
        this.priceText = priceText;
        this.dateText = dateText;
        this.countText = countText;
        this.bannerLayout = bannerLayout;
        this.scrollContainer = scrollContainer;
        this.adView = adView;
        this.statusText = statusText;
        this.iconImage = iconImage;
        this.captionText = captionText;
        this.dividerView = dividerView;
        this.footerText = footerText;
        this.toolbar = toolbar;
        this.rootLayout = rootLayout;
    }

    /**
     * These fields are declared after the constructor but are still final and assigned in it.
     */
    public final ImageView backdropImage;

    public final ImageView avatarImage;

    public final TextView captionText;

    public final CardView cardContainer;

    public final TextView countText;

    public final TextView dateText;

    public final View dividerView;

    public final TextView footerText;

    public final LinearLayout headerLayout;

    public final ImageView iconImage;

    public final Button primaryButton;

    public final TextView priceText;

    public final Button secondaryButton;

    public final Button tertiaryButton;

    public final Button quaternaryButton;

    public final Button quinaryButton;

    public final LinearLayout contentLayout;

    public final NestedScrollView scrollContainer;

    public final TextView statusText;

    public final TextView titleText;

    public final Toolbar toolbar;

    public final ImageView trailingIcon;

    public final AppBarLayout appBar;

    public final ImageView leadingIcon;

    public final TextView subtitleText;

    public final LinearLayout actionLayout;

    /**
     * Subclasses decide how the model reaches the views.
     */
    public abstract void setModel(
            WidgetSettings model);
}
