/*
 * Passes its bytes to fg's constructor and overrides b() to return f.a's result for a fixed string
 * argument.
 */
package com.google.android.gms.common;

final class gj
extends fg {
    gj(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
