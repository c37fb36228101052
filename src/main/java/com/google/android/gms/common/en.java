/*
 * Subclass of fg that passes its bytes upward and overrides b.
 */
package com.google.android.gms.common;

final class en extends fg {
    en(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
