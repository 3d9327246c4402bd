package com.velsalin.viewmodel

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore

/**
 * One ViewModelStore shared by every activity and fragment that asks through cachedViewModels, so
 * owners asking for the same ViewModel class get the same instance, even across activities. The
 * store is cleared once the last owner that used it is destroyed, unless that is only a
 * configuration change.
 */
object CachedViewModelStore {
    val viewModelStore = ViewModelStore()
    private val owners = mutableSetOf<LifecycleOwner>()

    fun attach(owner: LifecycleOwner): ViewModelStore {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED && owners.add(owner)) {
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    owners.remove(owner)
                    val activity = owner as? Activity ?: (owner as? Fragment)?.activity
                    if (owners.isEmpty() && activity?.isChangingConfigurations != true) viewModelStore.clear()
                }
            })
        }
        return viewModelStore
    }
}

inline fun <reified VM : ViewModel> Fragment.cachedViewModels(): Lazy<VM> = createViewModelLazy(
    VM::class,
    { CachedViewModelStore.attach(this) },
    { defaultViewModelCreationExtras },
    { defaultViewModelProviderFactory },
)

inline fun <reified VM : ViewModel> ComponentActivity.cachedViewModels(): Lazy<VM> = ViewModelLazy(
    VM::class,
    { CachedViewModelStore.attach(this) },
    { defaultViewModelProviderFactory },
    { defaultViewModelCreationExtras },
)
