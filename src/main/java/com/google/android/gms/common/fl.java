/*
 * Passes the hash bytes to fg unchanged and implements b() as the ISO-8859-1 bytes of a string
 * constant.
 */
package com.google.android.gms.common;

final class fl extends fg {
    fl(byte[] hashBytes) {
        super(hashBytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
