/*
 * Callbacks for a store list sheet: dismiss, cancel, and OK with an optional store.
 */
package com.velsalin.library.content.management.video.store

import com.velsalin.library.camera.framework.auth.model.Store

interface IStoreListSheetListener {
    fun onDismissListener()
    fun onCancelListener()
    fun onOkButtonClickListener(store: Store? = null)
}
