/*
 * Binds the views of the activity_home layout into one object, so callers use typed fields instead
 * of repeated findViewById lookups. Either inflate overload builds the view tree from
 * R.layout.activity_home, optionally adds it to a parent, and hands the root to bind. bind
 * resolves all 36 child views by ID and passes them to the private constructor, which stores them
 * in final fields. The root must be a FrameLayout and every ID must resolve; otherwise bind throws
 * instead of returning a partly filled binding. The only state is the set of fields assigned once
 * at construction.
 */
package com.zenrimex.playeribo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrimex.playeribo.R;

/**
 * Cada campo referencia um ID obrigatório da respectiva activity.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Private and typed as FrameLayout; callers reach it only through getRoot. Every other field's
   * view was found beneath this root by bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The public view fields are assigned once in the constructor from views found by bind, so none
   * of them is null after a successful bind. They are declared in the same order as the lookups in
   * bind and the constructor parameters.
   */
  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final LinearLayout btnInfo;

  @NonNull
  public final LinearLayout btnPlay;

  @NonNull
  public final LinearLayout dotsContainer;

  @NonNull
  public final ImageView ivFeaturedBackdrop;

  @NonNull
  public final ImageView ivSidebarLogo;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ScrollView mainContent;

  /**
   * navChannels through navUserProfile are seven LinearLayout rows. Every one of them except
   * navUserProfile has a matching tvNav TextView field further down. navUserProfile's texts are
   * held instead by tvUserName, tvUserAction and userInfoTexts.
   */
  @NonNull
  public final LinearLayout navChannels;

  @NonNull
  public final LinearLayout navHome;

  @NonNull
  public final LinearLayout navMovies;

  @NonNull
  public final LinearLayout navSearch;

  @NonNull
  public final LinearLayout navSeries;

  @NonNull
  public final LinearLayout navSettings;

  @NonNull
  public final LinearLayout navUserProfile;

  /**
   * Three RecyclerView fields. This class sets no adapter or layout manager on them, so whoever
   * uses the binding has to supply both.
   */
  @NonNull
  public final RecyclerView rvRecentMovies;

  @NonNull
  public final RecyclerView rvRecentSeries;

  @NonNull
  public final RecyclerView rvTopChannels;

  @NonNull
  public final LinearLayout sidebar;

  @NonNull
  public final LinearLayout sidebarHeader;

  @NonNull
  public final TextView tvFeaturedBadge;

  @NonNull
  public final TextView tvFeaturedDescription;

  @NonNull
  public final TextView tvFeaturedRating;

  @NonNull
  public final TextView tvFeaturedTitle;

  @NonNull
  public final TextView tvFeaturedYear;

  @NonNull
  public final TextView tvNavChannels;

  @NonNull
  public final TextView tvNavHome;

  @NonNull
  public final TextView tvNavMovies;

  @NonNull
  public final TextView tvNavSearch;

  @NonNull
  public final TextView tvNavSeries;

  @NonNull
  public final TextView tvNavSettings;

  @NonNull
  public final TextView tvUserAction;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout userInfoTexts;

  /**
   * vpBanners is the only ViewPager2 and the last lookup in bind. It is therefore reported as
   * missing only when all 35 earlier IDs were found.
   */
  @NonNull
  public final ViewPager2 vpBanners;

  /**
   * Private, so instances come only from bind. The parameters are positional and most share a type
   * (LinearLayout, TextView). If the argument order in bind is shifted against this list, the code
   * still compiles but fields point at the wrong views.
   */
  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bannerContainer, @NonNull LinearLayout btnInfo, @NonNull LinearLayout btnPlay, @NonNull LinearLayout dotsContainer, @NonNull ImageView ivFeaturedBackdrop, @NonNull ImageView ivSidebarLogo, @NonNull ImageView ivUserAvatar, @NonNull FrameLayout loadingOverlay, @NonNull ScrollView mainContent, @NonNull LinearLayout navChannels, @NonNull LinearLayout navHome, @NonNull LinearLayout navMovies, @NonNull LinearLayout navSearch, @NonNull LinearLayout navSeries, @NonNull LinearLayout navSettings, @NonNull LinearLayout navUserProfile, @NonNull RecyclerView rvRecentMovies, @NonNull RecyclerView rvRecentSeries, @NonNull RecyclerView rvTopChannels, @NonNull LinearLayout sidebar, @NonNull LinearLayout sidebarHeader, @NonNull TextView tvFeaturedBadge, @NonNull TextView tvFeaturedDescription, @NonNull TextView tvFeaturedRating, @NonNull TextView tvFeaturedTitle, @NonNull TextView tvFeaturedYear, @NonNull TextView tvNavChannels, @NonNull TextView tvNavHome, @NonNull TextView tvNavMovies, @NonNull TextView tvNavSearch, @NonNull TextView tvNavSeries, @NonNull TextView tvNavSettings, @NonNull TextView tvUserAction, @NonNull TextView tvUserName, @NonNull LinearLayout userInfoTexts, @NonNull ViewPager2 vpBanners) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.btnInfo = btnInfo;
    this.btnPlay = btnPlay;
    this.dotsContainer = dotsContainer;
    this.ivFeaturedBackdrop = ivFeaturedBackdrop;
    this.ivSidebarLogo = ivSidebarLogo;
    this.ivUserAvatar = ivUserAvatar;
    this.loadingOverlay = loadingOverlay;
    this.mainContent = mainContent;
    this.navChannels = navChannels;
    this.navHome = navHome;
    this.navMovies = navMovies;
    this.navSearch = navSearch;
    this.navSeries = navSeries;
    this.navSettings = navSettings;
    this.navUserProfile = navUserProfile;
    this.rvRecentMovies = rvRecentMovies;
    this.rvRecentSeries = rvRecentSeries;
    this.rvTopChannels = rvTopChannels;
    this.sidebar = sidebar;
    this.sidebarHeader = sidebarHeader;
    this.tvFeaturedBadge = tvFeaturedBadge;
    this.tvFeaturedDescription = tvFeaturedDescription;
    this.tvFeaturedRating = tvFeaturedRating;
    this.tvFeaturedTitle = tvFeaturedTitle;
    this.tvFeaturedYear = tvFeaturedYear;
    this.tvNavChannels = tvNavChannels;
    this.tvNavHome = tvNavHome;
    this.tvNavMovies = tvNavMovies;
    this.tvNavSearch = tvNavSearch;
    this.tvNavSeries = tvNavSeries;
    this.tvNavSettings = tvNavSettings;
    this.tvUserAction = tvUserAction;
    this.tvUserName = tvUserName;
    this.userInfoTexts = userInfoTexts;
    this.vpBanners = vpBanners;
  }

  /**
   * Returns the stored FrameLayout root, which holds every view referenced by the fields.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout root gets no LayoutParams generated from a parent and
   * is not attached anywhere.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passes false even when attaching, because LayoutInflater.inflate returns the parent instead
    // of the new root when asked to attach. Passing parent still lets the root's layout_
    // attributes produce matching LayoutParams. Attaching is then done by hand below, which
    // requires parent to be non-null whenever attachToRoot is true.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so when a break leaves the block it still names the
    // view that was not found.
    int id;
    // Labelled block: each failed lookup breaks out past the return to the code after the block,
    // and reaching the end means all 36 views were found. Lookups stop at the first missing ID, so
    // a layout lacking both btnInfo and vpBanners reports only btnInfo.
    missingId: {
      id = R.id.bannerContainer;
      // findChildViewById returns null when no view under rootView has this ID. The result is
      // assigned straight to the declared type, so a view of another class under this ID throws
      // ClassCastException rather than the missing-view error.
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      LinearLayout btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      LinearLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.dotsContainer;
      LinearLayout dotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotsContainer == null) {
        break missingId;
      }

      id = R.id.ivFeaturedBackdrop;
      ImageView ivFeaturedBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (ivFeaturedBackdrop == null) {
        break missingId;
      }

      id = R.id.ivSidebarLogo;
      ImageView ivSidebarLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSidebarLogo == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.mainContent;
      ScrollView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.navChannels;
      LinearLayout navChannels = ViewBindings.findChildViewById(rootView, id);
      if (navChannels == null) {
        break missingId;
      }

      id = R.id.navHome;
      LinearLayout navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navMovies;
      LinearLayout navMovies = ViewBindings.findChildViewById(rootView, id);
      if (navMovies == null) {
        break missingId;
      }

      id = R.id.navSearch;
      LinearLayout navSearch = ViewBindings.findChildViewById(rootView, id);
      if (navSearch == null) {
        break missingId;
      }

      id = R.id.navSeries;
      LinearLayout navSeries = ViewBindings.findChildViewById(rootView, id);
      if (navSeries == null) {
        break missingId;
      }

      id = R.id.navSettings;
      LinearLayout navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.navUserProfile;
      LinearLayout navUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (navUserProfile == null) {
        break missingId;
      }

      id = R.id.rvRecentMovies;
      RecyclerView rvRecentMovies = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentMovies == null) {
        break missingId;
      }

      id = R.id.rvRecentSeries;
      RecyclerView rvRecentSeries = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentSeries == null) {
        break missingId;
      }

      id = R.id.rvTopChannels;
      RecyclerView rvTopChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvTopChannels == null) {
        break missingId;
      }

      id = R.id.sidebar;
      LinearLayout sidebar = ViewBindings.findChildViewById(rootView, id);
      if (sidebar == null) {
        break missingId;
      }

      id = R.id.sidebarHeader;
      LinearLayout sidebarHeader = ViewBindings.findChildViewById(rootView, id);
      if (sidebarHeader == null) {
        break missingId;
      }

      id = R.id.tvFeaturedBadge;
      TextView tvFeaturedBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedBadge == null) {
        break missingId;
      }

      id = R.id.tvFeaturedDescription;
      TextView tvFeaturedDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedDescription == null) {
        break missingId;
      }

      id = R.id.tvFeaturedRating;
      TextView tvFeaturedRating = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedRating == null) {
        break missingId;
      }

      id = R.id.tvFeaturedTitle;
      TextView tvFeaturedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedTitle == null) {
        break missingId;
      }

      id = R.id.tvFeaturedYear;
      TextView tvFeaturedYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedYear == null) {
        break missingId;
      }

      id = R.id.tvNavChannels;
      TextView tvNavChannels = ViewBindings.findChildViewById(rootView, id);
      if (tvNavChannels == null) {
        break missingId;
      }

      id = R.id.tvNavHome;
      TextView tvNavHome = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHome == null) {
        break missingId;
      }

      id = R.id.tvNavMovies;
      TextView tvNavMovies = ViewBindings.findChildViewById(rootView, id);
      if (tvNavMovies == null) {
        break missingId;
      }

      id = R.id.tvNavSearch;
      TextView tvNavSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvNavSearch == null) {
        break missingId;
      }

      id = R.id.tvNavSeries;
      TextView tvNavSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvNavSeries == null) {
        break missingId;
      }

      id = R.id.tvNavSettings;
      TextView tvNavSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvNavSettings == null) {
        break missingId;
      }

      id = R.id.tvUserAction;
      TextView tvUserAction = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAction == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.userInfoTexts;
      LinearLayout userInfoTexts = ViewBindings.findChildViewById(rootView, id);
      if (userInfoTexts == null) {
        break missingId;
      }

      id = R.id.vpBanners;
      ViewPager2 vpBanners = ViewBindings.findChildViewById(rootView, id);
      if (vpBanners == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The cast requires rootView to be a FrameLayout;
      // any other root type throws ClassCastException here.
      return new ActivityHomeBinding((FrameLayout) rootView, bannerContainer, btnInfo, btnPlay,
          dotsContainer, ivFeaturedBackdrop, ivSidebarLogo, ivUserAvatar, loadingOverlay,
          mainContent, navChannels, navHome, navMovies, navSearch, navSeries, navSettings,
          navUserProfile, rvRecentMovies, rvRecentSeries, rvTopChannels, sidebar, sidebarHeader,
          tvFeaturedBadge, tvFeaturedDescription, tvFeaturedRating, tvFeaturedTitle, tvFeaturedYear,
          tvNavChannels, tvNavHome, tvNavMovies, tvNavSearch, tvNavSeries, tvNavSettings,
          tvUserAction, tvUserName, userInfoTexts, vpBanners);
    }
    // getResourceName gives the full package:type/entry name of the ID left in id. A missing
    // btnInfo, for example, yields a message ending in :id/btnInfo.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
