/*
 * The setters each return the same parser for chaining. parse() uses whatever was set at that
 * moment, and it does nothing unless into() was called.
 */
package com.velsalin.library.content.management.util

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Shows an HTML text with its images: the text is set at once with a placeholder for each image,
 * then each image is fetched in the given scope, scaled down to the maximum width, and the text is
 * set again. An image that cannot be fetched keeps its placeholder.
 */
class HtmlParser {
    private var scope: CoroutineScope? = null
    /**
     * The default means no image is ever scaled down.
     */
    private var maxImageWidth = Float.MAX_VALUE
    @DrawableRes
    private var placeHolder = 0
    private var html: String = ""
    private var textView: TextView? = null
    private val images = HashMap<String, Drawable>()

    fun setCoroutineScope(scope: CoroutineScope) = apply { this.scope = scope }

    fun maxImageWidth(width: Float) = apply { maxImageWidth = width }

    fun setPlaceHolder(@DrawableRes resId: Int) = apply { placeHolder = resId }

    fun with(html: String) = apply { this.html = html }

    fun into(textView: TextView) = apply { this.textView = textView }

    fun parse() {
        val tv = textView ?: return
        val sources = ArrayList<String>()
        // The first render shows the text at once. It also collects every image source the HTML
        // names, repeats included.
        render(tv) { sources.add(it) }
        // Without a scope the text keeps its placeholders and nothing is fetched.
        val scope = scope ?: return
        // distinct() fetches an image that is used twice only once. Every place that uses it reads
        // it from images.
        sources.distinct().forEach { source ->
            scope.launch {
                val drawable = withContext(Dispatchers.IO) {
                    // A failed open, or a stream BitmapFactory cannot decode, yields null. The
                    // launch then ends and the placeholder stays.
                    runCatching {
                        URL(source).openStream().use { BitmapFactory.decodeStream(it) }
                    }.getOrNull()
                }?.let { BitmapDrawable(tv.resources, it) } ?: return@launch
                images[source] = drawable
                // Each loaded image re-renders the whole text, and the getter now finds that image
                // in images.
                render(tv) {}
            }
        }
    }

    private fun render(tv: TextView, onSource: (String) -> Unit) {
        tv.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, { source ->
            onSource(source)
            (images[source] ?: placeHolder.takeIf { it != 0 }?.let { ContextCompat.getDrawable(tv.context, it) })
                ?.also { fit(it) }
        }, null)
    }

    private fun fit(drawable: Drawable) {
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        // Only images wider than the maximum shrink, keeping their aspect: width 1200 with max 600
        // gives scale 0.5. A size of 0 counts as 1.
        val scale = if (width > maxImageWidth) maxImageWidth / width else 1f
        drawable.setBounds(0, 0, (width * scale).toInt(), (height * scale).toInt())
    }
}
