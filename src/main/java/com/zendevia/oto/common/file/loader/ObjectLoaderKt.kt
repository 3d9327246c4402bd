/*
 * Adds ImageView.load, which gets a loader from Humming.visit for ObjectLoader with empty
 * arguments and loads the source into this view.
 */
@file:JvmName("ObjectLoaderKt")

package com.zendevia.oto.common.file.loader

import android.widget.ImageView
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs

fun ImageView.load(source: Any?, block: LoadRequest.() -> Unit = {}) {
    Humming.visit(ObjectLoader::class, null, emptyArgs()).load(source, this, block)
}
