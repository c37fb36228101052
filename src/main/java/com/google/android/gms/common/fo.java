/*
 * Subclass of fg that passes its bytes to fg and overrides b.
 */
package com.google.android.gms.common;

final class fo extends fg {
    fo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
