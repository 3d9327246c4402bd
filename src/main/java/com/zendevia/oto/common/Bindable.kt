package com.zendevia.oto.common

import androidx.viewbinding.ViewBinding

/**
 * Marker for components whose [ViewBinding] type argument is resolved reflectively by [autoInflate].
 */
interface Bindable<VB : ViewBinding>
