package com.zendevia.oto.common.util

/**
 * Formats a time value to a human-readable string.
 */
interface TimeFormatter {
  /**
   * Returns the string representation of [time].
   *
   * @param time The time to format.
   * @return The formatted time string.
   */
  fun format(time: Long): String
}
