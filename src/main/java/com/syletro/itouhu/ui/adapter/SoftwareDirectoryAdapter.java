/*
 * Lists software directory entries with a letter header above the first entry of each letter. The
 * SectionIndexer methods use the upper-cased first character of each entry's pinyin letter as the
 * section number, and getView compares a row's position with the first position of its section to
 * decide whether to show the header. Headers group entries correctly only if the list is already
 * ordered by letter.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.SoftwareDirectory;

import java.util.List;

public final class SoftwareDirectoryAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<SoftwareDirectory> items = null;

    public SoftwareDirectoryAdapter(Context context, List<SoftwareDirectory> data) {
        this.context = context;
        this.items = data;
    }

    /**
     * Clears and refills the held list in place, so anyone holding that list, for example through
     * getItems, sees the new entries.
     */
    public final void setItems(List<SoftwareDirectory> data) {
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    public final SoftwareDirectory getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Returns the held list itself, so changes made through it affect the adapter and need
     * notifyDataSetChanged to show.
     */
    public final List<SoftwareDirectory> getItems() {
        return this.items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final SoftwareDirectory directory = this.items.get(position);

        // 下面是 Holder 模式
        // 一般的 listView 都会重用 convertView，这样就不太需要每次 new viewHolder
        DirectoryItemHolder holder;
        if (convertView == null) {
            holder = new DirectoryItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.software_directory_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.software_directory_item_sw_name_text);
            holder.letterView = (TextView) convertView.findViewById(R.id.software_directory_item_letter_text);
            convertView.setTag(holder);
        } else {
            holder = (DirectoryItemHolder) convertView.getTag();
        }

        // 如果是第一次出现的字母，则显示字母名称，否则隐藏居于list的头部
        // getPositionForSection(section) 方法作用是获取指定字母的 position,然后一对比，就决定是否显示字符了
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(directory.getPinyinLetter());
        } else {
            // GONE rather than INVISIBLE, so rows without a header take no extra space.
            holder.letterView.setVisibility(View.GONE);
        }

        holder.nameView.setText(this.items.get(position).getName());
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Section is the char code of the upper-cased first character of getFirstLetter(), e.g. "B" gives 66.
        // It is 0 for an empty list or a position past the end.
        return items != null && !items.isEmpty() && position < items.size() ?
                items.get(position).getPinyinLetter().toUpperCase().charAt(0) : 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first index whose letter matches, or -1 if none; this
        // scan runs for every row drawn.
        for (int i = 0; i < this.getCount(); i++) {
            char sortStr = items.get(i).getPinyinLetter().toUpperCase().charAt(0);
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so no section labels are offered to a fast-scroll indexer.
        return null;
    }

}
