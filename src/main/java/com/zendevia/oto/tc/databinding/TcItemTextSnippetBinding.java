/*
 * Binds the tc_item_text_snippet layout. inflate builds the view tree, and bind collects the
 * content and shortcut text views from under its LinearLayout root, which also serves as
 * shortcutRoot. Every view is resolved once at bind time, so callers reach them through the public
 * fields without further lookups.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcItemTextSnippetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView shortcut;

  @NonNull
  public final LinearLayout shortcutRoot;

  private TcItemTextSnippetBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView content,
      @NonNull AppCompatTextView shortcut, @NonNull LinearLayout shortcutRoot) {
    this.rootView = rootView;
    this.content = content;
    this.shortcut = shortcut;
    this.shortcutRoot = shortcutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemTextSnippetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcItemTextSnippetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root that bind needs, and parent only lends layout
    // params here. Attaching is done by addView, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.tc_item_text_snippet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcItemTextSnippetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run content then shortcut. If content is missing, id still holds R.id.content when
      // the block is left, so the exception names content and shortcut is never searched.
      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.shortcut;
      AppCompatTextView shortcut = ViewBindings.findChildViewById(rootView, id);
      if (shortcut == null) {
        break missingId;
      }

      // shortcutRoot is the root view itself, cast only after both lookups succeed.
      LinearLayout shortcutRoot = (LinearLayout) rootView;

      return new TcItemTextSnippetBinding((LinearLayout) rootView, content, shortcut,
          shortcutRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
