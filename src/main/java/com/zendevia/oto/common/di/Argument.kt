package com.zendevia.oto.common.di

/**
 * One named argument for [Humming.visit]; built with `"name" with value`.
 */
data class Argument(val name: String, val value: Any?)
