/*
 * Backs a Moments image grid. The constructor copies each thumbnail URL into imageUrls and the
 * artwork URL at the same index into thumbUrls, and getView loads the thumbnail for each cell. A
 * tap on a loaded image reports its position and the artwork URL list to the MomentsGridListener
 * set through setListener. A null item list gives an empty grid.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.ArtworkItem;
import com.syletro.itouhu.ui.item.ThumbnailItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: for Moments each item grid view
 */
public class MomentsGridAdapter extends BaseAdapter {
	private Context context;
	private List<ThumbnailItem> items;
	private ArrayList<String> imageUrls = null;
	/**
	 * Holds the artwork URLs, index for index with imageUrls. It stays null when items is null,
	 * and it is the list handed to the click callback.
	 */
	ArrayList<String> thumbUrls = null;	
	MomentsGridListener listener = null;
	private final String tag = MomentsGridAdapter.class.getSimpleName();
	
	public MomentsGridAdapter(Context context, List<ThumbnailItem> items, List<ArtworkItem> artworks) {
		this.context = context;
		this.items = items;
		// artworks must hold at least as many entries as items, because the same loop counter
		// indexes both.
		if (items == null) {
			imageUrls = null;
		} else {
			imageUrls = new ArrayList<String>();
			thumbUrls = new ArrayList<String>();
			for(int i=0; i<items.size(); ++i) {
				imageUrls.add(items.get(i).getThumbnail());
				thumbUrls.add(artworks.get(i).getArtwork());
			}
		}
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MomentsGridViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.moments_item_gridview_item, null);
			holder = new MomentsGridViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MomentsGridViewHolder) convertView.getTag();
		}
		
		// A null URL hides the cell image.
		if (imageUrls == null || imageUrls.get(position) == null) {
			holder.image.setVisibility(View.GONE);
			return convertView;
		}
		
		String imageUrl = imageUrls.get(position);
		// With exactly one image, a tap goes through SingleImageClickListener; with several, it
		// goes through MomentsImageClickListener. Both report the same position and artwork list,
		// and in both cases singleImage stays hidden while image shows the thumbnail. For example,
		// a two-item grid takes the second branch for both cells.
		if ((!TextUtils.isEmpty(imageUrl)) && (getCount() == 1)) {
			holder.image.setVisibility(View.VISIBLE);
			holder.singleImage.setVisibility(View.GONE);
			NetworkUtils.loadMomentsImage(this.context, imageUrl, holder.image);
			holder.image.setOnClickListener(new SingleImageClickListener(this, position));
			return convertView;
		}

		if ((!TextUtils.isEmpty(imageUrl)) && (getCount() > 1)) {
			holder.image.setVisibility(View.VISIBLE);
			holder.singleImage.setVisibility(View.GONE);
			NetworkUtils.loadMomentsImage(this.context, imageUrl, holder.image);
			holder.image.setOnClickListener(new MomentsImageClickListener(this, position));
			return convertView;
		}
		
		// An empty URL falls through both branches and hides the cell.
		holder.image.setVisibility(View.GONE);
		return convertView;
	}
	
	  /**
	   * 设置Moments Grid View事件监听器
	   * @param listener
	   */
	  public final void setListener(final MomentsGridListener listener) {
	      this.listener = listener;
	  }

}
