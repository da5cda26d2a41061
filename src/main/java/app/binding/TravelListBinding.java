/*
 * Abstract view holder for a travel list screen. It keeps the ad container, app bar, scroll view,
 * toolbar and the RecyclerView travelList in final public fields, set once by the constructor from
 * views a subclass locates. It declares no variables, so callers work with the fields directly.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TravelListBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.LinearLayout adContainer;
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;
  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView travelList;

  /**
   * Each parameter is stored in the field of the same name; the subclass passes the casts in this
   * parameter order.
   */
  protected TravelListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout adContainer
      , com.google.android.material.appbar.AppBarLayout appBar
      , androidx.core.widget.NestedScrollView scrollView
      , androidx.appcompat.widget.Toolbar toolbar
      , androidx.recyclerview.widget.RecyclerView travelList
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.travelList = travelList;
  }

}
