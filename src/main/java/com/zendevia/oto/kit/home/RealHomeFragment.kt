package com.zendevia.oto.kit.home

/**
 * Private to this file, so other files can declare their own TAG.
 */
private const val TAG = "OTO_AGENT-RealHomeFragment"
