/*
 * Abstract screen-sharing controller deriving from Controller directly, not DeviceController,
 * adding nothing.
 */
package com.zendevia.oto.vcc

abstract class ScreenSharingController : Controller()
