package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds references to the views of one layout. Every view field is final and assigned once, in the
 * constructor.
 */
public abstract class ListLayoutBinding extends ViewDataBinding {

    public final Button actionButton;

    public final ConstraintLayout bottomLayout;

    public final ImageView closeIcon;

    public final TextView footnoteText;

    public final TextView headerText;

    public final TextView locationText;

    public final ImageView menuIcon;

    public final ConstraintLayout overlayLayout;

    public final ImageView pauseIcon;

    public final ImageView playIcon;

    public final ImageView searchIcon;

    public final ImageView shareIcon;

    public final TextView subheaderText;

    public final TextView versionText;

    /**
     * The argument order is fixed and differs from the field order. Several parameters share a
     * type (two RecyclerViews, three ConstraintLayouts, many TextViews and ImageViews), so a swap
     * compiles but wires the wrong view.
     */
    protected ListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView headerText, TextView subheaderText, Button actionButton,
                                AppBarLayout appBar, ImageView menuIcon, RecyclerView itemList,
                                ImageView searchIcon, TextView emptyText,
                                ConstraintLayout mainLayout, ImageView closeIcon,
                                TextView locationText, ImageView shareIcon, TextView timeText,
                                RecyclerView secondaryList, NestedScrollView detailScroll,
                                TextView footnoteText, ConstraintLayout bottomLayout,
                                Toolbar toolbar, ConstraintLayout overlayLayout, ImageView playIcon,
                                ImageView pauseIcon, TextView versionText) {
        // Must precede the field assignments; it passes the root and local field count to
        // ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.subheaderText = subheaderText;
        this.actionButton = actionButton;
        this.appBar = appBar;
        this.menuIcon = menuIcon;
        this.itemList = itemList;
        this.searchIcon = searchIcon;
        this.emptyText = emptyText;
        this.mainLayout = mainLayout;
        this.closeIcon = closeIcon;
        this.locationText = locationText;
        this.shareIcon = shareIcon;
        this.timeText = timeText;
        this.secondaryList = secondaryList;
        this.detailScroll = detailScroll;
        this.footnoteText = footnoteText;
        this.bottomLayout = bottomLayout;
        this.toolbar = toolbar;
        this.overlayLayout = overlayLayout;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.versionText = versionText;
    }

    /**
     * Declared after the constructor, yet still assigned exactly once inside it.
     */
    public final TextView emptyText;

    public final RecyclerView itemList;

    public final ConstraintLayout mainLayout;

    public final NestedScrollView detailScroll;

    public final RecyclerView secondaryList;

    public final AppBarLayout appBar;

    public final TextView timeText;

    public final Toolbar toolbar;
}
