/*
 * Binds the hashtag capture layout: a toolbar, a progress bar, a search field, a flexbox of
 * selected hashtags, an XListView and a save button under a LinearLayout root. The inflate
 * overloads build the view tree and hand its root to bind. bind resolves the six children in order
 * and throws at the first one it cannot find, naming its resource, so a binding is only ever
 * returned with all fields set.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.camera.baseui.livestream.views.XListView;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_hashtag_capture. Written by hand, as the given bindings are.
 */
public final class CmActivityHashtagCaptureBinding implements ViewBinding {
  /**
   * Exposed through getRoot; its type matches the cast made in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FlexboxLayout selectedHashtags;

  @NonNull
  public final XListView listView;

  @NonNull
  public final Button btnSave;

  /**
   * Private so that bind, which checks every view first, is the only way to build an instance.
   */
  private CmActivityHashtagCaptureBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearProgressIndicator pb, @NonNull EditText etSearch, @NonNull FlexboxLayout selectedHashtags, @NonNull XListView listView, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pb = pb;
    this.etSearch = etSearch;
    this.selectedHashtags = selectedHashtags;
    this.listView = listView;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivityHashtagCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivityHashtagCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false here so the returned view is the layout root that bind expects; when
    // a parent is given, it is still used for layout params.
    View root = inflater.inflate(R.layout.cm_activity_hashtag_capture, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivityHashtagCaptureBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // The first null lookup breaks out with id naming that view; later lookups are skipped.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.selectedHashtags;
      FlexboxLayout selectedHashtags = ViewBindings.findChildViewById(rootView, id);
      if (selectedHashtags == null) {
        break missingId;
      }

      id = R.id.listView;
      // The lookup is typed to XListView, so a plain list under this id would fail the assignment
      // with a ClassCastException.
      XListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // All six views were found; the root must be a LinearLayout or this cast throws.
      return new CmActivityHashtagCaptureBinding((LinearLayout) rootView, toolbar, pb, etSearch, selectedHashtags, listView, btnSave);
    }
    // Reached only by a break, with id set to the first view in lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
