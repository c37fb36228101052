/*
 * Base for certificate-hash holders: the constructor requires exactly 25 bytes and caches their
 * content hash for hashCode, while equals compares whatever byte arrays each subclass returns from
 * a().
 */
package com.google.android.gms.common;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class f {
    private int a;

    protected f(byte[] hashBytes) {
        boolean validLength = true;
        if (hashBytes.length != 25) {
            validLength = false;
        }
        com.google.android.gms.common.internal.n.a(validLength, "cert hash data has incorrect length");
        this.a = Arrays.hashCode(hashBytes);
    }

    protected static byte[] a(String str) {
        try {
            // ISO-8859-1 maps each char in the range 0 to 255 to exactly one byte.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support ISO-8859-1, so this branch is not expected to be
            // reached.
            throw new AssertionError(e);
        }
    }

    // Certificate bytes that equals() compares.
    abstract byte[] a();

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof f)) {
            return false;
        }
        return Arrays.equals(a(), ((f) obj).a());
    }

    @Override
    public int hashCode() {
        return this.a;
    }
}
