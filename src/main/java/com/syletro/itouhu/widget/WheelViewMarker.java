/*
 * An empty interface: implementing it adds a type but no methods.
 */
package com.syletro.itouhu.widget;

public interface WheelViewMarker {

}
