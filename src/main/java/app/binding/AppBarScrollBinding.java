/*
 * Abstract view holder for a layout with an app bar, a toolbar and a nested scroll view. A
 * subclass finds the three views and hands them to the constructor, which keeps them in final
 * public fields for direct access. The layout declares no variables.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AppBarScrollBinding extends ViewDataBinding {
  // views
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;
  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  protected AppBarScrollBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.google.android.material.appbar.AppBarLayout appBar
      , androidx.core.widget.NestedScrollView scrollView
      , androidx.appcompat.widget.Toolbar toolbar
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

}
