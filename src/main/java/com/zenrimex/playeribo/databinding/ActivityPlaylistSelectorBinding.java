package com.zenrimex.playeribo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrimex.playeribo.R;

/**
 * Binds the activity_playlist_selector layout; playlistsContainer is only the empty row that the
 * screen fills with one card per playlist at run time.
 */
public final class ActivityPlaylistSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnProximo;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivHeaderLogo;

  @NonNull
  public final LinearLayout playlistsContainer;

  @NonNull
  public final TextView tvMacAddress;

  private ActivityPlaylistSelectorBinding(@NonNull FrameLayout rootView, @NonNull Button btnProximo,
      @NonNull ImageView ivBackground, @NonNull ImageView ivHeaderLogo,
      @NonNull LinearLayout playlistsContainer, @NonNull TextView tvMacAddress) {
    this.rootView = rootView;
    this.btnProximo = btnProximo;
    this.ivBackground = ivBackground;
    this.ivHeaderLogo = ivHeaderLogo;
    this.playlistsContainer = playlistsContainer;
    this.tvMacAddress = tvMacAddress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The same FrameLayout that was passed to bind. It is what the screen hands to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityPlaylistSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not applied. Use the
    // three-argument form when a container exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaylistSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout's own root, which bind casts
    // to FrameLayout; attaching, when asked, is done by hand below.
    View root = inflater.inflate(R.layout.activity_playlist_selector, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; a null one throws before any binding is
      // built.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaylistSelectorBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its resource name.
    int id;
    // Lookups run in a fixed order; the first missing view decides which ID the error names.
    missingId: {
      // Each found view is assigned to its field's type without a check. A view with that ID but
      // another class throws ClassCastException instead of the missing-view error.
      id = R.id.btnProximo;
      // Only views below rootView are searched, so an ID placed on the root itself would count as
      // missing.
      Button btnProximo = ViewBindings.findChildViewById(rootView, id);
      if (btnProximo == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivHeaderLogo;
      ImageView ivHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderLogo == null) {
        break missingId;
      }

      id = R.id.playlistsContainer;
      // Assigned to LinearLayout with no type check: the layout must declare a LinearLayout here,
      // since the screen adds its cards with LinearLayout params.
      LinearLayout playlistsContainer = ViewBindings.findChildViewById(rootView, id);
      if (playlistsContainer == null) {
        break missingId;
      }

      id = R.id.tvMacAddress;
      TextView tvMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMacAddress == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root fails here with a
      // ClassCastException, not the missing-view error.
      return new ActivityPlaylistSelectorBinding((FrameLayout) rootView, btnProximo, ivBackground,
          ivHeaderLogo, playlistsContainer, tvMacAddress);
    }
    // id still holds the ID that failed the lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // It is a NullPointerException, not a binding-specific type, so callers that want to recover
    // must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
