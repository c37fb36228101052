/*
 * Extends fg, handing the constructor's bytes to super and overriding b to return f.a's result.
 */
package com.google.android.gms.common;

final class k extends fg {
    k(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
