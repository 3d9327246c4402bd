package com.zendevia.oto.common.util

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Builds a URL from [baseUrl] with the fragment and queries that [block] adds. */
fun buildUrl(baseUrl: String, block: UrlBuilder.() -> Unit): String = UrlBuilder(baseUrl).apply(block).build()

/** True for a valid http or https URL. */
val String.isHttpUrl: Boolean get() = toHttpUrlOrNull() != null

/**
 * Builder for constructing URLs.
 */
class UrlBuilder(
  baseUrl: String,
) {
  /**
   * toHttpUrl throws IllegalArgumentException if baseUrl is not a valid http or https URL.
   */
  private val httpBuilder = baseUrl.toHttpUrl().newBuilder()

  /** Sets the fragment for this URL. */
  fun fragment(fragment: String?) {
    // A null fragment removes any fragment.
    httpBuilder.fragment(fragment)
  }

  /** Adds a query parameter to this URL. */
  infix fun String.query(value: String?) {
    addQuery(this, value)
  }

  /** Adds a query parameter to this URL. */
  @JvmName("queryOf")
  fun query(name: String, value: String?) = addQuery(name, value)

  /** Adds a query parameter to this URL. */
  fun addQuery(
    name: String,
    value: String?,
  ) {
    // A null value adds no parameter at all, not an empty one.
    if (value != null) {
      httpBuilder.addQueryParameter(name, value)
    }
  }

  /** Builds the URL string. */
  internal fun build(): String = httpBuilder.build().toString()
}
