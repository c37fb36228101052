/*
 * Builds banner ImageViews by inflating the shared item layout and having Picasso load either a
 * URL or a drawable resource into it. The URL overloads treat a null, empty or space-prefixed
 * address as missing.
 */
package com.syletro.itouhu.widget.cycleviewpager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syletro.itouhu.R;

/**
 * 轮播图view工厂
 */
public final class BannerViewFactory {

    /**
     * 根据图片地址创建banner view，地址为空时显示默认图
     */
    public static ImageView createBannerView(Context context, String adUrl, int defaultRes) {
        View v = LayoutInflater.from(context).inflate(R.layout.cycle_viewpager_banner_item, null);

        // The cast requires the layout's root element to be an ImageView; any other root throws
        // ClassCastException here.
        ImageView img = (ImageView) v;

        if (TextUtils.isEmpty(adUrl) || adUrl.startsWith(" ")) {
            Picasso.with(context)
                    .load(defaultRes)
                    .into(img);
        } else {
            // The default image shows while loading and replaces the picture if the download
            // fails.
            Picasso.with(context)
                    .load(adUrl)
                    .placeholder(defaultRes)
                    .error(defaultRes)
                    .into(img);
        }

        return img;
    }

    /**
     * 根据图片地址创建banner view
     */
    public static ImageView createBannerView(Context context, String adUrl) {
        View v = LayoutInflater.from(context).inflate(R.layout.cycle_viewpager_banner_item, null);

        ImageView img = (ImageView) v;

        // Without a usable address nothing is loaded, so the view keeps only what the layout gives
        // it, with no placeholder.
        if (!TextUtils.isEmpty(adUrl) && !adUrl.startsWith(" ")) {
            Picasso.with(context)
                    .load(adUrl)
                    .into(img);
        }

        return img;
    }

    /**
     * 根据资源id创建banner view
     */
    public static ImageView createBannerView(Context context, int drawResId) {
        View v = LayoutInflater.from(context).inflate(R.layout.cycle_viewpager_banner_item, null);

        ImageView img = (ImageView) v;

        Picasso.with(context)
                .load(drawResId)
                .into(img);

        return img;
    }
}
