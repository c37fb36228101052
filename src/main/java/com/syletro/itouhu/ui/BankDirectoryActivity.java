/*
 * Letter-indexed list of banks. onCreate builds LetterIndexedItems from three parallel resource
 * arrays: names, abbreviations and icons. It sorts them with NameComparator and hands them to
 * BankDirectoryAdapter for the ListView. A SideBar, paired with a letter-notice TextView, reports
 * letter changes to a section listener, and the item-click and scroll listeners each receive this
 * activity. The package-visible list, letter views and selectedIndex sit alongside those listeners
 * in the same package.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.BankDirectoryAdapter;
import com.syletro.itouhu.ui.item.LetterIndexedItem;
import com.syletro.itouhu.widget.sort.NameComparator;
import com.syletro.itouhu.widget.sort.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BankDirectoryActivity extends BaseActivity {
    private static final String TAG = BankDirectoryActivity.class.getSimpleName();

    private Context context;

    private List<LetterIndexedItem> items;

    private SideBar sideBar;
    private TextView letterNotice;

    LinearLayout letterLayout;
    TextView letterText;

    BankDirectoryAdapter adapter;
    ListView listView;
    /**
     * -1 before any item has been selected.
     */
    int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_directory);

        initCommonActionBar();

        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        ApplicationManager.getInstance().addActivity(this);

        context = this;

        actionBarTitle.setText(R.string.title_bank_directory);

        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);

        leftHotArea.setOnClickListener(new BankDirectoryCancelListener(this));

        sideBar = (SideBar) findViewById(R.id.bank_directory_side_bar);
        letterNotice = (TextView) findViewById(R.id.bank_directory_side_bar_letter_notice);
        listView = (ListView) findViewById(R.id.bank_directory_sort_list_view);
        letterLayout = (LinearLayout) findViewById(R.id.bank_directory_letter_layout);
        letterText = (TextView) findViewById(R.id.bank_directory_letter_text);

        setupRootView(findViewById(R.id.bank_directory_root_view));

        final NameComparator nameComparator = new NameComparator();
        // 设置右侧触摸监听
        sideBar.setLetterNotice(letterNotice);
        sideBar.setOnLetterChangedListener(new BankDirectorySectionListener(this));

        // ListView列表项的点击事件
        listView.setOnItemClickListener(new BankDirectoryItemClickListener(this));
        listView.setOnScrollListener(new BankDirectoryScrollListener(this));

        String[] directoryItemName = getResources().getStringArray(R.array.bank_item_name);
        String[] directoryItemIndex = getResources().getStringArray(R.array.bank_item_abbreviation);
        TypedArray directoryItemIcon = getResources().obtainTypedArray(R.array.bank_item_icon);

        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        // The three arrays are read by the same index, and the loop is bounded by the names array.
        // The abbreviation and icon arrays therefore need at least as many entries. A missing icon
        // entry gives resource id 0, which getDrawable rejects with Resources.NotFoundException.
        for (int i = 0; i < directoryItemName.length; i++) {
            LetterIndexedItem item;
            // On Lollipop and later, the theme-aware overload is used with a null theme; older
            // versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item = new LetterIndexedItem(getResources().
                        getDrawable(directoryItemIcon.getResourceId(i, 0), null),
                        directoryItemName[i],
                        directoryItemIndex[i]);
            } else {
                item = new LetterIndexedItem(getResources().
                        getDrawable(directoryItemIcon.getResourceId(i, 0)),
                        directoryItemName[i],
                        directoryItemIndex[i]);
            }


            items.add(item);
        }
        // Released only after the loop, because getResourceId must not be called on a recycled
        // TypedArray.
        directoryItemIcon.recycle();

        // Sorting happens after all items are built, so list positions follow the comparator order
        // rather than the order of the resource arrays.
        Collections.sort(items, nameComparator);

        adapter = new BankDirectoryAdapter(context, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);
    }
}
