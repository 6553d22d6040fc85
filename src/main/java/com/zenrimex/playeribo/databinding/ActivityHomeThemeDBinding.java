/*
 * Binds the activity_home_theme_d layout to twelve typed child references: a banner pager, three
 * ImageButtons, five LinearLayout cards, two ImageViews and an expiry TextView. Inflation goes
 * through the inflate overloads into bind, which looks up each id in order. bind constructs the
 * object only if every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first missing id. The root must be a FrameLayout because bind casts it.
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

public final class ActivityHomeThemeDBinding implements ViewBinding {
  /**
   * Private root, exposed only as a FrameLayout through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 bannerPager;

  /**
   * An ImageButton field, so the layout must use ImageButton or a subclass for btnExit. The same
   * holds for btnRefresh and btnSettings.
   */
  @NonNull
  public final ImageButton btnExit;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final ImageButton btnSettings;

  /**
   * The cards are LinearLayouts here, whereas the theme 5 and theme 6 bindings use FrameLayout
   * portals and tiles for the same roles.
   */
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
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvExpiry;

  /**
   * Reachable only from bind. Arguments are matched by position, and several share a type, so
   * their order must match the call in bind exactly.
   */
  private ActivityHomeThemeDBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 bannerPager, @NonNull ImageButton btnExit,
      @NonNull ImageButton btnRefresh, @NonNull ImageButton btnSettings,
      @NonNull LinearLayout cardAccount, @NonNull LinearLayout cardLiveTv,
      @NonNull LinearLayout cardMovies, @NonNull LinearLayout cardSeries,
      @NonNull LinearLayout cardServerSwitch, @NonNull ImageView ivBackground,
      @NonNull ImageView ivLogo, @NonNull TextView tvExpiry) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.btnExit = btnExit;
    this.btnRefresh = btnRefresh;
    this.btnSettings = btnSettings;
    this.cardAccount = cardAccount;
    this.cardLiveTv = cardLiveTv;
    this.cardMovies = cardMovies;
    this.cardSeries = cardSeries;
    this.cardServerSwitch = cardServerSwitch;
    this.ivBackground = ivBackground;
    this.ivLogo = ivLogo;
    this.tvExpiry = tvExpiry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityHomeThemeDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeThemeDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. Attachment, if
    // requested, happens afterwards.
    View root = inflater.inflate(R.layout.activity_home_theme_d, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a root already inflated from this layout and performs no inflation of its own.
   */
  @NonNull
  public static ActivityHomeThemeDBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // ids are checked in constructor order. With both cardMovies and tvExpiry absent, the
      // exception names cardMovies.
      id = R.id.bannerPager;
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.btnExit;
      ImageButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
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

      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityHomeThemeDBinding((FrameLayout) rootView, bannerPager, btnExit, btnRefresh,
          btnSettings, cardAccount, cardLiveTv, cardMovies, cardSeries, cardServerSwitch,
          ivBackground, ivLogo, tvExpiry);
    }
    // Converts the id of the failed lookup into its package:type/entry name. getResourceName
    // throws Resources.NotFoundException if the id is not defined in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
