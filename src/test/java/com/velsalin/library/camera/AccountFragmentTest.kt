/*
 * Signs in through HomeStart and opens the account tab. One test edits the name, which must change
 * on the server and in `Api.me`. The other picks a display language, which must be stored in
 * LanguagePref and must restart Home in that language. Each test shuts the server down in
 * `finally`, and the language test also resets the language.
 */
package com.velsalin.library.camera

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velsalin.camera.baseui.livestream.language.LanguagePref
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.account.AccountFragment
import com.velsalin.library.camera.account.EditMeNameActivity
import com.velsalin.library.camera.activity.home.HomeActivity
import com.velsalin.library.camera.language.LanguageActivity
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.str

@RunWith(NewProcessTestRunner::class)
class AccountFragmentTest {

    /**
     * Signs in and switches to the account tab, which returns its fragment.
     */
    private fun account(start: HomeStart): AccountFragment = start.signIn().tab(R.id.navigation_account)

    @Test
    fun theNameEditorPatchesTheNameAndTheAccountShowsIt() {
        val start = HomeStart()
        try {
            val fragment = account(start)
            waitFor { fragment.binding.tvUsername.text == "Alex Rivera" }
            fragment.binding.llUsername.performClick()
            val intent = shadowOf(start.app).nextStartedActivity
            assertEquals(EditMeNameActivity::class.java.name, intent.component?.className)

            val editor = Robolectric.buildActivity(EditMeNameActivity::class.java, intent).setup().get()
            assertEquals("Alex Rivera", editor.findViewById<TextView>(R.id.inputName).text.toString())
            // The save must send the new name to the server and update the in-memory user, and
            // both are checked.
            editor.findViewById<TextView>(R.id.inputName).text = "Alex R."
            editor.findViewById<android.view.View>(R.id.save).performClick()
            waitFor { editor.isFinishing }
            assertEquals("Alex R.", start.server.data.find("users", "u5Kd2p")!!.str("name"))
            assertEquals("Alex R.", Api.me?.name)
        } finally {
            start.server.shutdown()
        }
    }

    @Test
    fun savingALanguageStoresItAndRestartsHome() {
        val start = HomeStart()
        try {
            val fragment = account(start)
            fragment.binding.llDisplayLanguage.performClick()
            val intent = shadowOf(start.app).nextStartedActivity
            assertEquals(LanguageActivity::class.java.name, intent.component?.className)

            val language = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
            val list = language.findViewById<RecyclerView>(R.id.list)
            // A measure spec of 0 is UNSPECIFIED. The layout pass is what creates the view holders
            // read below.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            // Rows: English, 简体中文, 繁體中文.
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            // Save is enabled only after a row different from the current language is picked.
            waitFor { language.findViewById<android.view.View>(R.id.saveButton).isEnabled }
            language.findViewById<android.view.View>(R.id.saveButton).performClick()

            assertEquals("zh-CN", LanguagePref.locale)
            val restart = shadowOf(start.app).nextStartedActivity
            assertEquals(HomeActivity::class.java.name, restart.component?.className)
            val home = Robolectric.buildActivity(HomeActivity::class.java, restart).setup().get()
            // The restarted Home must show the account tab's title in the chosen locale.
            assertEquals("账户", home.findViewById<BottomNavigationView>(R.id.navView).menu.findItem(R.id.navigation_account).title)
        } finally {
            // Clears the stored language even when the test fails.
            LanguagePref.changeLanguage(start.app, null)
            start.server.shutdown()
        }
    }
}
