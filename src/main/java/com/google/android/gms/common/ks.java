/*
 * Subclass of fg that passes its constructor bytes to the superclass and overrides b with the
 * result of f.a.
 */
package com.google.android.gms.common;

final class ks extends fg {
    @Override
    protected final byte[] b() {
        return f.a("");
    }

    ks(byte[] bytes) {
        super(bytes);
    }
}
