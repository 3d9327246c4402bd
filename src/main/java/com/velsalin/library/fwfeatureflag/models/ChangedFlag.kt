/*
 * Pairs a flag key with its new Value and a nullable old Value.
 */
package com.velsalin.library.fwfeatureflag.models

data class ChangedFlag(val key: String, val oldValue: Value?, val newValue: Value)
