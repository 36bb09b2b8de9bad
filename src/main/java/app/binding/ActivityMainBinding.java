/*
 * Binds the main activity layout to typed fields, so callers reach its views without repeated
 * lookups. Either inflate overload inflates the layout and hands the root to bind. bind looks up
 * each required child by ID, casts it, and passes them all to the private constructor. The first
 * lookup that returns null stops the search and raises a NullPointerException naming that ID. The
 * root itself must be a ConstraintLayout and is stored twice, as the private root and as the
 * public contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hwkrbbt.downloadall.R;
import com.gardato.dstorm.ads.BannerAdView;

public final class ActivityMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bannerAdSlot;

  @NonNull
  public final BannerAdView bannerAdView;

  @NonNull
  public final View bottomInsetSpacer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final View statusBarScrim;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bannerAdSlot,
      @NonNull BannerAdView bannerAdView, @NonNull View bottomInsetSpacer,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ConstraintLayout contentLayout,
      @NonNull CoordinatorLayout coordinator, @NonNull View statusBarScrim,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.bannerAdSlot = bannerAdSlot;
    this.bannerAdView = bannerAdView;
    this.bottomInsetSpacer = bottomInsetSpacer;
    this.bottomNavigation = bottomNavigation;
    this.contentLayout = contentLayout;
    this.coordinator = coordinator;
    this.statusBarScrim = statusBarScrim;
    this.topAppBar = topAppBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the inflated root, not the parent. bind needs that root as its
    // starting view, so attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is assigned before each lookup, so after a break it still holds the ID that was not
    // found, and the message below names exactly that view. Example: a layout without topAppBar
    // passes the six earlier checks, breaks at the last one, and reports topAppBar's resource
    // name.
    missingId: {
      id = R.id.bannerAdSlot;
      LinearLayout bannerAdSlot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerAdSlot == null) {
        break missingId;
      }

      id = R.id.bannerAdView;
      BannerAdView bannerAdView = (BannerAdView) ViewBindings.findChildViewById(rootView, id);
      if (bannerAdView == null) {
        break missingId;
      }

      id = R.id.bottomInsetSpacer;
      View bottomInsetSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomInsetSpacer == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // No lookup here: the root is cast to ConstraintLayout, so contentLayout and getRoot()
      // return the same view. A root of another type fails with ClassCastException before the
      // remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.coordinator;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.statusBarScrim;
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bannerAdSlot, bannerAdView,
          bottomInsetSpacer, bottomNavigation, contentLayout, coordinator, statusBarScrim,
          topAppBar);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
