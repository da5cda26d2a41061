/*
 * Holds final references to the views of one screen layout for a ViewDataBinding, along with a
 * protected WidgetSettings model slot. The constructor hands the binding component, root view and
 * local field count to ViewDataBinding, then stores each view argument in its matching field.
 * Subclasses must implement setModel to take a WidgetSettings; nothing here reads mModel or wires
 * any view to it.
 */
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

public abstract class DataBindingBase extends ViewDataBinding {
    /**
     * Ad Manager banner view from Google Mobile Ads, stored like the other views; no ad is
     * requested or loaded in this class.
     */
    public final AdManagerAdView adView;

    public final LinearLayout omikujiButtons;

    public final LinearLayout menuThanks;

    public final LinearLayout mainLayout;

    public final LinearLayout warnNoWidget;

    /**
     * Never assigned in the code here, so it stays null until a subclass stores a model; anything
     * reading it before then must allow for null.
     */
    protected WidgetSettings mModel;

    /**
     * Views must be passed in this parameter order, which differs from the field declaration
     * order; many parameters share a type such as TextView, ImageView or LinearLayout, so swapping
     * two of them still compiles but binds the wrong view to a field.
     */
    protected DataBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView backdropImage, AppBarLayout appBar, Button renewSakakiButton,
                              Button exchangeOfferingButton, Button btnHowToAddWidget, Button btnOmikuji,
                              Button btnWiseSaying, LinearLayout character, TextView characterDescription,
                              ImageView closeGuide, ImageView lightImage,
                              LinearLayout mainLayout, LinearLayout menuPurification,
                              LinearLayout menuThanks, LinearLayout menuWish,
                              TextView mileageLabel, ImageView moonAgeImage, CardView moonAgeCard,
                              TextView moonAgeString, TextView moonAgeTitle, TextView moonName,
                              LinearLayout omikujiButtons, NestedScrollView parentContainer,
                              AdManagerAdView adView, TextView purificationCeremonyDescription, ImageView review,
                              TextView rokuyo, View seal, TextView thanksListTitle,
                              Toolbar toolbar, LinearLayout warnNoWidget) {
        // The root passed here is what ViewDataBinding returns from getRoot(); Java requires the
        // superclass call to come before the field assignments.
        super(_bindingComponent, _root, _localFieldCount);
        // Every view field is final, so each must be assigned exactly once in this constructor;
        // leaving one out is a compile error, and no field can be pointed at another view later.
        this.backdropImage = backdropImage;
        this.appBar = appBar;
        this.renewSakakiButton = renewSakakiButton;
        this.exchangeOfferingButton = exchangeOfferingButton;
        this.btnHowToAddWidget = btnHowToAddWidget;
        this.btnOmikuji = btnOmikuji;
        this.btnWiseSaying = btnWiseSaying;
        this.character = character;
        this.characterDescription = characterDescription;
        this.closeGuide = closeGuide;
        this.lightImage = lightImage;
        this.mainLayout = mainLayout;
        this.menuPurification = menuPurification;
        this.menuThanks = menuThanks;
        this.menuWish = menuWish;
        this.mileageLabel = mileageLabel;
        this.moonAgeImage = moonAgeImage;
        this.moonAgeCard = moonAgeCard;
        this.moonAgeString = moonAgeString;
        this.moonAgeTitle = moonAgeTitle;
        this.moonName = moonName;
        this.omikujiButtons = omikujiButtons;
        this.parentContainer = parentContainer;
        this.adView = adView;
        this.purificationCeremonyDescription = purificationCeremonyDescription;
        this.review = review;
        this.rokuyo = rokuyo;
        this.seal = seal;
        this.thanksListTitle = thanksListTitle;
        this.toolbar = toolbar;
        this.warnNoWidget = warnNoWidget;
    }

    public final ImageView backdropImage;

    public final ImageView moonAgeImage;

    public final TextView rokuyo;

    public final CardView moonAgeCard;

    public final TextView moonName;

    public final TextView moonAgeTitle;

    public final View seal;

    public final TextView thanksListTitle;

    public final LinearLayout menuPurification;

    public final ImageView review;

    public final Button renewSakakiButton;

    public final TextView moonAgeString;

    public final Button exchangeOfferingButton;

    public final Button btnHowToAddWidget;

    public final Button btnOmikuji;

    public final Button btnWiseSaying;

    public final LinearLayout character;

    public final NestedScrollView parentContainer;

    public final TextView purificationCeremonyDescription;

    public final TextView characterDescription;

    public final Toolbar toolbar;

    public final ImageView lightImage;

    public final AppBarLayout appBar;

    public final ImageView closeGuide;

    public final TextView mileageLabel;

    public final LinearLayout menuWish;

    /**
     * The only abstract member, so a concrete subclass must supply it to accept a WidgetSettings
     * for this layout.
     */
    public abstract void setModel(
            WidgetSettings model);
}
