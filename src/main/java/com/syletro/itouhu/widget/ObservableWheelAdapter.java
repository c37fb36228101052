/*
 * Base wheel adapter that keeps a lazily created list of DataSetObservers and by default supplies
 * no empty view.
 */
package com.syletro.itouhu.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableWheelAdapter implements WheelAdapter {

    /**
     * Null until the first registration, so unregistering before then does nothing. A duplicate
     * registration is stored again, and remove drops only the first match.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public final void registerObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public final void unregisterObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
