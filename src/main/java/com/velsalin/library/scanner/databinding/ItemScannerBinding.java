/*
 * Binds item_scanner: inflate creates the row unattached, attaches it to the parent only when
 * asked, and bind finds the six child views and wraps them with the LinearLayout root. The
 * three-argument inflate with attachToParent false suits a RecyclerView row, whose parent adds the
 * view itself. A missing child ends binding with a NullPointerException naming its resource.
 */
package com.velsalin.library.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.scanner.R;

/**
 * View binding for item_scanner: one scanner's state, name, test and more buttons.
 */
public final class ItemScannerBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Each field is set once in the constructor from a successful lookup, so none of them is null
     * in a built binding.
     */
    public final ImageView imState;
    public final ProgressBar progressBar;
    public final TextView tvName;
    public final TextView tvState;
    public final TextView tvTest;
    public final FrameLayout flMore;

    private ItemScannerBinding(LinearLayout rootView, ImageView imState, ProgressBar progressBar, TextView tvName, TextView tvState, TextView tvTest, FrameLayout flMore) {
        this.rootView = rootView;
        this.imState = imState;
        this.progressBar = progressBar;
        this.tvName = tvName;
        this.tvState = tvState;
        this.tvTest = tvTest;
        this.flMore = flMore;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemScannerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemScannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attach false here and addView below keep the result the row's root, even when a parent
        // is given.
        View inflate = layoutInflater.inflate(R.layout.item_scanner, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Looks the views up in layout order; the first one missing is reported by its resource name.
     */
    public static ItemScannerBinding bind(View view) {
        int id;
        // Lookups run in field order, from imState through flMore, and each break leaves id at the
        // view that failed. For example, a row without tvTest passes imState, progressBar, tvName
        // and tvState, then reports tvTest.
        missingId: {
            id = R.id.imState;
            ImageView imState = ViewBindings.findChildViewById(view, id);
            if (imState == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tvState;
            TextView tvState = ViewBindings.findChildViewById(view, id);
            if (tvState == null) {
                break missingId;
            }
            id = R.id.tvTest;
            TextView tvTest = ViewBindings.findChildViewById(view, id);
            if (tvTest == null) {
                break missingId;
            }
            id = R.id.flMore;
            FrameLayout flMore = ViewBindings.findChildViewById(view, id);
            if (flMore == null) {
                break missingId;
            }
            // Built only after all six lookups succeed; the root must be a LinearLayout or the
            // cast throws.
            return new ItemScannerBinding((LinearLayout) view, imState, progressBar, tvName, tvState, tvTest, flMore);
        }
        // getResourceName returns the id's full name, package:id/entry, so the message shows which
        // view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
