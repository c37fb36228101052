package com.google.android.gms.common;

final class r extends fg {
    r(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a("");
    }
}
