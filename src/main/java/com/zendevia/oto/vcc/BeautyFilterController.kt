package com.zendevia.oto.vcc

/**
 * Controller for Beauty Filter.
 */
abstract class BeautyFilterController: Controller()
