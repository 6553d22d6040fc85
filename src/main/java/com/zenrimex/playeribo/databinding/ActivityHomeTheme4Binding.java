/*
 * Binds the activity_home_theme_4 layout to fourteen typed, non-null view references, with exit,
 * refresh and settings held as ImageButtons and the account, live TV, movies, series and
 * server-switch entries as LinearLayouts. Both inflate methods delegate to bind, which can also
 * take an already inflated root. bind looks up each ID in order and throws on the first one
 * missing, so an instance exists only when every view resolved. All references are final, set once
 * by the private constructor.
 */
package com.zenrimex.playeribo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrimex.playeribo.R;

public final class ActivityHomeTheme4Binding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to FrameLayout, so a different root type fails with
   * ClassCastException.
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
  public final LinearLayout cardAccount;

  @NonNull
  public final LinearLayout cardLiveTv;

  @NonNull
  public final LinearLayout cardMovies;

  @NonNull
  public final LinearLayout cardSeries;

  @NonNull
  public final LinearLayout cardServerSwitch;

  /**
   * Must be an ImageButton in the layout; a view of another class under this ID makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageButton itemExit;

  @NonNull
  public final ImageButton itemRefresh;

  @NonNull
  public final ImageButton itemSettings;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvBannerPlaceholder;

  @NonNull
  public final TextView tvExpiry;

  /**
   * Private, so bind is the only source of instances; it stores the arguments unchecked, since
   * bind has already rejected nulls.
   */
  private ActivityHomeTheme4Binding(@NonNull FrameLayout rootView, @NonNull ViewPager2 bannerPager,
      @NonNull View bannerPlaceholder, @NonNull LinearLayout cardAccount,
      @NonNull LinearLayout cardLiveTv, @NonNull LinearLayout cardMovies,
      @NonNull LinearLayout cardSeries, @NonNull LinearLayout cardServerSwitch,
      @NonNull ImageButton itemExit, @NonNull ImageButton itemRefresh,
      @NonNull ImageButton itemSettings, @NonNull ImageView ivBackground,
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
   * Inflates without a parent, so the root gets no container layout params and is not attached.
   */
  @NonNull
  public static ActivityHomeTheme4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false for attach during inflation and adds the root afterwards, so a parent still
   * supplies layout params while attachment is controlled solely by attachToParent.
   */
  @NonNull
  public static ActivityHomeTheme4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_theme_4, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Each lookup searches below rootView. findChildViewById is generic, so the type comes from the
   * local variable; an incompatible view class under a correct ID throws ClassCastException at
   * assignment, not the missing-view error.
   */
  @NonNull
  public static ActivityHomeTheme4Binding bind(@NonNull View rootView) {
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
      ImageButton itemExit = ViewBindings.findChildViewById(rootView, id);
      if (itemExit == null) {
        break missingId;
      }

      id = R.id.itemRefresh;
      ImageButton itemRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemRefresh == null) {
        break missingId;
      }

      id = R.id.itemSettings;
      ImageButton itemSettings = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all fourteen lookups found their views.
      return new ActivityHomeTheme4Binding((FrameLayout) rootView, bannerPager, bannerPlaceholder,
          cardAccount, cardLiveTv, cardMovies, cardSeries, cardServerSwitch, itemExit, itemRefresh,
          itemSettings, ivBackground, ivLogo, tvBannerPlaceholder, tvExpiry);
    }
    // Example: if itemRefresh and tvExpiry are both missing, the block exits at itemRefresh, so
    // only that name is reported, in the package:id/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException rather than returning null, so concat
    // always receives a name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
