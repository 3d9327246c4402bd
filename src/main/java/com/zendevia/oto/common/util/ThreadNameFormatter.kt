/*
 * Contract that maps a Thread to a string; implementations choose the text.
 */
package com.zendevia.oto.common.util

interface ThreadNameFormatter {
  fun format(thread: Thread): String
}
