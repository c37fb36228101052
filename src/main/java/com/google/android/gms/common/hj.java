/*
 * Hands its constructor bytes to fg unchanged and overrides b to return whatever array f.a
 * produces.
 */
package com.google.android.gms.common;

final class hj extends fg {

  hj(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] b() {
    return f.a("");
  }
}
