/*
 * Gives its bytes to fg's constructor; b yields f.a applied to a constant string.
 */
package com.google.android.gms.common;

final class gr extends fg {
  gr(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return f.a("");
  }
}
