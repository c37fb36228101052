/*
 * Hands the given bytes to fg's constructor; b() returns f.a's result.
 */
package com.google.android.gms.common;

final class fz extends fg {
    fz(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
