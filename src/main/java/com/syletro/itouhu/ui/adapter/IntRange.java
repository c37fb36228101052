/*
 * Holds a start and an end int, with no setters, plus a reference to the owning HomeAdapter.
 */
package com.syletro.itouhu.ui.adapter;

public final class IntRange {
	final HomeAdapter owner;
	private int end = 0;
	private int start = 0;

	public IntRange(HomeAdapter adapter,int start, int end) {
		this.owner = adapter;
		this.start = start;
		this.end = end;
	}

	public final int getEnd() {
		return this.end;
	}


	public final int getStart() {
		return this.start;
	}

}
