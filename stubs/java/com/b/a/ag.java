/*
 * Stand-in for the image loader's memory cache policy under the obfuscated name com.b.a.ag;
 * each constant maps to the Picasso 2.5.2 MemoryPolicy of the same name.
 */
package com.b.a;

public enum ag {
    /** Skips the memory cache lookup (MemoryPolicy.NO_CACHE). */
    NO_CACHE
}
