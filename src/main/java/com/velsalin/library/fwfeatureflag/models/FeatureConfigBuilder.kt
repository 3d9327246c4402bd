package com.velsalin.library.fwfeatureflag.models

/**
 * A builder when you need to construct the [FeatureConfig] one entry at a time.
 */
class FeatureConfigBuilder {
    private val attributes: MutableMap<String, Value> = mutableMapOf()

    /**
     * Sets the attribute value in this config under the given name.
     * @returns always true
     */
    fun trySetValue(
        name: String,
        value: Value
    ): Boolean {
        // Replaces any earlier value with the same name.
        attributes[name] = value
        return true
    }

    fun build() = FeatureConfig(attributes)
}
