/*
 * Passes its bytes to fg's constructor and overrides b to return f.a of a fixed string.
 */
package com.google.android.gms.common;

final class gq extends fg {
  gq(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return f.a("");
  }
}
