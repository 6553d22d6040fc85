/*
 * Inflates or wraps the live-player layout and holds typed references to sixteen views inside its
 * FrameLayout root. These are a PlayerView, two progress bars, a channel logo ImageView, seven
 * text views, and five FrameLayouts, four of them named as buttons. inflate always ends in bind,
 * which resolves the views by resource ID in a fixed order and builds the binding only when all
 * sixteen are present. A missing view ends the search at the first gap, and the method throws
 * NullPointerException naming that resource, so later views are never looked up.
 */
package com.zenrimex.playeribo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrimex.playeribo.R;

public final class ActivityLivePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The four btn fields are FrameLayouts rather than Buttons, so they expose only View-level focus
   * and click handling.
   */
  @NonNull
  public final FrameLayout btnAspectRatio;

  @NonNull
  public final FrameLayout btnChannelList;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final FrameLayout btnPip;

  @NonNull
  public final ImageView imgChannelLogo;

  /**
   * overlayContainer is found by ID like the rest; it is a descendant of the root, not the root
   * itself, which stays private.
   */
  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ProgressBar progressProgram;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelNumber;

  @NonNull
  public final TextView tvClock;

  @NonNull
  public final TextView tvProgramDescription;

  @NonNull
  public final TextView tvProgramTimeEnd;

  @NonNull
  public final TextView tvProgramTimeStart;

  @NonNull
  public final TextView tvProgramTitle;

  /**
   * Parameter order matches both the field order and the lookup order in bind; keeping them
   * aligned matters because several parameters share a type and a swap would still compile.
   */
  private ActivityLivePlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnAspectRatio, @NonNull FrameLayout btnChannelList,
      @NonNull FrameLayout btnClose, @NonNull FrameLayout btnPip, @NonNull ImageView imgChannelLogo,
      @NonNull FrameLayout overlayContainer, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressLoading, @NonNull ProgressBar progressProgram,
      @NonNull TextView tvChannelName, @NonNull TextView tvChannelNumber, @NonNull TextView tvClock,
      @NonNull TextView tvProgramDescription, @NonNull TextView tvProgramTimeEnd,
      @NonNull TextView tvProgramTimeStart, @NonNull TextView tvProgramTitle) {
    this.rootView = rootView;
    this.btnAspectRatio = btnAspectRatio;
    this.btnChannelList = btnChannelList;
    this.btnClose = btnClose;
    this.btnPip = btnPip;
    this.imgChannelLogo = imgChannelLogo;
    this.overlayContainer = overlayContainer;
    this.playerView = playerView;
    this.progressLoading = progressLoading;
    this.progressProgram = progressProgram;
    this.tvChannelName = tvChannelName;
    this.tvChannelNumber = tvChannelNumber;
    this.tvClock = tvClock;
    this.tvProgramDescription = tvProgramDescription;
    this.tvProgramTimeEnd = tvProgramTimeEnd;
    this.tvProgramTimeStart = tvProgramTimeStart;
    this.tvProgramTitle = tvProgramTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent, when given, shape the root's layout
    // params without adding it; the add happens below only if asked, and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_live_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePlayerBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID that failed; e.g. if tvClock is missing, the eleven lookups before it succeed,
    // id is R.id.tvClock, and nothing after it is searched.
    missingId: {
      id = R.id.btnAspectRatio;
      FrameLayout btnAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnAspectRatio == null) {
        break missingId;
      }

      id = R.id.btnChannelList;
      FrameLayout btnChannelList = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelList == null) {
        break missingId;
      }

      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPip;
      FrameLayout btnPip = ViewBindings.findChildViewById(rootView, id);
      if (btnPip == null) {
        break missingId;
      }

      id = R.id.imgChannelLogo;
      ImageView imgChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgChannelLogo == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.progressProgram;
      ProgressBar progressProgram = ViewBindings.findChildViewById(rootView, id);
      if (progressProgram == null) {
        break missingId;
      }

      id = R.id.tvChannelName;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tvChannelNumber;
      TextView tvChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelNumber == null) {
        break missingId;
      }

      id = R.id.tvClock;
      TextView tvClock = ViewBindings.findChildViewById(rootView, id);
      if (tvClock == null) {
        break missingId;
      }

      id = R.id.tvProgramDescription;
      TextView tvProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramDescription == null) {
        break missingId;
      }

      id = R.id.tvProgramTimeEnd;
      TextView tvProgramTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramTimeEnd == null) {
        break missingId;
      }

      id = R.id.tvProgramTimeStart;
      TextView tvProgramTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramTimeStart == null) {
        break missingId;
      }

      id = R.id.tvProgramTitle;
      TextView tvProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return views; the root is cast to FrameLayout
      // without a check, so a different root type throws ClassCastException here.
      return new ActivityLivePlayerBinding((FrameLayout) rootView, btnAspectRatio, btnChannelList,
          btnClose, btnPip, imgChannelLogo, overlayContainer, playerView, progressLoading,
          progressProgram, tvChannelName, tvChannelNumber, tvClock, tvProgramDescription,
          tvProgramTimeEnd, tvProgramTimeStart, tvProgramTitle);
    }
    // getResourceName gives the full package:type/entry name of the failing ID, so the message
    // points to the exact view that must exist in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
