/*
 * Gson type token that captures the nullable PageViewsPayload type for deserialization.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.PageViewsPayload
import com.google.gson.reflect.TypeToken

private class PageViewsPayloadType : TypeToken<PageViewsPayload?>()
