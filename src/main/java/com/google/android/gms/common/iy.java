/*
 * Extends fg, passing the constructor's bytes straight to super and overriding b to return f.a's
 * result.
 */
package com.google.android.gms.common;

final class iy extends fg {
    iy(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
