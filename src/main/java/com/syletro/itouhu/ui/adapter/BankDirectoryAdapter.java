/*
 * Feeds a ListView with bank rows from a list of LetterIndexedItem, each row showing an icon and a
 * name, plus the letter as a header on the first row of its letter group. The list is kept by
 * reference, so callers who change it must refresh the view themselves. getView finds header rows
 * by turning a position into a letter code with getLetterCode and asking getPositionForLetter for
 * the first row with that code.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.LetterIndexedItem;

import java.util.List;

/**
 * 银行列表 adapter
 *
 */
public final class BankDirectoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<LetterIndexedItem> items;

	public BankDirectoryAdapter(Context context, List<LetterIndexedItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final  int getCount() {
		return this.items.size();
	}

	public final LetterIndexedItem getItemAt(final int position) {
		return this.items.get(position);
	}

	public final  List<LetterIndexedItem> getItems() {
		return this.items;
	}

	@Override
	public final  long getItemId(final int position) {
		return (long) position;
	}

	@Override
	public final  Object getItem(final int position) {
		return this.getItemAt(position);
	}


	/**
	 * Returns the char value of the item's first letter character, or 0 when the list is null,
	 * empty, or position is at or past the end.
	 */
	public final int getLetterCode(final int position) {
		if (null != this.items && !this.items.isEmpty() && position < this.items.size()) {
			return this.items.get(position).getLetter().charAt(0);
		} else {
			return 0;
		}
	}

	/**
	 * Scans from the start and compares the upper-cased first letter of each item, returning the
	 * first match or -1. With letters A, A, B, the code for B gives 2.
	 */
	public final  int getPositionForLetter(final int letter) {
		for (int index = 0; index < this.getCount(); index++) {
			final LetterIndexedItem item = this.items.get(index);
			final char firstChar = item.getLetter().toUpperCase().charAt(0);
			if (firstChar == letter) {
				return index;
			}
		}
		return -1;
	}


	@Override
	public final  View getView(final int position, View convertView, final ViewGroup parent) {
		final LetterIndexedItem item = this.items.get(position);
		ItemHolder holder = null;

		// A new row is inflated and tagged with its ItemHolder once; a recycled row reuses the
		// holder from its tag and skips findViewById.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = this.inflater.inflate(R.layout.bank_directory_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.bank_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.bank_item_name);
			holder.letterText = (TextView) convertView.findViewById(R.id.bank_item_letter_text);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// only the first item of each letter shows the letter header
		if (position == this.getPositionForLetter(this.getLetterCode(position))) {
			holder.letterText.setVisibility(View.VISIBLE);
			holder.letterText.setText(item.getLetter());
		} else {
			holder.letterText.setVisibility(View.GONE);
		}

		// setBackground exists from API 16; older platforms fall back to the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			holder.icon.setBackground(item.getIcon());
		} else {
			holder.icon.setBackgroundDrawable(item.getIcon());
		}
		holder.name.setText(this.items.get(position).getName());
		return convertView;
	}
}
