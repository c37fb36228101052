/*
 * Holds the two image views of a Moments grid cell. The constructor looks them up from the
 * inflated cell layout, and the adapter reuses them through the view's tag.
 */
package com.syletro.itouhu.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.syletro.itouhu.R;

final class MomentsGridViewHolder {

    ImageView image;
    ImageView singleImage;
    
    final MomentsGridAdapter adapter;  	
	
    MomentsGridViewHolder(MomentsGridAdapter adapter, View view) {
        this.adapter = adapter;
        
        image = (ImageView)view.findViewById(R.id.moments_item_image);
        singleImage = (ImageView)view.findViewById(R.id.moments_item_image_only_one);
    }
}
