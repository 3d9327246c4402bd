/*
 * Declares a file-private log tag named after the config fragment.
 */
package com.velsalin.camera.livestream.config

private  val TAG = "PremiumConfigAndControlFragment"
