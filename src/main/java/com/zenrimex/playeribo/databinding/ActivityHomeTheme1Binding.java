/*
 * Binds the activity_home_theme_1 layout in the same way, but with eleven child views: five card
 * rows, three item rows, two images and one text view. inflate builds the tree and passes its root
 * to bind. bind looks up each ID in field order and constructs the binding only when all of them
 * are present; the first missing ID becomes an exception that names it. The root must again be a
 * FrameLayout.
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

import com.zenrimex.playeribo.R;

public final class ActivityHomeTheme1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
  public final TextView tvExpiry;

  /**
   * Positional parameters, eight of them LinearLayout. The argument order in bind must match this
   * list exactly, or views are swapped without any compile error.
   */
  private ActivityHomeTheme1Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout cardAccount, @NonNull LinearLayout cardLiveTv,
      @NonNull LinearLayout cardMovies, @NonNull LinearLayout cardSeries,
      @NonNull LinearLayout cardServerSwitch, @NonNull LinearLayout itemExit,
      @NonNull LinearLayout itemRefresh, @NonNull LinearLayout itemSettings,
      @NonNull ImageView ivBackground, @NonNull ImageView ivLogo, @NonNull TextView tvExpiry) {
    this.rootView = rootView;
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
    this.tvExpiry = tvExpiry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeTheme1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTheme1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the manual addView below; the inflater itself never attaches.
    // The returned root is therefore the layout's own FrameLayout, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home_theme_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTheme1Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id at the missing view's ID and breaks to the exception. Lookups run
    // in field order, so if both cardMovies and tvExpiry are absent, only cardMovies is reported.
    missingId: {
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

      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The FrameLayout cast throws
      // ClassCastException for any other root type.
      return new ActivityHomeTheme1Binding((FrameLayout) rootView, cardAccount, cardLiveTv,
          cardMovies, cardSeries, cardServerSwitch, itemExit, itemRefresh, itemSettings, ivBackground,
          ivLogo, tvExpiry);
    }
    // The message carries the full resource name from getResourceName, ending in :id/tvExpiry when
    // that view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
