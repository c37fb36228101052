/*
 * Empty interface with no methods; implementing it adds only a type.
 */
package com.syletro.itouhu.ui.fragment;

public interface CareerMarker {
}
