/*
 * Same shape as l: bytes go to fg, and b() comes from f.a.
 */
package com.google.android.gms.common;

final class q extends fg {
    q(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
