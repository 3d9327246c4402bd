/*
 * Gives the utility library's classes names in this package through type aliases, and wraps its
 * shared Gson in an object whose members each forward to it.
 */
package com.velsalin.library.third_party_utils.commons

import com.blankj.utilcode.util.GsonUtils as UtilGson

// The relocated names of AndroidUtilCode (com.blankj:utilcodex), served by Maven.
typealias AppUtils = com.blankj.utilcode.util.AppUtils
typealias BarUtils = com.blankj.utilcode.util.BarUtils
typealias CacheDiskStaticUtils = com.blankj.utilcode.util.CacheDiskStaticUtils
typealias FileUtils = com.blankj.utilcode.util.FileUtils
typealias ImageUtils = com.blankj.utilcode.util.ImageUtils
typealias KeyboardUtils = com.blankj.utilcode.util.KeyboardUtils
typealias ScreenUtils = com.blankj.utilcode.util.ScreenUtils
typealias ToastUtils = com.blankj.utilcode.util.ToastUtils
typealias Utils = com.blankj.utilcode.util.Utils

// Callers also read the shared Gson as a property.
object GsonUtils {
    /**
     * JvmName keeps this getter from compiling to getGson(), which would clash with the function
     * below on the JVM.
     */
    val gson: com.google.gson.Gson @JvmName("gson") get() = UtilGson.getGson()
    fun getGson(): com.google.gson.Gson = UtilGson.getGson()
    fun toJson(any: Any?): String = UtilGson.toJson(any)
    fun <T> fromJson(json: String?, type: Class<T>): T? = UtilGson.fromJson(json, type)
}
