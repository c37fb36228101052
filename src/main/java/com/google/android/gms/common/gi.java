/*
 * Passes its bytes to fg's constructor and overrides b() to return what f.a gives for a fixed
 * string.
 */
package com.google.android.gms.common;

final class gi
extends fg {
    gi(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
