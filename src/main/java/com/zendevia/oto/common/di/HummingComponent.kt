package com.zendevia.oto.common.di

/**
 * Base interface for all components that install dependencies into a Humming context.
 *
 * Components implement this interface to register their dependencies and configurations.
 * Each component is installed into the Humming context (see installComponents),
 * ensuring all registered dependencies are available application-wide.
 */
interface HummingComponent {

    /**
     * Configures the component and registers dependencies into the given Humming registry.
     */
    fun configure(
        builder: ConfigBuilder
    )
}
