/*
 * Sealed, so when-expressions over these actions can be exhaustive.
 */
package com.zendevia.oto.kit.shared

internal sealed interface SharedAction {
    /**
     * 結束所有共用的 Page
     */
    object ExitAllSharedContainerPage: SharedAction
}
