package com.velsalin.library.camera.util

/**
 * @description: SharedPreferences
 */
object Storage {

    /**
     * Stays null unless the private setter assigns it. While it is null, each read of
     * defaultSPUtils calls SPUtils.getInstance() again instead of caching the result.
     */
    private var sDefaultSPUtils: SPUtils? = null

    /**
     * Every default-store overload below applies !! to this value. A null here therefore throws a
     * NullPointerException at the call site rather than doing nothing.
     */
    private var defaultSPUtils: SPUtils?
        get() = sDefaultSPUtils ?: SPUtils.getInstance()
        set(defaultSPUtils) {
            sDefaultSPUtils = defaultSPUtils
        }

    /**
     * These shorthand getters delegate to the explicit-SPUtils overloads further down. They
     * resolve the default store at the moment of each call.
     */
    fun getString(key: String): String {
        return getString(key, defaultSPUtils!!)
    }

    /**
     * Only the parameter type separates this from getString(key, spUtils). A null second argument
     * always resolves here, because the SPUtils parameter does not accept null.
     */
    fun getString(key: String, defaultValue: String?): String {
        return getString(key, defaultValue, defaultSPUtils!!)
    }

    fun getInt(key: String): Int {
        return getInt(key, defaultSPUtils!!)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return getInt(key, defaultValue, defaultSPUtils!!)
    }

    fun getLong(key: String): Long {
        return getLong(key, defaultSPUtils!!)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return getLong(key, defaultValue, defaultSPUtils!!)
    }

    fun getFloat(key: String): Float {
        return getFloat(key, defaultSPUtils!!)
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return getFloat(key, defaultValue, defaultSPUtils!!)
    }

    fun getBoolean(key: String): Boolean {
        return getBoolean(key, defaultSPUtils!!)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getBoolean(key, defaultValue, defaultSPUtils!!)
    }

    fun getStringSet(key: String): Set<String> {
        return getStringSet(key, defaultSPUtils!!)
    }

    /**
     * The nullable default is passed on as given. SPUtils.getStringSet decides how a null default
     * becomes the non-null Set<String> that is returned.
     */
    fun getStringSet(key: String, defaultValue: Set<String>?): Set<String> {
        return getStringSet(key, defaultValue, defaultSPUtils!!)
    }

    /**
     * The star projection means callers must cast each value back to the type it was stored with.
     */
    fun getAll(): Map<String, *> {
        return getAll(defaultSPUtils!!)
    }

    /**
     * put string to SharedPreferences with the given `key`.
     *
     * @param key   The key of preference.
     * @param value The preference to put.
     */
    @JvmOverloads
    fun put(key: String, value: String?, spUtils: SPUtils = defaultSPUtils!!) {
        // The spUtils default is evaluated on every call. A store assigned to defaultSPUtils later
        // is therefore picked up without any rebinding.
        spUtils.put(key, value)
    }

    @JvmOverloads
    fun put(
        key: String,
        value: String?,
        isCommit: Boolean,
        spUtils: SPUtils = defaultSPUtils!!
    ) {
        spUtils.put(key, value, isCommit)
    }

    /**
     * Return the string value in SharedPreferences with the given `key`.
     *
     * @param key The key of preference.
     * @return the string value
     */
    fun getString(key: String, spUtils: SPUtils): String {
        return spUtils.getString(key)
    }

    /**
     * Return the string value in SharedPreferences with the given `key`.
     *
     * @param key          The key of preference.
     * @param defaultValue The default value if the preference item does not exist.
     * @return the string value if exists, `defaultValue` otherwise
     */
    fun getString(key: String, defaultValue: String?, spUtils: SPUtils): String {
        return spUtils.getString(key, defaultValue)
    }

    /**
     * put int to SharedPreferences with the given `key`.
     *
     * @param key   The key of preference.
     * @param value The preference to put.
     */
    @JvmOverloads
    fun put(key: String, value: Int, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.put(key, value)
    }

    @JvmOverloads
    fun put(key: String, value: Int, isCommit: Boolean, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.put(key, value, isCommit)
    }

    /**
     * Return the int value in SharedPreferences with the given `key`.
     *
     * @param key The key of preference.
     * @return the int value
     */
    fun getInt(key: String, spUtils: SPUtils): Int {
        return spUtils.getInt(key)
    }

    /**
     * Return the int value in SharedPreferences with the given `key`.
     *
     * @param key          The key of preference.
     * @param defaultValue The default value if the preference item does not exist.
     * @return the int value if exists, `defaultValue` otherwise
     */
    fun getInt(key: String, defaultValue: Int, spUtils: SPUtils): Int {
        return spUtils.getInt(key, defaultValue)
    }

    /**
     * put long to SharedPreferences with the given `key`.
     *
     * @param key   The key of preference.
     * @param value The preference to put.
     */
    @JvmOverloads
    fun put(key: String, value: Long, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.put(key, value)
    }

    @JvmOverloads
    fun put(key: String, value: Long, isCommit: Boolean, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.put(key, value, isCommit)
    }

    /**
     * Return the long value in SharedPreferences with the given `key`.
     *
     * @param key The key of preference.
     * @return the long value
     */
    fun getLong(key: String, spUtils: SPUtils): Long {
        return spUtils.getLong(key)
    }

