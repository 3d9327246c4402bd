/*
 * Animates the direct children of a ViewGroup that follows a FloatingActionButton, scaling and
 * fading them in when the expanded state turns on and out when it turns off.
 * onCreateExpandedStateChangeAnimation picks the expand or collapse builder, which adds one
 * AnimatorSet of per-child ObjectAnimators to a shared list. That list is then wrapped in an outer
 * set whose listener toggles the container's visibility. Children start in index order on expand
 * and in reverse order on collapse.
 */
package com.velsalin.library.content.management.ui.transformation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transformation.ExpandableTransformationBehavior

class AppbarExpandableTransformationBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : ExpandableTransformationBehavior(context, attrs) {
    /**
     * Each child animation lasts 150 ms and successive children start 60 ms apart, so three
     * children take 120 + 150 = 270 ms in total.
     */
    companion object {
        private const val COLLAPSE_DURATION = 150L
        private const val COLLAPSE_DELAY = 60L
        private const val EXPAND_DURATION = 150L
        private const val EXPAND_DELAY = 60L
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Only a ViewGroup child is accepted, because the animations work on its children rather
        // than on the child itself.
        return dependency is FloatingActionButton && child is ViewGroup
    }

    override fun onCreateExpandedStateChangeAnimation(dependency: View, child: View, expanded: Boolean, isAnimating: Boolean): AnimatorSet {
        if (child !is ViewGroup) return AnimatorSet()
        // The container is made visible before either direction runs; on collapse it stays visible
        // until the outer set ends and the listener hides it.
        child.visibility = View.VISIBLE
        val animations = ArrayList<Animator>()
        if (expanded)
            createExpandAnimation(child, isAnimating, animations)
        else
            createCollapseAnimation(child, animations)
        return AnimatorSet().apply {
            playTogether(*animations.toTypedArray())
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    if (!expanded)
                        child.visibility = View.INVISIBLE
                }

                override fun onAnimationStart(animator: Animator) {
                    if (expanded)
                        child.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}

            })
        }
    }

    private fun createExpandAnimation(child: ViewGroup, currentlyAnimating: Boolean, animations: MutableList<Animator>) {
        // When a transition is already running, the reset is skipped. The holders then continue
        // from the children's current alpha and scale instead of jumping back to 0 and 0.4.
        if (!currentlyAnimating) for (subChild in child.children) {
            subChild.alpha = 0.0f
            subChild.scaleX = 0.4f
            subChild.scaleY = 0.4f
        }

        val delays = List(child.childCount) { EXPAND_DELAY * it }.reversed().asSequence()
        val scaleXHandler = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f)
        val scaleYHandler = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f)
        val alphaHandler = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f)
        // Reversed children zipped with reversed delays give child i a delay of 60·i: with three
        // children, child 0 starts at 0 ms, child 1 at 60 ms and child 2 at 120 ms. Each animator
        // gets its own clone of the holders.
        child.children.toList().reversed().asSequence().zip(delays) { subChild, delay ->
            ObjectAnimator.ofPropertyValuesHolder(subChild, scaleXHandler.clone(), scaleYHandler.clone(), alphaHandler.clone()).apply {
                duration = EXPAND_DURATION
                startDelay = delay
            }
        }.toList().let { AnimatorSet().apply {
            playTogether(*it.toTypedArray())
        }.run(animations::add) }
    }

    private fun createCollapseAnimation(child: ViewGroup, animations: MutableList<Animator>) {
        val delays = List(child.childCount) { COLLAPSE_DELAY * it }.asSequence()
        val scaleXHandler = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f)
        val scaleYHandler = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f)
        val alphaHandler = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f)
        // The delays are not reversed here, so the last child starts first: with three children,
        // child 2 starts at 0 ms, child 1 at 60 ms and child 0 at 120 ms.
        child.children.toList().reversed().asSequence().zip(delays) { subChild, delay ->
            ObjectAnimator.ofPropertyValuesHolder(subChild, scaleXHandler.clone(), scaleYHandler.clone(), alphaHandler.clone()).apply {
                duration = COLLAPSE_DURATION
                startDelay = delay
            }
        }.toList().let { AnimatorSet().apply {
            playTogether(*it.toTypedArray())
        }.run(animations::add) }
    }
}
