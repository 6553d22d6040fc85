/*
 * Binds the activity_home_theme_5 layout to final, typed references, so callers can reach its
 * twenty-three named child views without looking each one up again. Both inflate overloads inflate
 * the layout and pass the new root to bind. bind resolves every id in a fixed order and only then
 * calls the private constructor, so an instance exists only when every view was found. The first
 * id that cannot be resolved stops binding with a NullPointerException that names it. The root
 * must be a FrameLayout, because bind casts it before construction.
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

public final class ActivityHomeTheme5Binding implements ViewBinding {
  /**
   * The inflated root is private and reached only through getRoot, which returns it as a
   * FrameLayout rather than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View auroraVeil;

  /**
   * Declared as ViewPager2, so the view with this id must be a ViewPager2 or a subclass. Fields
   * declared as plain View accept any widget type.
   */
  @NonNull
  public final ViewPager2 bannerPager;

  @NonNull
  public final View bannerPlaceholder;

  @NonNull
  public final LinearLayout contentRoot;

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

  @NonNull
  public final FrameLayout orbExit;

  @NonNull
  public final FrameLayout orbRefresh;

  @NonNull
  public final FrameLayout orbSettings;

  @NonNull
  public final FrameLayout portalAccount;

  @NonNull
  public final FrameLayout portalLiveTv;

  @NonNull
  public final FrameLayout portalMovies;

  @NonNull
  public final FrameLayout portalSeries;

  @NonNull
  public final FrameLayout portalServer;

  @NonNull
  public final LinearLayout portalsRow;

  @NonNull
  public final TextView tvBannerPlaceholder;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvGreeting;

  /**
   * Private, so an instance can come only from bind, which has already checked every argument for
   * null. The parameter order matches the call in bind. Adding a view means changing the field,
   * this signature, the assignments and that call together.
   */
  private ActivityHomeTheme5Binding(@NonNull FrameLayout rootView, @NonNull View auroraVeil,
      @NonNull ViewPager2 bannerPager, @NonNull View bannerPlaceholder,
      @NonNull LinearLayout contentRoot, @NonNull View glowAccount, @NonNull View glowLiveTv,
      @NonNull View glowMovies, @NonNull View glowSeries, @NonNull View glowServer,
      @NonNull ImageView ivBackground, @NonNull ImageView ivLogo, @NonNull FrameLayout orbExit,
      @NonNull FrameLayout orbRefresh, @NonNull FrameLayout orbSettings,
      @NonNull FrameLayout portalAccount, @NonNull FrameLayout portalLiveTv,
      @NonNull FrameLayout portalMovies, @NonNull FrameLayout portalSeries,
      @NonNull FrameLayout portalServer, @NonNull LinearLayout portalsRow,
      @NonNull TextView tvBannerPlaceholder, @NonNull TextView tvExpiry,
      @NonNull TextView tvGreeting) {
    this.rootView = rootView;
    this.auroraVeil = auroraVeil;
    this.bannerPager = bannerPager;
    this.bannerPlaceholder = bannerPlaceholder;
    this.contentRoot = contentRoot;
    this.glowAccount = glowAccount;
    this.glowLiveTv = glowLiveTv;
    this.glowMovies = glowMovies;
    this.glowSeries = glowSeries;
    this.glowServer = glowServer;
    this.ivBackground = ivBackground;
    this.ivLogo = ivLogo;
    this.orbExit = orbExit;
    this.orbRefresh = orbRefresh;
    this.orbSettings = orbSettings;
    this.portalAccount = portalAccount;
    this.portalLiveTv = portalLiveTv;
    this.portalMovies = portalMovies;
    this.portalSeries = portalSeries;
    this.portalServer = portalServer;
    this.portalsRow = portalsRow;
    this.tvBannerPlaceholder = tvBannerPlaceholder;
    this.tvExpiry = tvExpiry;
    this.tvGreeting = tvGreeting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that was passed to bind. This is the view to give to
    // setContentView or to add to a container.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and stays detached
   * until the caller attaches it.
   */
  @NonNull
  public static ActivityHomeTheme5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   * When attachToParent is false, parent only supplies the root's LayoutParams.
   */
  @NonNull
  public static ActivityHomeTheme5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, because with true LayoutInflater returns the parent instead of
    // the inflated layout, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_home_theme_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on a view already inflated from this layout, such as one set through setContentView; it
   * inflates nothing itself.
   */
  @NonNull
  public static ActivityHomeTheme5Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters, so the error names the first
      // absent view in that order. For example, if only bannerPlaceholder and tvExpiry are absent,
      // the exception names bannerPlaceholder.
      id = R.id.auroraVeil;
      // findChildViewById searches only below rootView and returns null when no descendant carries
      // the id.
      View auroraVeil = ViewBindings.findChildViewById(rootView, id);
      if (auroraVeil == null) {
        break missingId;
      }

      id = R.id.bannerPager;
      // The result is cast to the declared type, so a view with this id but of another class fails
      // with ClassCastException, not the missing-view error.
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.bannerPlaceholder;
      View bannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      LinearLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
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

      id = R.id.orbExit;
      FrameLayout orbExit = ViewBindings.findChildViewById(rootView, id);
      if (orbExit == null) {
        break missingId;
      }

      id = R.id.orbRefresh;
      FrameLayout orbRefresh = ViewBindings.findChildViewById(rootView, id);
      if (orbRefresh == null) {
        break missingId;
      }

      id = R.id.orbSettings;
      FrameLayout orbSettings = ViewBindings.findChildViewById(rootView, id);
      if (orbSettings == null) {
        break missingId;
      }

      id = R.id.portalAccount;
      FrameLayout portalAccount = ViewBindings.findChildViewById(rootView, id);
      if (portalAccount == null) {
        break missingId;
      }

      id = R.id.portalLiveTv;
      FrameLayout portalLiveTv = ViewBindings.findChildViewById(rootView, id);
      if (portalLiveTv == null) {
        break missingId;
      }

      id = R.id.portalMovies;
      FrameLayout portalMovies = ViewBindings.findChildViewById(rootView, id);
      if (portalMovies == null) {
        break missingId;
      }

      id = R.id.portalSeries;
      FrameLayout portalSeries = ViewBindings.findChildViewById(rootView, id);
      if (portalSeries == null) {
        break missingId;
      }

      id = R.id.portalServer;
      FrameLayout portalServer = ViewBindings.findChildViewById(rootView, id);
      if (portalServer == null) {
        break missingId;
      }

      id = R.id.portalsRow;
      LinearLayout portalsRow = ViewBindings.findChildViewById(rootView, id);
      if (portalsRow == null) {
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

      // Reached only after all twenty-three lookups succeed. The cast throws ClassCastException if
      // the given root is not a FrameLayout.
      return new ActivityHomeTheme5Binding((FrameLayout) rootView, auroraVeil, bannerPager,
          bannerPlaceholder, contentRoot, glowAccount, glowLiveTv, glowMovies, glowSeries,
          glowServer, ivBackground, ivLogo, orbExit, orbRefresh, orbSettings, portalAccount,
          portalLiveTv, portalMovies, portalSeries, portalServer, portalsRow, tvBannerPlaceholder,
          tvExpiry, tvGreeting);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // package:type/entry string ending in, for example, id/auroraVeil, and throws
    // Resources.NotFoundException if the id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails at once instead of returning a partial object, so every public field of a
    // returned instance is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
