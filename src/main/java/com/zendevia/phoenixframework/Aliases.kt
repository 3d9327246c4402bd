package com.zendevia.phoenixframework

/** The relocated copy of JavaPhoenixClient (org.phoenixframework), served as com.github.dsrees:JavaPhoenixClient. */
typealias Message = org.phoenixframework.Message
