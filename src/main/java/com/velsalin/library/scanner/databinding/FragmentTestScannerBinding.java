/*
 * Binds fragment_test_scanner: inflate produces the FrameLayout root unattached, adds it to a
 * parent when asked, and bind then requires ivClose and rvProduct below it. A missing child throws
 * a NullPointerException carrying that child's resource name.
 */
package com.velsalin.library.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.scanner.R;

/**
 * View binding for fragment_test_scanner: the products of the scanned barcodes, and a close button.
 */
public final class FragmentTestScannerBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivClose;
    public final RecyclerView rvProduct;

    private FragmentTestScannerBinding(FrameLayout rootView, ImageView ivClose, RecyclerView rvProduct) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvProduct = rvProduct;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentTestScannerBinding inflate(LayoutInflater layoutInflater) {
        // No parent is given, so the root's layout_ attributes are dropped and the view is not
        // attached.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentTestScannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_test_scanner, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Looks the views up in layout order; the first one missing is reported by its resource name.
     */
    public static FragmentTestScannerBinding bind(View view) {
        int id;
        // Lookups run ivClose first, then rvProduct, with id updated before each, and a break
        // leaves id at the failed one. For example, an absent rvProduct after a found ivClose
        // yields a message naming rvProduct.
        missingId: {
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(view, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.rvProduct;
            RecyclerView rvProduct = ViewBindings.findChildViewById(view, id);
            if (rvProduct == null) {
                break missingId;
            }
            // The root must be a FrameLayout for this cast. rvProduct must be a RecyclerView and
            // ivClose an ImageView, or the assignments above throw ClassCastException.
            return new FragmentTestScannerBinding((FrameLayout) view, ivClose, rvProduct);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
