/*
 * Holds final references to the views of a list screen layout, including two RecyclerViews, for a
 * ViewDataBinding subclass. The constructor passes the binding component, root and local field
 * count up to ViewDataBinding and assigns every view argument to its field. Unlike DataBindingBase
 * it has no model field and no abstract setter, so it only exposes views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ListLayoutBinding extends ViewDataBinding {

    public final Button actionButton;

    public final ConstraintLayout shideView;

    public final ImageView fortuneCookieImg;

    public final TextView shideCount;

    public final TextView bellHeader;

    public final TextView fortuneCookieTitle;

    public final ImageView background;

    public final ConstraintLayout travelList;

    public final ImageView travelListNotice;

    public final ImageView travelListImg;

    public final ImageView chara;

    public final ImageView iconShide;

    public final TextView charmHeader;

    public final TextView travelListTitle;

    /**
     * Arguments follow this parameter order, not the field order; bellHeader, charmHeader, diary
     * and the other TextView parameters are interchangeable by type, so a swapped call compiles
     * but points fields at the wrong views.
     */
    protected ListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView bellHeader, TextView charmHeader, Button actionButton,
                                AppBarLayout appBar, ImageView background, RecyclerView bellRecyclerView,
                                ImageView chara, TextView diary,
                                ConstraintLayout fortuneCookie, ImageView fortuneCookieImg,
                                TextView fortuneCookieTitle, ImageView iconShide, TextView noBellText,
                                RecyclerView charmRecyclerView, NestedScrollView scrollView,
                                TextView shideCount, ConstraintLayout shideView,
                                Toolbar toolbar, ConstraintLayout travelList, ImageView travelListImg,
                                ImageView travelListNotice, TextView travelListTitle) {
        // ViewDataBinding keeps the root for getRoot(); the superclass call has to precede the
        // field assignments.
        super(_bindingComponent, _root, _localFieldCount);
        this.bellHeader = bellHeader;
        this.charmHeader = charmHeader;
        this.actionButton = actionButton;
        this.appBar = appBar;
        this.background = background;
        // bellRecyclerView and charmRecyclerView are kept as separate fields; this class attaches
        // no adapter or layout manager to either of them.
        this.bellRecyclerView = bellRecyclerView;
        this.chara = chara;
        this.diary = diary;
        this.fortuneCookie = fortuneCookie;
        this.fortuneCookieImg = fortuneCookieImg;
        this.fortuneCookieTitle = fortuneCookieTitle;
        this.iconShide = iconShide;
        this.noBellText = noBellText;
        this.charmRecyclerView = charmRecyclerView;
        this.scrollView = scrollView;
        this.shideCount = shideCount;
        this.shideView = shideView;
        this.toolbar = toolbar;
        this.travelList = travelList;
        this.travelListImg = travelListImg;
        this.travelListNotice = travelListNotice;
        this.travelListTitle = travelListTitle;
    }

    public final TextView diary;

    public final RecyclerView bellRecyclerView;

    public final ConstraintLayout fortuneCookie;

    public final NestedScrollView scrollView;

    public final RecyclerView charmRecyclerView;

    public final AppBarLayout appBar;

    public final TextView noBellText;

    public final Toolbar toolbar;
}
