/*
 * A block that accepts any value and does nothing with it.
 */
package com.zendevia.oto.tc

val FileProviderAuthoritiesNoOpBlock: (Any) -> Unit = { _ -> }
