/*
 * Builds Material alert dialogs for content-management notices, and adds buttons that open them.
 * Each dialog wraps the caller's context in a ContextThemeWrapper with
 * ContentManagementTheme_Dialog, so the builder styles it with that theme whatever the host's
 * theme is. addDialogLauncher only wires up a button, and the listener it is given decides what
 * opens. No state is kept between calls.
 */
package com.velsalin.library.content.management.util

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.library.content.management.R

object DialogUtil {

    /**
     * The button takes the group's context and is appended as the last child. addView without
     * params gives it the group's default layout params.
     */
    fun addDialogLauncher(viewGroup: ViewGroup, @StringRes stringResId: Int, clickListener: View.OnClickListener) {
        val dialogLauncher = MaterialButton(viewGroup.context)
        dialogLauncher.setOnClickListener(clickListener)
        dialogLauncher.setText(stringResId)
        viewGroup.addView(dialogLauncher)
    }

    fun showLockFeatureDialog(context: Context) {
        // The subscription check runs on each call. An ended subscription therefore replaces the
        // feature-lock tip rather than adding to it.
        if (ProviderUtil.isSubscriptionEnded()) {
            MaterialAlertDialogBuilder(ContextThemeWrapper(context, R.style.ContentManagementTheme_Dialog))
                .setTitle(R.string.cm_subscription_end)
                .setMessage(R.string.cm_subscription_end_content)
                .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
        } else {
            MaterialAlertDialogBuilder(ContextThemeWrapper(context, R.style.ContentManagementTheme_Dialog))
                .setTitle(R.string.cm_feature_lock_tip_title)
                .setMessage(context.resources.getString(R.string.cm_feature_lock_tip_desc))
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setCancelable(true)
                .show()
        }
    }

    /**
     * Only shows the notice. The caller checks the playlist limit before calling this.
     */
    fun showMaxPlaylistsReachedDialog(context: Context) {
        MaterialAlertDialogBuilder(ContextThemeWrapper(context, R.style.ContentManagementTheme_Dialog))
            .setTitle(R.string.cm_max_playlists_reached_tip_title)
            .setMessage(context.resources.getString(R.string.cm_max_playlists_reached_tip_desc))
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setCancelable(true)
            .show()
    }

    fun showNetworkErrorDialog(context: Context) {
        MaterialAlertDialogBuilder(ContextThemeWrapper(context, R.style.ContentManagementTheme_Dialog))
            .setTitle(R.string.cm_no_internet)
            .setMessage(R.string.cm_check_connection)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                //do nothing
            }
            .setCancelable(true)
            .show()
    }
}
