/*
 * Applies the same scale-and-fade transition to the children of a ViewGroup tied to a
 * FloatingActionButton, with the stagger running the other way. On expand the last child starts
 * first, and on collapse the first child starts first. onCreateExpandedStateChangeAnimation gets
 * one AnimatorSet of per-child ObjectAnimators from a builder and wraps it in an outer set. That
 * set's listener shows the container when an expansion starts and hides it when a collapse ends.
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

class EmitExpandableTransformationBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : ExpandableTransformationBehavior(context, attrs) {
    companion object {
        private const val COLLAPSE_DURATION = 150L
        private const val COLLAPSE_DELAY = 60L
        private const val EXPAND_DURATION = 150L
        private const val EXPAND_DELAY = 60L
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is FloatingActionButton && child is ViewGroup
    }

    override fun onCreateExpandedStateChangeAnimation(dependency: View, child: View, expanded: Boolean, isAnimating: Boolean): AnimatorSet {
        // A non-ViewGroup child gets an empty set; layoutDependsOn already limits the behavior to
        // ViewGroup children.
        if (child !is ViewGroup) return AnimatorSet()
        val animations = ArrayList<Animator>()
        if (expanded)
            createExpandAnimation(child, isAnimating, animations)
        else
            createCollapseAnimation(child, animations)
        // The container is not made visible up front here; for an expansion that happens only in
        // onAnimationStart.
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
        // When a transition is already running, the reset to alpha 0 and scale 0.4 is skipped, so
        // the animation continues from the children's current values.
        if (!currentlyAnimating) for (subChild in child.children) {
            subChild.alpha = 0.0f
            subChild.scaleX = 0.4f
            subChild.scaleY = 0.4f
        }

        val delays = List(child.childCount) { EXPAND_DELAY * it }.reversed().asSequence()
        // Each holder has a single target value, so every animator starts from the view's current
        // property value; each child gets its own clone.
        val scaleXHandler = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f)
        val scaleYHandler = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f)
        val alphaHandler = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f)
        // Children in index order zipped with reversed delays give child i a delay of 60·(n−1−i).
        // With three children, child 2 starts at 0 ms, child 1 at 60 ms and child 0 at 120 ms,
        // each lasting 150 ms.
        child.children.zip(delays) { subChild, delay ->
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
        // Unreversed delays give child i a delay of 60·i, so child 0 fades first; with three
        // children, child 2 begins at 120 ms and finishes at 270 ms.
        child.children.zip(delays) { subChild, delay ->
            ObjectAnimator.ofPropertyValuesHolder(subChild, scaleXHandler.clone(), scaleYHandler.clone(), alphaHandler.clone()).apply {
                duration = COLLAPSE_DURATION
                startDelay = delay
            }
        }.toList().let { AnimatorSet().apply {
            playTogether(*it.toTypedArray())
        }.run(animations::add) }
    }
}
