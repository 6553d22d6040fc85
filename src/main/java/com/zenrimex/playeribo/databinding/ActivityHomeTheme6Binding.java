/*
 * Binds the activity_home_theme_6 layout to twenty-three typed child references, reached through
 * either inflate overload or directly through bind on an existing root. bind resolves ids in
 * alphabetical field order and builds the object only after all of them are found. A single
 * missing view aborts the whole binding with a NullPointerException naming it. Compared with the
 * theme 5 binding, the views here are grouped as tile, util, ivWireGrid and scanBeam, and there
 * are no contentRoot or auroraVeil views, so code written against one theme's fields does not
 * compile against the other.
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

public final class ActivityHomeTheme6Binding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a FrameLayout. bind casts the supplied view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 bannerPager;

  @NonNull
  public final View bannerPlaceholder;

  @NonNull
  public final View glowAccount;

  @NonNull
  public final View glowLiveTv;

  @NonNull
  public final View glowMovies;

  @NonNull
  public final View glowSeries;

  @NonNull
  public final View glowServer;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Declared as ImageView, so the layout must use an ImageView, or a subclass, for this id.
   */
  @NonNull
  public final ImageView ivWireGrid;

  /**
   * A plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View scanBeam;

  @NonNull
  public final FrameLayout tileAccount;

  @NonNull
  public final FrameLayout tileLiveTv;

  @NonNull
  public final FrameLayout tileMovies;

  @NonNull
  public final FrameLayout tileSeries;

  @NonNull
  public final FrameLayout tileServer;

  @NonNull
  public final LinearLayout tilesHub;

  @NonNull
  public final TextView tvBannerPlaceholder;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final FrameLayout utilExit;

  @NonNull
  public final FrameLayout utilRefresh;

  @NonNull
  public final FrameLayout utilSettings;

  /**
   * Only bind calls this, after null-checking every argument. Keep the parameter order in step
   * with the argument list in bind, because the arguments are matched by position and several
   * share a type. Swapping two FrameLayout or View arguments would compile but bind the wrong
   * views.
   */
  private ActivityHomeTheme6Binding(@NonNull FrameLayout rootView, @NonNull ViewPager2 bannerPager,
      @NonNull View bannerPlaceholder, @NonNull View glowAccount, @NonNull View glowLiveTv,
      @NonNull View glowMovies, @NonNull View glowSeries, @NonNull View glowServer,
      @NonNull ImageView ivBackground, @NonNull ImageView ivLogo, @NonNull ImageView ivWireGrid,
      @NonNull View scanBeam, @NonNull FrameLayout tileAccount,
      @NonNull FrameLayout tileLiveTv, @NonNull FrameLayout tileMovies,
      @NonNull FrameLayout tileSeries, @NonNull FrameLayout tileServer,
      @NonNull LinearLayout tilesHub, @NonNull TextView tvBannerPlaceholder,
      @NonNull TextView tvExpiry, @NonNull TextView tvGreeting, @NonNull FrameLayout utilExit,
      @NonNull FrameLayout utilRefresh, @NonNull FrameLayout utilSettings) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.bannerPlaceholder = bannerPlaceholder;
    this.glowAccount = glowAccount;
    this.glowLiveTv = glowLiveTv;
    this.glowMovies = glowMovies;
    this.glowSeries = glowSeries;
    this.glowServer = glowServer;
    this.ivBackground = ivBackground;
    this.ivLogo = ivLogo;
    this.ivWireGrid = ivWireGrid;
    this.scanBeam = scanBeam;
    this.tileAccount = tileAccount;
    this.tileLiveTv = tileLiveTv;
    this.tileMovies = tileMovies;
    this.tileSeries = tileSeries;
    this.tileServer = tileServer;
    this.tilesHub = tilesHub;
    this.tvBannerPlaceholder = tvBannerPlaceholder;
    this.tvExpiry = tvExpiry;
    this.tvGreeting = tvGreeting;
    this.utilExit = utilExit;
    this.utilRefresh = utilRefresh;
    this.utilSettings = utilSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Hands back the root that bind received. Callers attach this view, not any of the child
    // fields.
    return rootView;
  }

  @NonNull
  public static ActivityHomeTheme6Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no container LayoutParams and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTheme6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's root, not the
    // parent. Attaching is done separately, just below.
    View root = inflater.inflate(R.layout.activity_home_theme_6, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent when bind runs. A bind failure therefore leaves the attached
    // view behind.
    return bind(root);
  }

  /**
   * Can bind any view inflated from this layout. A view from another layout usually fails on the
   * first lookup, reporting bannerPager.
   */
  @NonNull
  public static ActivityHomeTheme6Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The first lookup. If rootView is not a ViewGroup, findChildViewById finds nothing, so
      // binding stops here and reports bannerPager.
      id = R.id.bannerPager;
      // The lookup's generic return is cast to ViewPager2. A view of another class under this id
      // throws ClassCastException here instead of the missing-view error.
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.bannerPlaceholder;
      View bannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.glowAccount;
      View glowAccount = ViewBindings.findChildViewById(rootView, id);
      if (glowAccount == null) {
        break missingId;
      }

      id = R.id.glowLiveTv;
      View glowLiveTv = ViewBindings.findChildViewById(rootView, id);
      if (glowLiveTv == null) {
        break missingId;
      }

      id = R.id.glowMovies;
      View glowMovies = ViewBindings.findChildViewById(rootView, id);
      if (glowMovies == null) {
        break missingId;
      }

      id = R.id.glowSeries;
      View glowSeries = ViewBindings.findChildViewById(rootView, id);
      if (glowSeries == null) {
        break missingId;
      }

      id = R.id.glowServer;
      View glowServer = ViewBindings.findChildViewById(rootView, id);
      if (glowServer == null) {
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

      // The layout must contain both ivWireGrid and scanBeam. Layouts for other themes without
      // them fail at this point.
      id = R.id.ivWireGrid;
      ImageView ivWireGrid = ViewBindings.findChildViewById(rootView, id);
      if (ivWireGrid == null) {
        break missingId;
      }

      id = R.id.scanBeam;
      View scanBeam = ViewBindings.findChildViewById(rootView, id);
      if (scanBeam == null) {
        break missingId;
      }

      id = R.id.tileAccount;
      FrameLayout tileAccount = ViewBindings.findChildViewById(rootView, id);
      if (tileAccount == null) {
        break missingId;
      }

      id = R.id.tileLiveTv;
      FrameLayout tileLiveTv = ViewBindings.findChildViewById(rootView, id);
      if (tileLiveTv == null) {
        break missingId;
      }

      id = R.id.tileMovies;
      FrameLayout tileMovies = ViewBindings.findChildViewById(rootView, id);
      if (tileMovies == null) {
        break missingId;
      }

      id = R.id.tileSeries;
      FrameLayout tileSeries = ViewBindings.findChildViewById(rootView, id);
      if (tileSeries == null) {
        break missingId;
      }

      id = R.id.tileServer;
      FrameLayout tileServer = ViewBindings.findChildViewById(rootView, id);
      if (tileServer == null) {
        break missingId;
      }

      id = R.id.tilesHub;
      LinearLayout tilesHub = ViewBindings.findChildViewById(rootView, id);
      if (tilesHub == null) {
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

      id = R.id.tvGreeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.utilExit;
      FrameLayout utilExit = ViewBindings.findChildViewById(rootView, id);
      if (utilExit == null) {
        break missingId;
      }

      id = R.id.utilRefresh;
      FrameLayout utilRefresh = ViewBindings.findChildViewById(rootView, id);
      if (utilRefresh == null) {
        break missingId;
      }

      id = R.id.utilSettings;
      FrameLayout utilSettings = ViewBindings.findChildViewById(rootView, id);
      if (utilSettings == null) {
        break missingId;
      }

      // All twenty-three views are present by this point. The cast requires the root to be a
      // FrameLayout.
      return new ActivityHomeTheme6Binding((FrameLayout) rootView, bannerPager, bannerPlaceholder,
          glowAccount, glowLiveTv, glowMovies, glowSeries, glowServer, ivBackground, ivLogo,
          ivWireGrid, scanBeam, tileAccount, tileLiveTv, tileMovies, tileSeries, tileServer,
          tilesHub, tvBannerPlaceholder, tvExpiry, tvGreeting, utilExit, utilRefresh, utilSettings);
    }
    // id holds the last id assigned, which is the one whose lookup returned null. For example, if
    // tileMovies is absent, the name resolves to an entry ending in id/tileMovies.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown exception replaces a partial result, so callers either get a fully populated
    // binding or nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
