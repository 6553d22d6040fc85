/*
 * Binds the activity_home_theme_2 layout to fourteen typed, non-null view references so callers
 * skip repeated lookups. Both inflate methods end in bind, and a caller holding an already
 * inflated root can call bind directly. bind resolves each ID in a fixed order and stops at the
 * first one that is absent, throwing with that ID's resource name, so an instance exists only when
 * every view was found. All fields are final and set once by the private constructor, so a binding
 * never changes after bind returns.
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

public final class ActivityHomeTheme2Binding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to FrameLayout, so a layout whose root is another type fails
   * with ClassCastException before any instance exists.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 bannerPager;

  /**
   * Declared as plain View, so callers get only View methods here without casting.
   */
  @NonNull
  public final View bannerPlaceholder;

  @NonNull
  public final LinearLayout cardAccount;

  @NonNull
  public final LinearLayout cardLiveTv;

  @NonNull
  public final LinearLayout cardMovies;

  @NonNull
  public final LinearLayout cardSeries;

  @NonNull
  public final LinearLayout cardServerSwitch;

  @NonNull
  public final LinearLayout itemExit;

  @NonNull
  public final LinearLayout itemRefresh;

  @NonNull
  public final LinearLayout itemSettings;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvBannerPlaceholder;

  @NonNull
  public final TextView tvExpiry;

  /**
   * Private, so bind is the only way to build an instance; it stores the arguments as given and
   * checks nothing, relying on bind having already rejected every null.
   */
  private ActivityHomeTheme2Binding(@NonNull FrameLayout rootView, @NonNull ViewPager2 bannerPager,
      @NonNull View bannerPlaceholder, @NonNull LinearLayout cardAccount,
      @NonNull LinearLayout cardLiveTv, @NonNull LinearLayout cardMovies,
      @NonNull LinearLayout cardSeries, @NonNull LinearLayout cardServerSwitch,
      @NonNull LinearLayout itemExit, @NonNull LinearLayout itemRefresh,
      @NonNull LinearLayout itemSettings, @NonNull ImageView ivBackground,
      @NonNull ImageView ivLogo, @NonNull TextView tvBannerPlaceholder, @NonNull TextView tvExpiry) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.bannerPlaceholder = bannerPlaceholder;
    this.cardAccount = cardAccount;
    this.cardLiveTv = cardLiveTv;
    this.cardMovies = cardMovies;
    this.cardSeries = cardSeries;
    this.cardServerSwitch = cardServerSwitch;
    this.itemExit = itemExit;
    this.itemRefresh = itemRefresh;
    this.itemSettings = itemSettings;
    this.ivBackground = ivBackground;
    this.ivLogo = ivLogo;
    this.tvBannerPlaceholder = tvBannerPlaceholder;
    this.tvExpiry = tvExpiry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityHomeTheme2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the root separately, so a non-null parent
   * still supplies layout params during inflation while attachment follows this method's own flag.
   */
  @NonNull
  public static ActivityHomeTheme2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_theme_2, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the root
    // already attached to parent.
    return bind(root);
  }

  /**
   * Each lookup searches below rootView. findChildViewById is generic and returns whatever type
   * the local variable asks for, so a view of an incompatible class under a right ID fails with
   * ClassCastException at that assignment, not with the missing-view error.
   */
  @NonNull
  public static ActivityHomeTheme2Binding bind(@NonNull View rootView) {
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

      id = R.id.cardAccount;
      LinearLayout cardAccount = ViewBindings.findChildViewById(rootView, id);
      if (cardAccount == null) {
        break missingId;
      }

      id = R.id.cardLiveTv;
      LinearLayout cardLiveTv = ViewBindings.findChildViewById(rootView, id);
      if (cardLiveTv == null) {
        break missingId;
      }

      id = R.id.cardMovies;
      LinearLayout cardMovies = ViewBindings.findChildViewById(rootView, id);
      if (cardMovies == null) {
        break missingId;
      }

      id = R.id.cardSeries;
      LinearLayout cardSeries = ViewBindings.findChildViewById(rootView, id);
      if (cardSeries == null) {
        break missingId;
      }

      id = R.id.cardServerSwitch;
      LinearLayout cardServerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cardServerSwitch == null) {
        break missingId;
      }

      id = R.id.itemExit;
      LinearLayout itemExit = ViewBindings.findChildViewById(rootView, id);
      if (itemExit == null) {
        break missingId;
      }

      id = R.id.itemRefresh;
      LinearLayout itemRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemRefresh == null) {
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

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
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

      // Reached only when all fourteen lookups succeeded.
      return new ActivityHomeTheme2Binding((FrameLayout) rootView, bannerPager, bannerPlaceholder,
          cardAccount, cardLiveTv, cardMovies, cardSeries, cardServerSwitch, itemExit, itemRefresh,
          itemSettings, ivBackground, ivLogo, tvBannerPlaceholder, tvExpiry);
    }
    // Example: if cardMovies and ivLogo are both absent, the block exits at cardMovies, so only
    // that name is reported, in the package:id/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException rather than returning null for an unknown
    // ID, so concat always receives a string here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
