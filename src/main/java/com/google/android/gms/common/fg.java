/*
 * Adapts a subclass's b() as this certificate holder's bytes accessor a().
 */
package com.google.android.gms.common;

/**
 * 由子类提供证书字节的持有对象。
 */
abstract class fg
  extends f
{
  fg(byte[] bytes)
  {
    super(bytes);
  }

  protected abstract byte[] b();

  @Override
  final byte[] a()
  {
    return b();
  }
}
