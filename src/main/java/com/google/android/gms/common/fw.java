/*
 * Subclass of fg that forwards its bytes to fg's constructor and overrides b.
 */
package com.google.android.gms.common;

final class fw extends fg {
    fw(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
