/*
 * Plain holder of one card row's views: the card container, an icon and four text views, all
 * public for callers to fill.
 */
package com.syletro.itouhu.ui.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

public final class CardHolder {
    public CardView card;
    public ImageView icon;
    public TextView statusText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView infoText;
}
