/*
 * Shows a web page in a WebView, with JavaScript and DOM storage enabled, under a toolbar whose
 * menu offers refresh, back and forward. start puts the URL and title into extras. onCreate sets
 * up the toolbar and title first, then configures the WebView, which starts loading the URL. The
 * WebViewClient shows a progress bar when a page starts and hides it when the page finishes, then
 * sets the back and forward icons from the WebView's history. The title field is shared: a title
 * from the intent is kept, and otherwise the first finished page's title is used and then kept.
 */
package com.velsalin.library.baseui.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.velsalin.library.camera.baseui.R
import com.velsalin.library.camera.baseui.databinding.BaseUiActivityWebViewBinding

class FWWebViewActivity : AppCompatActivity() {
    companion object {
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"

        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, FWWebViewActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }
    }

    lateinit var binding: BaseUiActivityWebViewBinding
        private set

    /**
     * These are null until onCreateOptionsMenu runs, and until then the icon updates in
     * onPageFinished are skipped.
     */
    var backMenuItem: MenuItem? = null
    var forwardMenuItem: MenuItem? = null

    /**
     * Null means no title is set yet; once onPageFinished fills it in, later pages do not change
     * it.
     */
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseUiActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setWebView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_activity_webview, menu)
        // Items are taken by position, not id, so the first two entries of the menu resource are
        // the ones whose icons track back and forward history.
        backMenuItem = menu?.getItem(0)
        forwardMenuItem = menu?.getItem(1)
        return true
    }

    private fun setWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showPb()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hidePb()
                // Icons are only refreshed when a page finishes loading. After a back or forward
                // press, they update once the resulting page has finished.
                if (binding.webView.canGoBack()) {
                    backMenuItem?.setIcon(R.drawable.ic_back_white_24)
                } else {
                    backMenuItem?.setIcon(R.drawable.ic_back_gray_24)
                }

                if (binding.webView.canGoForward()) {
                    forwardMenuItem?.setIcon(R.drawable.ic_forward_white_24)
                } else {
                    forwardMenuItem?.setIcon(R.drawable.ic_forward_gray_24)
                }

                // For example, if no title was passed, the first page's title fills the toolbar,
                // and navigating to a second page leaves it unchanged.
                if (title == null) {
                    title = binding.webView.title
                    supportActionBar?.title = title
                }
            }
        }

        // A missing extra gives null and leaves the WebView blank; a non-String value under the
        // key throws.
        val url = intent.extras?.get(KEY_URL) as String?
        if (url != null) {
            binding.webView.loadUrl(url)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)

        // This runs before setWebView, so the client's null check in onPageFinished already sees
        // the intent's title.
        title = intent.extras?.get(KEY_TITLE) as String?
        if (title != null) {
            supportActionBar?.title = title
        }
    }

    private fun refresh() {
        binding.webView.reload()
    }

    private fun goBack() {
        binding.webView.goBack()
    }

    private fun goForward() {
        binding.webView.goForward()
    }

    private fun hidePb() {
        binding.pb.visibility = View.GONE
    }

    private fun showPb() {
        binding.pb.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.action_refresh -> {
                refresh()
            }

            R.id.action_back -> {
                goBack()
            }

            R.id.action_forward -> {
                goForward()
            }

            else -> {}
        }
        // Every item, including home, still falls through to super, whose result is returned.
        return super.onOptionsItemSelected(item)
    }
}
