/*
 * Abstract base for device controllers like MicrophoneController; adds no members to Controller.
 */
package com.zendevia.oto.vcc

abstract class DeviceController : Controller()
