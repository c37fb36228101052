/*
 * Plain mutable pair of an integer code and a text label; setters store values without checks.
 */
package com.syletro.itouhu.ui.item;

public final class CodeLabelItem {
	
	private int code;
	private String label;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}
}
