package com.zendevia.oto.socket;

/** IDs of resources */
public final class R {
  private R() {}
}
