/*
 * Argument check: a false condition throws IllegalArgumentException with String.valueOf(message).
 */
package com.google.android.gms.common.internal;

/**
 * 参数检查。
 */
public final class n
{
  public static void a(boolean condition, Object message)
  {
    if (!condition) {
      throw new IllegalArgumentException(String.valueOf(message));
    }
  }
}
