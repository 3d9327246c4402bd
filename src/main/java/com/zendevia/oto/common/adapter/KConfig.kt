/*
 * Holds settings that callers may change: a debug flag, an optional global registration, and the
 * layout and text formatter for debug items.
 */
package com.zendevia.oto.common.adapter

import com.zendevia.oto.common.R

class KConfig {

  var debugModeEnabled: Boolean = false
  var globalRegister: GlobalAdapterRegistration? = null

  var debugItemLayout: Int = R.layout.core_item_debug

  /**
   * The default ignores the change payload.
   */
  var debugItemFormatter: (
      adapter: KAdapter,
      item: Any,
      position: Int,
      changePayload: List<Any>
  ) -> CharSequence = { adapter, item, position, _ ->
    "Can not find holder: " +
        "adapter=${adapter::class.java.simpleName}" +
        "; itemType=${item::class.java}" +
        "; itemValue=$item" +
        "; position=$position"
  }
}
