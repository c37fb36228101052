package com.syletro.itouhu.widget.cycleviewpager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.b.a.al;
import com.syletro.itouhu.R;

/**
 * 轮播图view工厂
 */
public final class BannerViewFactory {

    /**
     * 根据图片地址创建banner view，地址为空时显示默认图
     */
    public static ImageView createBannerView(Context context, String adUrl, int defaultRes) {
        // The banner item layout must have an ImageView as its root, since the inflated view is
        // cast directly.
        View v = LayoutInflater.from(context).inflate(R.layout.cycle_viewpager_banner_item, null);

        ImageView img = (ImageView) v;

        // An empty address, or one starting with a space, counts as missing and shows defaultRes
        // instead.
        if (TextUtils.isEmpty(adUrl) || adUrl.startsWith(" ")) {
            al.a(context)
                    .a(defaultRes)
                    .a(img);
        } else {
            al.a(context)
                    .a(adUrl)
                    .a(defaultRes)
                    .b(defaultRes)
                    .a(img);
        }

        return img;
    }

    /**
     * 根据图片地址创建banner view
     */
    public static ImageView createBannerView(Context context, String adUrl) {
        View v = LayoutInflater.from(context).inflate(R.layout.cycle_viewpager_banner_item, null);

        ImageView img = (ImageView) v;

        // With a missing address the ImageView is returned with no image set.
        if (!TextUtils.isEmpty(adUrl) && !adUrl.startsWith(" ")) {
            al.a(context)
                    .a(adUrl)
                    .a(img);
        }

        return img;
    }

    /**
     * 根据资源id创建banner view
     */
    public static ImageView createBannerView(Context context, int drawResId) {
        View v = LayoutInflater.from(context).inflate(R.layout.cycle_viewpager_banner_item, null);

        ImageView img = (ImageView) v;

        al.a(context)
                .a(drawResId)
                .a(img);

        return img;
    }
}
