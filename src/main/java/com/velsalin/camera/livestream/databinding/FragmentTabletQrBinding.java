/*
 * Gives typed access to the fragment_tablet_qr layout: a ConstraintLayout root with a QR image, a
 * close image, a link text inside a FrameLayout, and a scan tip text. inflate creates the tree and
 * passes its root to bind. bind resolves the five children by ID and returns an instance with
 * every field set. If a view is missing, it throws a NullPointerException that names the first ID
 * it could not find.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentTabletQrBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flLink;

  @NonNull
  public final ImageView imClose;

  @NonNull
  public final ImageView imQrCode;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvScanTip;

  private FragmentTabletQrBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flLink,
      @NonNull ImageView imClose, @NonNull ImageView imQrCode, @NonNull TextView tvLink,
      @NonNull TextView tvScanTip) {
    this.rootView = rootView;
    this.flLink = flLink;
    this.imClose = imClose;
    this.imQrCode = imQrCode;
    this.tvLink = tvLink;
    this.tvScanTip = tvScanTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabletQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabletQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root, not the parent. Attaching is a
    // separate step below.
    View root = inflater.inflate(R.layout.fragment_tablet_qr, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and needs parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabletQrBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search. If fl_link and tv_scan_tip are both absent, the first
    // break leaves id at R.id.fl_link, and that ID is reported.
    missingId: {
      id = R.id.fl_link;
      FrameLayout flLink = ViewBindings.findChildViewById(rootView, id);
      if (flLink == null) {
        break missingId;
      }

      id = R.id.im_close;
      ImageView imClose = ViewBindings.findChildViewById(rootView, id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.im_qr_code;
      ImageView imQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imQrCode == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentTabletQrBinding((ConstraintLayout) rootView, flLink, imClose, imQrCode,
          tvLink, tvScanTip);
    }
    // Reached only by a break. The message carries the package:type/entry name of the stored ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
