/*
 * Inflates or wraps the IBO login layout and holds typed references to eight child views plus its
 * FrameLayout root. Both inflate overloads end in bind. bind finds each view by resource ID in a
 * fixed order and passes them all to the private constructor, so a binding exists only when every
 * view was found. The first ID that finds nothing stops the lookup and raises a
 * NullPointerException naming that resource. The root itself must be a FrameLayout, or the cast in
 * bind fails.
 */
package com.zenrimex.playeribo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrimex.playeribo.R;

public final class ActivityIboLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the child views, which are public final
   * and never null once bind returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnProximo;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBrandLogo;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvMacAddress;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWebsite;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityIboLoginBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancelar,
      @NonNull Button btnProximo, @NonNull ImageView ivBackground, @NonNull ImageView ivBrandLogo,
      @NonNull ImageView ivQrCode, @NonNull TextView tvMacAddress, @NonNull TextView tvStatus,
      @NonNull TextView tvWebsite) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnProximo = btnProximo;
    this.ivBackground = ivBackground;
    this.ivBrandLogo = ivBrandLogo;
    this.ivQrCode = ivQrCode;
    this.tvMacAddress = tvMacAddress;
    this.tvStatus = tvStatus;
    this.tvWebsite = tvWebsite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIboLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIboLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent supplies layout params for the root while
    // the add happens on the next line; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_ibo_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIboLoginBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its resource name.
    int id;
    // id always holds the ID last looked up, so after a break it names the missing view; e.g. if
    // btnProximo is absent, the btnCancelar lookup succeeds, id becomes R.id.btnProximo, and the
    // message ends with that resource's full name.
    missingId: {
      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnProximo;
      Button btnProximo = ViewBindings.findChildViewById(rootView, id);
      if (btnProximo == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivBrandLogo;
      ImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandLogo == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvMacAddress;
      TextView tvMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMacAddress == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      return new ActivityIboLoginBinding((FrameLayout) rootView, btnCancelar, btnProximo,
          ivBackground, ivBrandLogo, ivQrCode, tvMacAddress, tvStatus, tvWebsite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
