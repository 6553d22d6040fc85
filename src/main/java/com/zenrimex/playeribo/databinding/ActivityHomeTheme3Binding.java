/*
 * Binds the activity_home_theme_3 layout to fifteen typed, non-null view references, including a
 * sidebar logo and an expiry item that is a LinearLayout separate from the tvExpiry text. Both
 * inflate methods finish in bind, and an already inflated root may be passed to bind directly.
 * bind checks the IDs one by one in declaration order and throws on the first missing one, so a
 * binding is never partly filled. The references are final and assigned once in the private
 * constructor.
 */
package com.zenrimex.playeribo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrimex.playeribo.R;

public final class ActivityHomeTheme3Binding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to FrameLayout, so any other root type fails with
   * ClassCastException before construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 bannerPager;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bannerPlaceholder;

  @NonNull
  public final LinearLayout itemAccount;

  @NonNull
  public final LinearLayout itemExit;

  /**
   * A LinearLayout container, distinct from the tvExpiry TextView; bind requires both IDs to be
   * present.
   */
  @NonNull
  public final LinearLayout itemExpiry;

  @NonNull
  public final LinearLayout itemLiveTv;

  @NonNull
  public final LinearLayout itemMovies;

  @NonNull
  public final LinearLayout itemRefresh;

  @NonNull
  public final LinearLayout itemSeries;

  @NonNull
  public final LinearLayout itemServerSwitch;

  @NonNull
  public final LinearLayout itemSettings;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivSidebarLogo;

  @NonNull
  public final TextView tvBannerPlaceholder;

  @NonNull
  public final TextView tvExpiry;

  /**
   * Private, so bind alone creates instances; the constructor copies arguments without checking
   * them because bind has already ensured none is null.
   */
  private ActivityHomeTheme3Binding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 bannerPager, @NonNull View bannerPlaceholder,
      @NonNull LinearLayout itemAccount, @NonNull LinearLayout itemExit,
      @NonNull LinearLayout itemExpiry, @NonNull LinearLayout itemLiveTv,
      @NonNull LinearLayout itemMovies, @NonNull LinearLayout itemRefresh,
      @NonNull LinearLayout itemSeries, @NonNull LinearLayout itemServerSwitch,
      @NonNull LinearLayout itemSettings, @NonNull ImageView ivBackground,
      @NonNull ImageView ivSidebarLogo, @NonNull TextView tvBannerPlaceholder,
      @NonNull TextView tvExpiry) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.bannerPlaceholder = bannerPlaceholder;
    this.itemAccount = itemAccount;
    this.itemExit = itemExit;
    this.itemExpiry = itemExpiry;
    this.itemLiveTv = itemLiveTv;
    this.itemMovies = itemMovies;
    this.itemRefresh = itemRefresh;
    this.itemSeries = itemSeries;
    this.itemServerSwitch = itemServerSwitch;
    this.itemSettings = itemSettings;
    this.ivBackground = ivBackground;
    this.ivSidebarLogo = ivSidebarLogo;
    this.tvBannerPlaceholder = tvBannerPlaceholder;
    this.tvExpiry = tvExpiry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ActivityHomeTheme3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attach and adds the root afterwards, so a given parent still
   * provides layout params while attachment depends only on attachToParent.
   */
  @NonNull
  public static ActivityHomeTheme3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_theme_3, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows addView, so a missing view throws while the root is already a child of parent.
    return bind(root);
  }

  /**
   * Lookups search beneath rootView. Because findChildViewById is generic, the requested type
   * comes from each local variable; a view of an incompatible class under a correct ID throws
   * ClassCastException at assignment rather than reaching the missing-view error.
   */
  @NonNull
  public static ActivityHomeTheme3Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.bannerPager;
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.bannerPlaceholder;
      View bannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.itemAccount;
      LinearLayout itemAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemAccount == null) {
        break missingId;
      }

      id = R.id.itemExit;
      LinearLayout itemExit = ViewBindings.findChildViewById(rootView, id);
      if (itemExit == null) {
        break missingId;
      }

      id = R.id.itemExpiry;
      LinearLayout itemExpiry = ViewBindings.findChildViewById(rootView, id);
      if (itemExpiry == null) {
        break missingId;
      }

      id = R.id.itemLiveTv;
      LinearLayout itemLiveTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLiveTv == null) {
        break missingId;
      }

      id = R.id.itemMovies;
      LinearLayout itemMovies = ViewBindings.findChildViewById(rootView, id);
      if (itemMovies == null) {
        break missingId;
      }

      id = R.id.itemRefresh;
      LinearLayout itemRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemRefresh == null) {
        break missingId;
      }

      id = R.id.itemSeries;
      LinearLayout itemSeries = ViewBindings.findChildViewById(rootView, id);
      if (itemSeries == null) {
        break missingId;
      }

      id = R.id.itemServerSwitch;
      LinearLayout itemServerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemServerSwitch == null) {
        break missingId;
      }

      id = R.id.itemSettings;
      LinearLayout itemSettings = ViewBindings.findChildViewById(rootView, id);
      if (itemSettings == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivSidebarLogo;
      ImageView ivSidebarLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSidebarLogo == null) {
        break missingId;
      }

      id = R.id.tvBannerPlaceholder;
      TextView tvBannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null views.
      return new ActivityHomeTheme3Binding((FrameLayout) rootView, bannerPager, bannerPlaceholder,
          itemAccount, itemExit, itemExpiry, itemLiveTv, itemMovies, itemRefresh, itemSeries,
          itemServerSwitch, itemSettings, ivBackground, ivSidebarLogo, tvBannerPlaceholder,
          tvExpiry);
    }
    // Example: if itemMovies and ivSidebarLogo are both missing, the break happens at itemMovies,
    // so the message names only itemMovies, in the package:id/entry form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException for an unknown ID instead of returning
    // null, so concat always gets a real name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
