/*
 * Feeds a list of BankItem cards to a list view, one card row per entry. getCount, getItem and
 * getItemId all go through getCard. getView keeps the row's child views in a holder stored as the
 * view's tag, so recycled rows skip the lookups. Each bound row gets an alternating background
 * color and a masked account number built from the item's bank address.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.BankItem;

import java.util.List;

public final class BankCardAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<BankItem> cards;

	public BankCardAdapter(Context context, List<BankItem> cards) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cards = cards;
	}

	@Override
	public final int getCount() {
		return cards != null ? cards.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getCard(position);
	}

	public final BankItem getCard(int position) {
		return cards != null ? cards.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// The item's bank id serves as the row id, so getCard must return a card for any position
		// below getCount.
		return getCard(position).getBankId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CardHolder holder = new CardHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bankcard_list_item, null);
			holder.card = (CardView) convertView.findViewById(R.id.bankcard_item_cardview);
			holder.icon = (ImageView) convertView.findViewById(R.id.bankcard_item_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.bankcard_item_bank_name);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.bankcard_item_account_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.bankcard_item_account_post_four_number);
			holder.statusText = (TextView) convertView.findViewById(R.id.bankcard_item_account_post_three_number);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder built when it was inflated, so the fresh
			// holder made above is dropped.
			holder = (CardHolder) convertView.getTag();
		}

		BankItem bank = getCard(position);

		if (bank != null) {
			// Even positions get the blue background and odd ones gold, e.g. rows 0, 1, 2 come out
			// blue, gold, blue.
			if (position % 2 == 0) {
				holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.default_bankcard_blue_bg_color));
			} else {
				holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.default_bankcard_gold_bg_color));
			}
			holder.icon.setImageDrawable(bank.getIcon());
			holder.titleText.setText(bank.getName());
			holder.subtitleText.setText(bank.getAccountName());
			String address = bank.getBankAddress();
			int len = address.length();
			// A 16-character address shows only its last four characters (substring(12)) and hides
			// the second field. Any other length shows four asterisks plus its last three
			// characters, or the whole address when it is shorter than three, e.g. length 2 gives
			// substring(0). The address must not be null.
			if (len == 16) {
				holder.statusText.setVisibility(View.GONE);
				holder.infoText.setText(address.substring(len - 4));
			} else {
				holder.infoText.setText("****");
				holder.statusText.setText(address.substring(Math.max(0, len - 3)));
				// Visibility is restored because a recycled row may have had this field hidden by
				// a 16-character address.
				holder.statusText.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

}
