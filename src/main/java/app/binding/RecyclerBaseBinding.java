package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Base for list screens: holds the ad container, app bar, list and toolbar views as final fields,
 * assigned once in the constructor in that order.
 */
public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public final LinearLayout adContainer;
    public final AppBarLayout appBar;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    protected RecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout adContainer, AppBarLayout appBar, RecyclerView recyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.appBar = appBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
