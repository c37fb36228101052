/*
 * Hands its bytes to fg's constructor; b returns f.a of a fixed string.
 */
package com.google.android.gms.common;

final class gm extends fg {
  gm(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return f.a("");
  }
}
