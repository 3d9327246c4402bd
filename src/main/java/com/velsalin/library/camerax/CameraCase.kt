/*
 * Lists the four use case kinds a camera proxy can bind.
 */
package com.velsalin.library.camerax

enum class CameraCase {

  Preview,
  ImageCapture,
  VideoCapture,
  ImageAnalysis
}
