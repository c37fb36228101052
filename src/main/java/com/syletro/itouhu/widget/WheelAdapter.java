package com.syletro.itouhu.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
	public abstract int getItemsCount();
	
    /**
     * Returns the view for the item at index. convertView is an earlier view that may be reused,
     * and parent is the view it will be attached to.
     */
    public abstract View getView(int index, View convertView, ViewGroup parent);
    
    /**
     * Gets empty item view
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    public abstract View getEmptyView(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param dataSetObserver dataSetObserver the object that gets notified when the data set changes.
     */
    public abstract void registerObserver(DataSetObserver dataSetObserver);

    /**
     * Unregister an observer that has previously been registered with this adapter via registerObserver.
     * @param dataSetObserver the object to unregister.
     */
    public abstract void unregisterObserver(DataSetObserver dataSetObserver);
}
