/*
 * Collects the optional settings for one image load through chained setters that return this same
 * request, while the loader reads them back through internal getters. The prefer, placeholder and
 * error slots each take either a resource id or a Drawable. Setting one form clears the other, so
 * at most one of each pair is non-null. Headers accumulate instead of being replaced. A null
 * getter means that setting was never given.
 */
package com.zendevia.oto.common.file.loader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Size
import androidx.annotation.DrawableRes
import java.util.Collections

class LoadRequest(val source: Any?) {
    private val _headers = mutableMapOf<String, MutableList<String>>()
    /**
     * Read-only view over the live map, so headers added later still show through, while writes
     * through this view throw.
     */
    internal val headers: Map<String, List<String>> get() = Collections.unmodifiableMap(_headers)

    private var _key: String? = null
    internal val key: String? get() = _key

    private var _preferResId: Int? = null
    internal val preferResId: Int? get() = _preferResId

    private var _preferDrawable: Drawable? = null
    internal val preferDrawable: Drawable? get() = _preferDrawable

    private var _placeholderResId: Int? = null
    internal val placeholderResId: Int? get() = _placeholderResId

    private var _placeholderDrawable: Drawable? = null
    internal val placeholderDrawable: Drawable? get() = _placeholderDrawable

    private var _errorResId: Int? = null
    internal val errorResId: Int? get() = _errorResId

    private var _errorDrawable: Drawable? = null
    internal val errorDrawable: Drawable? get() = _errorDrawable

    private var _bitmapConfig: Bitmap.Config? = null
    internal val bitmapConfig: Bitmap.Config? get() = _bitmapConfig

    private var _transformation: ImageTransformation? = null
    internal val transformation: ImageTransformation? get() = _transformation

    private var _size: Size? = null
    internal val size: Size? get() = _size

    private var _listener: Listener? = null
    internal val listener: Listener? get() = _listener

    /**
     * Values for a repeated name are appended in call order and duplicates are kept: adding
     * Accept=a and then Accept=b leaves Accept mapped to [a, b].
     */
    fun addHeader(name: String, value: String): LoadRequest {
        var values = _headers[name]
        if (values == null) {
            values = mutableListOf()
            _headers[name] = values
        }
        values.add(value)
        return this
    }

    fun setKey(key: String): LoadRequest = apply {
        _key = key
    }

    fun setPrefer(@DrawableRes drawableResId: Int): LoadRequest = apply {
        _preferResId = drawableResId
        _preferDrawable = null
    }

    /**
     * Passing null empties both slots, which leaves no preferred image set.
     */
    fun setPrefer(drawable: Drawable?): LoadRequest = apply {
        _preferResId = null
        _preferDrawable = drawable
    }

    fun setPlaceholder(@DrawableRes drawableResId: Int): LoadRequest = apply {
        _placeholderResId = drawableResId
        _placeholderDrawable = null
    }

    fun setPlaceholder(drawable: Drawable?): LoadRequest = apply {
        _placeholderResId = null
        _placeholderDrawable = drawable
    }

    fun setError(@DrawableRes drawableResId: Int): LoadRequest = apply {
        _errorResId = drawableResId
        _errorDrawable = null
    }

    fun setError(drawable: Drawable?): LoadRequest = apply {
        _errorResId = null
        _errorDrawable = drawable
    }

    fun setBitmapConfig(config: Bitmap.Config): LoadRequest = apply {
        _bitmapConfig = config
    }

    fun setTransformation(transformation: ImageTransformation): LoadRequest = apply {
        _transformation = transformation
    }

    fun setSize(size: Size): LoadRequest = apply {
        _size = size
    }

    fun setListener(listener: Listener?): LoadRequest = apply {
        _listener = listener
    }

    /**
     * Wraps the four lambdas, each a no-op by default, in a Listener and installs it, replacing
     * any earlier listener. It returns the Listener, not the request, so it ends a setter chain.
     */
    fun setListener(
        onStart: () -> Unit = {},
        onCancel: () -> Unit = {},
        onError: () -> Unit = {},
        onSuccess: () -> Unit = {}
    ): Listener {
        val callback = object : Listener {
            override fun onStart() {
                onStart.invoke()
            }

            override fun onCancel() {
                onCancel.invoke()
            }

            override fun onError() {
                onError.invoke()
            }

            override fun onSuccess() {
                onSuccess.invoke()
            }
        }
        setListener(callback)
        return callback
    }

    /**
     * Every callback has an empty default body, so implementers override only the events they
     * need.
     */
    interface Listener {
        fun onStart() {}
        fun onCancel() {}
        fun onError() {}
        fun onSuccess() {}
    }
}
