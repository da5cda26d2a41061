package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Base for list screens: holds the container, app bar, list and toolbar views as final fields,
 * assigned once in the constructor in that order.
 */
public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final AppBarLayout appBar;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    protected RecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, AppBarLayout appBar, RecyclerView recyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.appBar = appBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
