/*
 * Selects which broadcast client the factory builds, basic or premium.
 */
package com.velsalin.broadcast.core

enum class ClientType {
    BASIC,
    PREMIUM
}
