/*
 * Shows an editable name field, prefilled from the launch intent, and sends the entered name to
 * the server through Api.patchMeName. A text watcher keeps the clear and save buttons in step with
 * the field. Save starts a coroutine in lifecycleScope. A non-null reply ends the activity with a
 * true result, while a null reply shows a toast and leaves the screen open. EditMeNameContract
 * builds the launch intent and reads the result under the same key, so both sides stay matched.
 */
package com.velsalin.library.camera.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.ActionBar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zendevia.oto.common.util.toast
import com.velsalin.camera.baseui.livestream.extension.dp
import com.velsalin.camera.baseui.livestream.views.doOnClick
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.databinding.ActivityEditMeNameBinding
import com.velsalin.library.camera.util.softinput.setWindowSoftInput
import com.velsalin.library.content.management.activity.BaseCMActivity
import kotlinx.coroutines.launch

class EditMeNameActivity: BaseCMActivity() {
    companion object {
        /**
         * One key carries two things: a String name going into the activity and a Boolean success
         * flag coming back out.
         */
        const val KEY_ME_NAME = "edit_name_result"
    }

    /**
     * Inflated on first access, which happens in onCreate's setContentView, so the view exists
     * before initView touches it.
     */
    private val binding by lazy { ActivityEditMeNameBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        binding.toolbar.setTitle("Name")
        // Keep the save button above the soft keyboard
        setWindowSoftInput(float = binding.save, marginBottom = 16.dp, setPadding = true)
        binding.inputName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onInputChanged(s)
            }

        })
        binding.cleanName.setOnClickListener {
            binding.inputName.setText("")
        }
        // Set after the watcher is attached so afterTextChanged runs once and sets the starting
        // button states for the prefilled name.
        binding.inputName.setText(intent.getStringExtra(KEY_ME_NAME).orEmpty())
        binding.save.doOnClick {
            patchMeName()
        }
    }

    private fun onInputChanged(s: Editable?) {
        // Clear shows for any character, but save needs a non-whitespace one, so "  " shows clear
        // while save stays disabled.
        binding.cleanName.isVisible = !s.isNullOrEmpty()
        binding.save.isEnabled = !s.isNullOrBlank()
    }

    private fun patchMeName() {
        binding.run {
            // Repeats the non-blank rule that the button state already enforces, so blank text
            // sends no request.
            inputName.text?.toString()
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    lifecycleScope.launch {
                        val result = Api.patchMeName(it)
                        // A null result counts as failure, and the user can retry without leaving.
                        if (result != null) {
                            setEditNameResult(true)
                        } else {
                            toast("Change name failed, please try again.")
                        }
                    }
                }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true
    }

    /**
     * Always reports RESULT_OK, and the caller learns the outcome only from the succeed flag.
     */
    internal fun setEditNameResult(succeed: Boolean) {
        val intent = Intent()
        intent.putExtra(KEY_ME_NAME, succeed)
        setResult(Activity.RESULT_OK, intent)
        supportFinishAfterTransition()
    }

    class EditMeNameContract: ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String): Intent {
            val intent = Intent(context, EditMeNameActivity::class.java)
            intent.putExtra(KEY_ME_NAME, input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Both checks are needed: a back press gives RESULT_CANCELED with no intent, which
            // parses to false.
            return resultCode == Activity.RESULT_OK && intent?.getBooleanExtra(KEY_ME_NAME, false) == true
        }
    }
}