    /**
     * Return the long value in SharedPreferences with the given `key`.
     *
     * @param key          The key of preference.
     * @param defaultValue The default value if the preference item does not exist.
     * @return the long value if exists, `defaultValue` otherwise
     */
    fun getLong(key: String, defaultValue: Long, spUtils: SPUtils): Long {
        return spUtils.getLong(key, defaultValue)
    }

    /**
     * put float to SharedPreferences with the given `key`.
     *
     * @param key   The key of preference.
     * @param value The preference to put.
     */
    @JvmOverloads
    fun put(key: String, value: Float, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.put(key, value)
    }

    @JvmOverloads
    fun put(
        key: String,
        value: Float,
        isCommit: Boolean,
        spUtils: SPUtils = defaultSPUtils!!
    ) {
        spUtils.put(key, value, isCommit)
    }

    /**
     * Return the float value in SharedPreferences with the given `key`.
     *
     * @param key The key of preference.
     * @return the float value
     */
    fun getFloat(key: String, spUtils: SPUtils): Float {
        return spUtils.getFloat(key)
    }

    /**
     * Return the float value in SharedPreferences with the given `key`.
     *
     * @param key          The key of preference.
     * @param defaultValue The default value if the preference item does not exist.
     * @return the float value if exists, `defaultValue` otherwise
     */
    fun getFloat(key: String, defaultValue: Float, spUtils: SPUtils): Float {
        return spUtils.getFloat(key, defaultValue)
    }

    /**
     * put boolean to SharedPreferences with the given `key`.
     *
     * @param key   The key of preference.
     * @param value The preference to put.
     */
    @JvmOverloads
    fun put(key: String, value: Boolean, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.put(key, value)
    }

    /**
     * Two Booleans appear in a row here: the first is the stored value and the second is isCommit.
     * For example, put(key, true, false) stores true.
     */
    @JvmOverloads
    fun put(key: String, value: Boolean, isCommit: Boolean, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.put(key, value, isCommit)
    }

    /**
     * Return the boolean value in SharedPreferences with the given `key`.
     *
     * @param key The key of preference.
     * @return the boolean value
     */
    fun getBoolean(key: String, spUtils: SPUtils): Boolean {
        return spUtils.getBoolean(key)
    }

    /**
     * Return the boolean value in SharedPreferences with the given `key`.
     *
     * @param key          The key of preference.
     * @param defaultValue The default value if the preference item does not exist.
     * @return the boolean value if exists, `defaultValue` otherwise
     */
    fun getBoolean(key: String, defaultValue: Boolean, spUtils: SPUtils): Boolean {
        return spUtils.getBoolean(key, defaultValue)
    }

    /**
     * put Set<String> to SharedPreferences with the given `key`.
     *
     * @param key   The key of preference.
     * @param value The preference to put.
     */
    @JvmOverloads
    fun put(key: String, value: Set<String>?, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.put(key, value)
    }

    @JvmOverloads
    fun put(
        key: String,
        value: Set<String>?,
        isCommit: Boolean,
        spUtils: SPUtils = defaultSPUtils!!
    ) {
        spUtils.put(key, value, isCommit)
    }

    /**
     * Return the set of string value in SharedPreferences with the given `key`.
     *
     * @param key The key of preference.
     * @return the set of string value
     */
    fun getStringSet(key: String, spUtils: SPUtils): Set<String> {
        return spUtils.getStringSet(key)
    }

    /**
     * Return the set of string value in SharedPreferences with the given `key`.
     *
     * @param key          The key of preference.
     * @param defaultValue The default value if the preference item does not exist.
     * @return the set of string value if exists, `defaultValue` otherwise
     */
    fun getStringSet(key: String, defaultValue: Set<String>?, spUtils: SPUtils): Set<String> {
        return spUtils.getStringSet(key, defaultValue)
    }

    /**
     * Return all values in SharedPreferences.
     *
     * @return all values in SharedPreferences
     */
    fun getAll(spUtils: SPUtils): Map<String, *> {
        return spUtils.all
    }

    /**
     * Return whether the SharedPreferences contains `key`.
     *
     * @param key The key of preference.
     * @return `true`: yes<br></br>`false`: no
     */
    @JvmOverloads
    fun contains(key: String, spUtils: SPUtils = defaultSPUtils!!): Boolean {
        return spUtils.contains(key)
    }

    /**
     * Remove the `key` in SharedPreferences.
     *
     * @param key The key of preference.
     */
    @JvmOverloads
    fun remove(key: String, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.remove(key)
    }

    /**
     * This is the same removal with isCommit forwarded. The shorter remove leaves the choice to
     * SPUtils.remove(key).
     */
    @JvmOverloads
    fun remove(key: String, isCommit: Boolean, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.remove(key, isCommit)
    }

    /**
     * Remove all keys in SharedPreferences.
     */
    @JvmOverloads
    fun clear(spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.clear()
    }

    /**
     * A single Boolean argument always selects this overload, because the other clear takes only
     * an SPUtils.
     */
    @JvmOverloads
    fun clear(isCommit: Boolean, spUtils: SPUtils = defaultSPUtils!!) {
        spUtils.clear(isCommit)
    }
}
