/*
 * Coil decoder support that spots PDF sources by their leading bytes and shows them as one fixed
 * drawable instead of page content. The factory logs each source it inspects.
 */
package com.zendevia.oto.common.file.internal

import android.content.Context
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.fetch.SourceResult
import coil.request.Options
import com.zendevia.oto.common.R
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.Logger
import okio.ByteString.Companion.encodeUtf8

/** Decodes PDF sources into a fixed placeholder drawable. */
internal class PdfDecoder : Decoder {

    private companion object {
        /**
         * Signature compared against the first bytes of each source.
         */
        val pdf = "%PDF".encodeUtf8()
    }

    /**
     * Throws if the drawable cannot be loaded; isSampled is false because nothing is scaled from
     * the source.
     */
    override suspend fun decode(): DecodeResult = DecodeResult(
        ContextCompat.getDrawable(
            Humming.visit(Context::class, null, emptyArgs()),
            R.drawable.oto_agent_kit_status_dialing_v2
        )!!,
        isSampled = false,
    )

    class Factory : Decoder.Factory {

        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? {
            Logger.getLogger("FileManager").d {
                "meta=${result.source.metadata}, mimeType=${result.mimeType}, file=${result.source.file()}"
            }
            // Returning null lets the image loader try its other decoders on non-PDF data.
            return if (result.source.source().rangeEquals(0, pdf)) {
                PdfDecoder()
            } else {
                null
            }
        }
    }
}
