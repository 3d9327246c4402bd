package com.zendevia.oto.common.di.annotation

/**
 * marks the constructor to be used for instantiating the implementation class.
 */
@Target(AnnotationTarget.CONSTRUCTOR)
@PublishedApi
internal annotation class Inject
