/*
 * Each language pairs a language code and region with a raw string value.
 */
package com.velsalin.library.camera.account.vm

enum class DisplayLanguage(val lang: String, val region: String, val rawValue: String) {
    English("en", "US", "english"),
    ChineseSimplified("zh", "CN", "chinese_simplified"),
    ChineseTraditional("zh", "TW", "chinese_traditional"),
}
