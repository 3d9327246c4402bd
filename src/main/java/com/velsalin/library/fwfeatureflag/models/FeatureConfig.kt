/*
 * Holds feature flags as a mutable map from key to Value. The typed getters fall back to a default
 * when a key is absent. Writes come in two modes: store overwrites existing keys, and tryStore
 * only adds keys not yet present. Both modes work for single entries and for whole configs.
 */
package com.velsalin.library.fwfeatureflag.models

/**
 * Configuration object. You can easily construct your own, but most of the time you'll use
 *  the one provided by the built-in providers.
 */
class FeatureConfig(private val attributes: MutableMap<String, Value> = mutableMapOf()) {

    /**
     * Returns the backing map itself rather than a copy, so later stores show through it.
     */
    val all: Map<String, Value>
        get() = attributes

    override fun toString(): String {
        val builder = StringBuilder()
        attributes?.let {
            for (entry in it.entries) {
                builder.append("key: ${entry.key} value: ${entry.value}")
            }
        }

        return builder.toString()
    }

    fun store(key: String, value: Value) {
        attributes[key] = value
    }

    fun tryStore(key: String, value: Value) {
        if (attributes.containsKey(key)) {
            return
        }
        attributes[key] = value
    }

    /**
     * Inside apply, attributes refers to the argument's map, and its entries are written into this
     * config. Example: with this as {a:1} and the argument as {a:2,b:3}, store gives {a:2,b:3} and
     * tryStore gives {a:1,b:3}.
     */
    fun store(featureConfig: FeatureConfig?) {
        featureConfig?.apply {
            attributes?.let {
                for (entry in it.entries) {
                    this@FeatureConfig.store(entry.key, entry.value)
                }
            }
        }
    }

    fun tryStore(featureConfig: FeatureConfig?) {
        if (featureConfig == null) {
            return
        }

        featureConfig.attributes?.let {
            for (entry in it.entries) {
                if (attributes.containsKey(entry.key)) {
                    continue
                }
                store(entry.key, entry.value)
            }
        }
    }

    /**
     * A key holding a different kind of Value yields defaultValue, just as a missing key does.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return (attributes[key] as? Value.Bool)?.value ?: defaultValue
    }

    fun getNumber(key: String, defaultValue: Double = 0.0): Double {
        return (attributes[key] as? Value.Number)?.value ?: defaultValue
    }

    fun getString(key: String, defaultValue: String = ""): String {
        return (attributes[key] as? Value.Str)?.value ?: defaultValue
    }

    fun getValue(key: String, defaultValue: Value = Value.Null): Value {
        return attributes[key] ?: defaultValue
    }

    fun contains(key: String): Boolean {
        return attributes.contains(key)
    }
}
