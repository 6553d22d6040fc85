/*
 * Inflates or wraps the login layout and holds typed references to eighteen views inside its
 * FrameLayout root. These are four LinearLayout panels, four Buttons, two ImageButtons, four
 * ImageViews, a progress bar and three text views. bind looks the views up by resource ID in field
 * order and constructs the binding only when every one is present, so no field is ever null. The
 * first missing ID stops the search and turns into a NullPointerException carrying that resource
 * name. The inflate overloads add only layout inflation and optional attachment in front of bind.
 */
package com.zenrimex.playeribo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrimex.playeribo.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private; reached through getRoot, which returns it typed as FrameLayout rather than plain
   * View.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnCopyMac and btnCopyResellerMac are ImageButtons, while the other four btn fields are plain
   * Buttons; code that sets text on a button must use the latter.
   */
  @NonNull
  public final ImageButton btnCopyMac;

  @NonNull
  public final ImageButton btnCopyResellerMac;

  @NonNull
  public final Button btnMacCheck;

  @NonNull
  public final Button btnResellerMacCheck;

  @NonNull
  public final Button btnResellerNo;

  @NonNull
  public final Button btnResellerYes;

  @NonNull
  public final ImageView ivActivationQr;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivResellerLogo;

  /**
   * All four panels are bound at once regardless of which is shown; visibility is not touched
   * here, so switching between them is left to the code holding the binding.
   */
  @NonNull
  public final LinearLayout panelActivation;

  @NonNull
  public final LinearLayout panelMacMode;

  @NonNull
  public final LinearLayout panelResellerMac;

  @NonNull
  public final LinearLayout panelResellerQuestion;

  @NonNull
  public final ProgressBar progressLogin;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvLoginStatus;

  @NonNull
  public final TextView tvResellerDeviceMac;

  /**
   * Private: only bind calls it, passing eighteen views in the same order as the fields; several
   * share a type, so misordered arguments would still compile.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnCopyMac,
      @NonNull ImageButton btnCopyResellerMac, @NonNull Button btnMacCheck,
      @NonNull Button btnResellerMacCheck, @NonNull Button btnResellerNo,
      @NonNull Button btnResellerYes, @NonNull ImageView ivActivationQr,
      @NonNull ImageView ivBackground, @NonNull ImageView ivLogo, @NonNull ImageView ivResellerLogo,
      @NonNull LinearLayout panelActivation, @NonNull LinearLayout panelMacMode,
      @NonNull LinearLayout panelResellerMac, @NonNull LinearLayout panelResellerQuestion,
      @NonNull ProgressBar progressLogin, @NonNull TextView tvDeviceMac,
      @NonNull TextView tvLoginStatus, @NonNull TextView tvResellerDeviceMac) {
    this.rootView = rootView;
    this.btnCopyMac = btnCopyMac;
    this.btnCopyResellerMac = btnCopyResellerMac;
    this.btnMacCheck = btnMacCheck;
    this.btnResellerMacCheck = btnResellerMacCheck;
    this.btnResellerNo = btnResellerNo;
    this.btnResellerYes = btnResellerYes;
    this.ivActivationQr = ivActivationQr;
    this.ivBackground = ivBackground;
    this.ivLogo = ivLogo;
    this.ivResellerLogo = ivResellerLogo;
    this.panelActivation = panelActivation;
    this.panelMacMode = panelMacMode;
    this.panelResellerMac = panelResellerMac;
    this.panelResellerQuestion = panelResellerQuestion;
    this.progressLogin = progressLogin;
    this.tvDeviceMac = tvDeviceMac;
    this.tvLoginStatus = tvLoginStatus;
    this.tvResellerDeviceMac = tvResellerDeviceMac;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Covariant return: ViewBinding declares View, and this narrows it to FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag, so the returned view is always the inflated
    // FrameLayout rather than the parent; attachment, if requested, is done by addView next, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its resource name.
    int id;
    // id is written before each lookup so that after any break it identifies the view that failed;
    // e.g. with panelMacMode absent, eleven lookups succeed, the twelfth breaks, and the exception
    // names panelMacMode's resource.
    missingId: {
      id = R.id.btnCopyMac;
      ImageButton btnCopyMac = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyMac == null) {
        break missingId;
      }

      id = R.id.btnCopyResellerMac;
      ImageButton btnCopyResellerMac = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyResellerMac == null) {
        break missingId;
      }

      id = R.id.btnMacCheck;
      Button btnMacCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnMacCheck == null) {
        break missingId;
      }

      id = R.id.btnResellerMacCheck;
      Button btnResellerMacCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnResellerMacCheck == null) {
        break missingId;
      }

      id = R.id.btnResellerNo;
      Button btnResellerNo = ViewBindings.findChildViewById(rootView, id);
      if (btnResellerNo == null) {
        break missingId;
      }

      id = R.id.btnResellerYes;
      Button btnResellerYes = ViewBindings.findChildViewById(rootView, id);
      if (btnResellerYes == null) {
        break missingId;
      }

      id = R.id.ivActivationQr;
      // ivActivationQr is only held here; nothing in this class produces or sets its image.
      ImageView ivActivationQr = ViewBindings.findChildViewById(rootView, id);
      if (ivActivationQr == null) {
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

      id = R.id.ivResellerLogo;
      ImageView ivResellerLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivResellerLogo == null) {
        break missingId;
      }

      id = R.id.panelActivation;
      LinearLayout panelActivation = ViewBindings.findChildViewById(rootView, id);
      if (panelActivation == null) {
        break missingId;
      }

      id = R.id.panelMacMode;
      LinearLayout panelMacMode = ViewBindings.findChildViewById(rootView, id);
      if (panelMacMode == null) {
        break missingId;
      }

      id = R.id.panelResellerMac;
      LinearLayout panelResellerMac = ViewBindings.findChildViewById(rootView, id);
      if (panelResellerMac == null) {
        break missingId;
      }

      id = R.id.panelResellerQuestion;
      LinearLayout panelResellerQuestion = ViewBindings.findChildViewById(rootView, id);
      if (panelResellerQuestion == null) {
        break missingId;
      }

      id = R.id.progressLogin;
      ProgressBar progressLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressLogin == null) {
        break missingId;
      }

      id = R.id.tvDeviceMac;
      TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tvLoginStatus;
      TextView tvLoginStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginStatus == null) {
        break missingId;
      }

      id = R.id.tvResellerDeviceMac;
      TextView tvResellerDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvResellerDeviceMac == null) {
        break missingId;
      }

      // Runs only once all eighteen lookups succeed; the unchecked cast of rootView means bind
      // also rejects a root that is not a FrameLayout, with ClassCastException.
      return new ActivityLoginBinding((FrameLayout) rootView, btnCopyMac, btnCopyResellerMac,
          btnMacCheck, btnResellerMacCheck, btnResellerNo, btnResellerYes, ivActivationQr,
          ivBackground, ivLogo, ivResellerLogo, panelActivation, panelMacMode, panelResellerMac,
          panelResellerQuestion, progressLogin, tvDeviceMac, tvLoginStatus, tvResellerDeviceMac);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; any others that are also missing stay unmentioned
    // until this one is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
