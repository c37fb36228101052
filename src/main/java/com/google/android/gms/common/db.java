/*
 * Final fg subclass: the constructor forwards its bytes to fg, and b() is overridden to return
 * f.a's output.
 */
package com.google.android.gms.common;

/**
 * 字节数组的持有对象（扩展）。
 *
 */
final class db
  extends fg
{
  db(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected final byte[] b()
  {
    return f.a("");
  }
}
