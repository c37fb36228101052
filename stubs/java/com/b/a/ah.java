/*
 * Stand-in for the image loader's network/disk cache policy under the obfuscated name
 * com.b.a.ah; each constant maps to the Picasso 2.5.2 NetworkPolicy of the same name.
 */
package com.b.a;

public enum ah {
    /** Skips the disk cache and goes to the network (NetworkPolicy.NO_CACHE). */
    NO_CACHE
}
