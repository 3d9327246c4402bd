/*
 * Replaces whatever fragment sits in a container with a fragment of a given class, from either an
 * activity's or a fragment's manager. Both reified extensions pass their manager and class to
 * replaceFragment, which decides whether to reuse the current fragment, builds the transaction and
 * commits it in the requested mode.
 */
package com.velsalin.camera.baseui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Uses the activity's supportFragmentManager, so the container must be in the activity's layout.
 */
inline fun <reified F: Fragment> FragmentActivity.replace(
        containerId: Int,
        allowingStateLoss: Boolean = false,
        commitNow: Boolean = false,
        noinline configureTransaction: FragmentTransaction.() -> Unit = {},
        noinline updateArguments: Bundle?.() -> Bundle? = { this }
): Any {
        val manager = supportFragmentManager
        return replaceFragment(
                supportFragmentManager, containerId, F::class.java, allowingStateLoss, commitNow,
                configureTransaction, updateArguments
        )
}

/**
 * Uses childFragmentManager, so the container must belong to this fragment's own view.
 */
inline fun <reified F: Fragment> Fragment.replace(
        containerId: Int,
        allowingStateLoss: Boolean = false,
        commitNow: Boolean = false,
        noinline configureTransaction: FragmentTransaction.() -> Unit = {},
        noinline updateArguments: Bundle?.() -> Bundle? = { this }
): Any {
        val manager = childFragmentManager
        return replaceFragment(
                childFragmentManager, containerId, F::class.java, allowingStateLoss, commitNow,
                configureTransaction, updateArguments
        )
}

fun replaceFragment(
        manager: FragmentManager,
        containerId: Int,
        fragmentClass: Class<out Fragment>,
        allowingStateLoss: Boolean = false,
        commitNow: Boolean = false,
        configureTransaction: FragmentTransaction.() -> Unit = {},
        updateArguments: Bundle?.() -> Bundle? = { this }
): Any {
        // If a fragment of the same class is already in the container.
        var fragment = manager.findFragmentById(containerId)
        // Compares exact classes, so a subclass of fragmentClass in the container does not count
        // as a match.
        if ((fragment != null && fragmentClass == fragment.javaClass)) {
                // Receives the current fragment's arguments; with the default lambda, the same
                // bundle comes back and the fragment is reused.
                val bundle = fragment.arguments.updateArguments()
                // If the arguments changed, create a new Fragment with the new arguments;
                // otherwise the existing one is reused.
                if (fragment.arguments != bundle) {
                        fragment = create(fragmentClass)
                        fragment.arguments = bundle
                }
        } else {
                fragment = create(fragmentClass)
                // A new fragment passes null into updateArguments, so the lambda must handle a
                // null receiver.
                fragment.arguments = null.updateArguments()
        }
        return manager.beginTransaction()
                .apply {
                        // Runs before replace, so settings the lambda applies, such as custom
                        // animations, are in place when the operation is added.
                        configureTransaction()
                        // Tags with the class name, so findFragmentByTag(fragmentClass.name) can
                        // locate it later.
                        replace(containerId, fragment, fragment.javaClass.name)
                }
                .run {
                        // The result is commit's return value: an Int for the plain commits, Unit
                        // for the commitNow variants, hence the Any return type.
                        if (allowingStateLoss) {
                                if (commitNow) commitNowAllowingStateLoss()
                                else commitAllowingStateLoss()
                        }
                        else {
                                if (commitNow) commitNow()
                                else commit()
                        }
                }
}

/**
 * Needs a no-argument constructor; any exception from the first attempt falls back to
 * Class.newInstance.
 */
private fun <T> create(clazz: Class<T>): T {
        return try {
                clazz.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
                clazz.newInstance()
        }
}
