/*
 * Subclass of fg that passes its bytes upward and overrides b.
 */
package com.google.android.gms.common;

final class ef extends fg {
    ef(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
