/*
 * Looks up eleven views in the activity's layout by id, checks each one's type, and stores it in
 * the matching field of the activity. unbind sets those fields back to null and drops the activity
 * reference. All lookups run once in the constructor, so the content view must already be set when
 * the binding is made.
 */
package online.dortetor.player.cast.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import online.dortetor.player.cast.R;

/**
 * ButterKnife binding applied by ButterKnife.bind(activity), which looks up the (target, View)
 * constructor and passes the window's decor view.
 */
public class MainActivityWithBottomNav_ViewBinding<T extends MainActivityWithBottomNav> implements Unbinder {
  /**
   * Held so that unbind can reach the activity's fields. It is cleared at the end of unbind, so
   * the binding no longer keeps the activity reachable.
   */
  protected T target;

  @UiThread
  public MainActivityWithBottomNav_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: activity_main_with_bottom_nav must hold every id with this type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", Toolbar.class);
    // The ad view is bound like any other view. A layout without adView fails here with an
    // IllegalStateException whose message names field 'mAdView'.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    // Bound as a ViewStub. Once the stub is inflated it leaves the view hierarchy, but this field
    // still points at the stub object.
    target.miniControllerStub = Utils.findRequiredViewAsType(source, R.id.cast_minicontroller, "field 'miniControllerStub'", ViewStub.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These lines null the same eleven fields the constructor assigned. A field added to one list
    // must be added to the other.
    target.mRecyclerView = null;
    target.navigationView = null;
    target.mDrawerLayout = null;
    target.mainContent = null;
    target.mToolbarTitle = null;
    target.myToolbar = null;
    target.mAdView = null;
    target.swiperefresh = null;
    target.navigation = null;
    target.miniControllerStub = null;
    target.appbar = null;

    this.target = null;
  }
}
