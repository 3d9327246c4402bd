package com.velsalin.library.camera;

/**
 * Variable ids used by the bindings; 0 (_all) stands for every variable. The ids are the app's merged
 * ones, as in videocreation's BR.
 */
public class BR {
  public static final int _all = 0;
  public static final int captureViewModel = 1;
  public static final int qrCodeState = 2;
  public static final int qrCodeViewModel = 3;
}
