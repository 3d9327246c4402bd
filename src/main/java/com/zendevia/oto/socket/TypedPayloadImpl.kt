/*
 * Plain holder returned by TypedPayload's factory, and parsing relies only on payloadType.
 */
package com.zendevia.oto.socket

import java.lang.reflect.Type

class TypedPayloadImpl<T>(override val event: String, override val payloadType: Type) : TypedPayload<T>
