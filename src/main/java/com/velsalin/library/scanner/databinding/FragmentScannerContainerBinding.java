/*
 * The layout's one bound view is its own root, so bind performs no lookup. It rejects null and
 * passes the same FragmentContainerView as both the root and navHostFragmentBle.
 */
package com.velsalin.library.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.velsalin.library.scanner.R;

/**
 * View binding for fragment_scanner_container; the root is the FragmentContainerView of the scanner's nav host.
 */
public final class FragmentScannerContainerBinding implements ViewBinding {
    private final FragmentContainerView rootView;
    /**
     * The same object as rootView.
     */
    public final FragmentContainerView navHostFragmentBle;

    private FragmentScannerContainerBinding(FragmentContainerView rootView, FragmentContainerView navHostFragmentBle) {
        this.rootView = rootView;
        this.navHostFragmentBle = navHostFragmentBle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FragmentContainerView getRoot() {
        return this.rootView;
    }

    public static FragmentScannerContainerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentScannerContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_scanner_container, viewGroup, false);
        // The view is added by hand after an unattached inflate, so the view passed to bind is the
        // root.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentScannerContainerBinding bind(View view) {
        // Casting null would succeed in Java, so without this check a null view would yield a
        // binding whose fields are null.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // Any view that is not a FragmentContainerView fails here with ClassCastException.
        return new FragmentScannerContainerBinding((FragmentContainerView) view, (FragmentContainerView) view);
    }
}
