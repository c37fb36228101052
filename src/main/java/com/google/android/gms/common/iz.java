/*
 * Extends fg: the constructor forwards its bytes to super, and b returns whatever f.a gives back.
 */
package com.google.android.gms.common;

final class iz extends fg {
    iz(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
