/*
 * Wraps a dynamically typed value as one of six variants. The as-accessors unwrap the Bool, Number
 * and Str variants and throw IllegalArgumentException when the instance holds any other variant.
 */
package com.velsalin.library.fwfeatureflag.models

sealed class Value {
    object Null : Value()
    data class Bool(val value: Boolean) : Value()
    data class Number(val value: Double) : Value()
    data class Str(val value: String) : Value()
    data class Array(val value: List<Any>) : Value()
    data class Object(val value: Map<String, Any>) : Value()

    /**
     * Array, Object and Null have no accessor, so callers must match on the subclass to read them.
     */
    fun asBool(): Boolean {
        if (this is Bool) {
            return this.value
        } else {
            throw IllegalArgumentException("Wrong type")
        }
    }
    fun asNumber(): Double {
        if (this is Number) {
            return this.value
        } else {
            throw IllegalArgumentException("Wrong type")
        }
    }
    fun asString(): String {
        if (this is Str) {
            return this.value
        } else {
            throw IllegalArgumentException("Wrong type")
        }
    }
}
