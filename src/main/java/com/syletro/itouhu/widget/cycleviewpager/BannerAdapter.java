/*
 * Supplies the pager's ImageView list to the ViewPager as pages. Each view is added to the
 * container when its page is instantiated and removed when the page is destroyed, and a click
 * listener is attached whenever the pager has one.
 */
package com.syletro.itouhu.widget.cycleviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class BannerAdapter extends PagerAdapter {

    final CycleViewPager pager;

    private BannerAdapter(CycleViewPager pager) {
        super();
        this.pager = pager;
    }

    BannerAdapter(CycleViewPager pager, byte unused) {
        this(pager);
    }

    @Override
    public final Object instantiateItem(ViewGroup view, int position) {
        ImageView imageView = this.pager.views.get(position);

        if (this.pager.listener != null) {
            // A new listener is made per instantiation, and it reads the pager's current position
            // at click time, not this position.
            imageView.setOnClickListener(new BannerClickListener(this));
        }

        view.addView(imageView);

        return imageView;
    }

    @Override
    public final int getCount() {
        return this.pager.views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt whenever notifyDataSetChanged
        // is called.
        return -2;
    }
}
