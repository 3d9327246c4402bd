/*
 * Helpers for transitions: slideIn uses one pull-up animation pair for both entering and
 * back-stack pops, and generateTransitionPair pairs a view with its own transition name.
 */
package com.velsalin.library.content.management.util

import android.view.View
import androidx.core.util.Pair
import androidx.fragment.app.FragmentTransaction
import com.velsalin.library.content.management.R

/**
 * Set slide in animation.
 */
fun FragmentTransaction.slideIn() {
    setCustomAnimations(
        R.anim.cm_pull_up_from_bottom, R.anim.cm_pull_up_from_bottom_reverse,
        R.anim.cm_pull_up_from_bottom, R.anim.cm_pull_up_from_bottom_reverse
    )
}

/**
 * Generate transition pair
 */
fun generateTransitionPair(view: View): Pair<View, String> {
    // A view with no transition name set yields a pair whose name is null.
    return Pair.create(view, view.transitionName)
}
