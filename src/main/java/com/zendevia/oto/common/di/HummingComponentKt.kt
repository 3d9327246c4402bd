/*
 * Builds components from lambdas and installs them: each component configures one shared
 * ConfigBuilder, whose compiled config then runs against Humming.
 */
@file:JvmName("HummingComponentKt")

package com.zendevia.oto.common.di

fun hummingComponent(block: ConfigBuilder.() -> Unit): HummingComponent = object : HummingComponent {
    override fun configure(
        builder: ConfigBuilder
    ) {
        builder.block()
    }
}

fun Humming.installComponents(vararg components: HummingComponent) = ConfigBuilder().apply {
    components.forEach { it.configure(this) }
}.compileConfig().invoke(this)
