/*
 * Replaces the fragment in a container by its class. The activity, child-fragment and
 * FragmentManager extensions all route into the one top-level replaceFragment. That function keeps
 * the fragment already shown when it has the same class and updateArguments returns an equal
 * value. Otherwise it creates a new instance by reflection and gives it the updated arguments. It
 * then runs a replace transaction tagged with the class name and commits it in one of four ways
 * chosen by allowingStateLoss and commitNow.
 */
package com.zendevia.oto.common.util

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Reified F supplies the class, and the activity's supportFragmentManager performs the
 * transaction.
 */
inline fun <reified F: Fragment> FragmentActivity.replace(
    @IdRes containerViewId: Int,
    allowingStateLoss: Boolean = false,
    commitNow: Boolean = false,
    noinline updateArguments: (Bundle?) -> Bundle? = { it }
) = replaceFragment(
    manager = supportFragmentManager,
    containerViewId = containerViewId,
    fragmentClass = F::class.java,
    allowingStateLoss = allowingStateLoss,
    commitNow = commitNow,
    updateArguments = updateArguments
)

/**
 * Nests into this fragment through childFragmentManager.
 */
inline fun <reified F: Fragment> Fragment.replace(
    @IdRes containerViewId: Int,
    allowingStateLoss: Boolean = false,
    commitNow: Boolean = false,
    noinline updateArguments: (Bundle?) -> Bundle? = { it }
) = replaceFragment(
    manager = childFragmentManager,
    containerViewId = containerViewId,
    fragmentClass = F::class.java,
    allowingStateLoss = allowingStateLoss,
    commitNow = commitNow,
    updateArguments = updateArguments
)

/** [replaceFragment] on this manager. */
@JvmName("replaceFragmentIn")
fun FragmentManager.replaceFragment(
    @IdRes containerViewId: Int,
    fragmentClass: Class<out Fragment>,
    allowingStateLoss: Boolean = false,
    commitNow: Boolean = false,
    updateArguments: (Bundle?) -> Bundle? = { it }
): Any = replaceFragment(this, containerViewId, fragmentClass, allowingStateLoss, commitNow, updateArguments)

fun replaceFragment(
    manager: FragmentManager,
    @IdRes containerViewId: Int,
    fragmentClass: Class<out Fragment>,
    allowingStateLoss: Boolean = false,
    commitNow: Boolean = false,
    updateArguments: (Bundle?) -> Bundle? = { it }
): Any {
    val currentFragment = manager.findFragmentById(containerViewId)
    // With the default identity updateArguments the same Bundle comes back, so an existing
    // fragment of the same class is kept and re-replaced rather than recreated.
    val newFragment = if (currentFragment != null && fragmentClass == currentFragment::class.java) {
        val previousArguments = currentFragment.arguments
        val newArguments = updateArguments(previousArguments)
        if (previousArguments != newArguments) {
            fragmentClass.newInstance().apply {
                arguments = newArguments
            }
        } else {
            currentFragment
        }
    } else {
        // newInstance needs a public no-argument constructor, and a fragment of a different class
        // starts from updateArguments(null).
        fragmentClass.newInstance().apply {
            arguments = updateArguments(null)
        }
    }

    val fragmentTransaction = manager
        .beginTransaction()
        .replace(containerViewId, newFragment, newFragment::class.java.name)
    // Returns the commit result, which is an Int from the commit variants and Unit from the
    // commitNow variants, hence Any.
    return if (allowingStateLoss) {
        if (commitNow) {
            fragmentTransaction.commitNowAllowingStateLoss()
        } else {
            fragmentTransaction.commitAllowingStateLoss()
        }
    } else {
        if (commitNow) {
            fragmentTransaction.commitNow()
        } else {
            fragmentTransaction.commit()
        }
    }
}
