/*
 * Inflates or wraps the live-channels layout and holds typed references to twelve views inside its
 * FrameLayout root, among them a media3 PlayerView, three RecyclerViews, a search EditText and two
 * progress bars. The inflate overloads delegate to bind, which looks each view up by resource ID
 * in field order. bind constructs the binding only once all twelve are found. A lookup that
 * returns null ends the labeled block, and the method throws a NullPointerException with that ID's
 * resource name, so a layout change that drops one of these views surfaces here rather than later.
 */
package com.zenrimex.playeribo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrimex.playeribo.R;

public final class ActivityLiveChannelsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnBack is a LinearLayout, not a Button, so it carries no Button API; any click handling has
   * to be set on the layout itself.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final LinearLayout columnsOverlay;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imgEpgChannelIcon;

  /**
   * Holds the view only; nothing in this class creates or attaches a player to it.
   */
  @NonNull
  public final PlayerView playerViewBg;

  @NonNull
  public final ProgressBar progressEpg;

  @NonNull
  public final ProgressBar progressPlayer;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final RecyclerView rvEpg;

  @NonNull
  public final TextView tvEpgChannelName;

  @NonNull
  public final TextView tvEpgEmpty;

  /**
   * Takes the root and the twelve children in the same order bind finds them; private so only bind
   * can call it.
   */
  private ActivityLiveChannelsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnBack, @NonNull LinearLayout columnsOverlay,
      @NonNull EditText etSearch, @NonNull ImageView imgEpgChannelIcon,
      @NonNull PlayerView playerViewBg, @NonNull ProgressBar progressEpg,
      @NonNull ProgressBar progressPlayer, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvChannels, @NonNull RecyclerView rvEpg,
      @NonNull TextView tvEpgChannelName, @NonNull TextView tvEpgEmpty) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.columnsOverlay = columnsOverlay;
    this.etSearch = etSearch;
    this.imgEpgChannelIcon = imgEpgChannelIcon;
    this.playerViewBg = playerViewBg;
    this.progressEpg = progressEpg;
    this.progressPlayer = progressPlayer;
    this.rvCategories = rvCategories;
    this.rvChannels = rvChannels;
    this.rvEpg = rvEpg;
    this.tvEpgChannelName = tvEpgChannelName;
    this.tvEpgEmpty = tvEpgEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; when attachToParent is set, the root is added
    // on the next line instead, and a null parent at that point throws.
    View root = inflater.inflate(R.layout.activity_live_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveChannelsBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its resource name.
    int id;
    // Each step first stores the next ID in id, then looks it up; a break carries that ID to the
    // code after the block, which is the only way that code runs.
    missingId: {
      id = R.id.btnBack;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.columnsOverlay;
      LinearLayout columnsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (columnsOverlay == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.imgEpgChannelIcon;
      ImageView imgEpgChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgEpgChannelIcon == null) {
        break missingId;
      }

      id = R.id.playerViewBg;
      // The lookup returns through a generic type, so a view with this ID but another class fails
      // with a ClassCastException rather than the missing-view exception.
      PlayerView playerViewBg = ViewBindings.findChildViewById(rootView, id);
      if (playerViewBg == null) {
        break missingId;
      }

      id = R.id.progressEpg;
      ProgressBar progressEpg = ViewBindings.findChildViewById(rootView, id);
      if (progressEpg == null) {
        break missingId;
      }

      id = R.id.progressPlayer;
      ProgressBar progressPlayer = ViewBindings.findChildViewById(rootView, id);
      if (progressPlayer == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rvChannels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.rvEpg;
      RecyclerView rvEpg = ViewBindings.findChildViewById(rootView, id);
      if (rvEpg == null) {
        break missingId;
      }

      id = R.id.tvEpgChannelName;
      TextView tvEpgChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvEpgChannelName == null) {
        break missingId;
      }

      id = R.id.tvEpgEmpty;
      TextView tvEpgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEpgEmpty == null) {
        break missingId;
      }

      // Casts the root without a check; a layout whose top element is not a FrameLayout fails here
      // with ClassCastException even though every child was found.
      return new ActivityLiveChannelsBinding((FrameLayout) rootView, btnBack, columnsOverlay,
          etSearch, imgEpgChannelIcon, playerViewBg, progressEpg, progressPlayer, rvCategories,
          rvChannels, rvEpg, tvEpgChannelName, tvEpgEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
