/*
 * Declares an empty public interface; implementing it adds no methods and no behavior.
 */
package com.syletro.itouhu.ui.fragment;

public interface EmptyMarkerInterface {
}
