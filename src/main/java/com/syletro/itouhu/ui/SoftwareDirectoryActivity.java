/*
 * Lists the software directory with a side bar for picking letters, a sticky letter header and a
 * search box. onCreate starts a background load only when the network is connected, passing the
 * stored directory table version. A successful load gives the list to showSoftwareList, which
 * sorts it, sets the adapter and only then attaches the search listeners. filterSoftwareList
 * depends on allSoftware, adapter, comparator and pinyinConverter all being set first. A failed
 * load goes to onLoadFailed, which shows a toast, sets RESULT_CANCELED and closes the screen.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.data.SoftwareDirectory;
import com.syletro.itouhu.ui.adapter.SoftwareDirectoryAdapter;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.ClearableEditText;
import com.syletro.itouhu.widget.sort.NamedComparator;
import com.syletro.itouhu.widget.sort.PinyinConverter;
import com.syletro.itouhu.widget.sort.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 软件目录界面
 */
public class SoftwareDirectoryActivity extends BaseActivity {

    static final String className = SoftwareDirectoryActivity.class.getSimpleName();
    Context context;
    ListView listView;
    /** The letter layout. */
    LinearLayout letterLayout;
    /** The current letter text. */
    TextView letterText;
    private SideBar sideBar;
    private TextView letterNotice;
    /**
     * Created in showSoftwareList and later refilled by filterSoftwareList through setItems.
     */
    SoftwareDirectoryAdapter adapter;
    /** The search input box. */
    ClearableEditText searchInput;
    /** All software entries. */
    List<SoftwareDirectory> allSoftware;
    /** The load task */
    private AsyncTask<?, ?, Boolean> loadTask;
    /** The sort comparator. */
    NamedComparator comparator;
    /** The pinyin converter. */
    PinyinConverter pinyinConverter;
    int selectedPosition = -1;

    /**
     * Shows a toast for the failed load and closes the directory.
     *
     * @param activity the activity
     */
    static void onLoadFailed(SoftwareDirectoryActivity activity) {
        // The caller receives RESULT_CANCELED, and the screen closes right after the toast.
        ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_get_software_directory_failed));
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    /*
         * (non-Javadoc)
         * @see android.app.Activity#onCreate(android.os.Bundle)
         */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_directory);

        // Service the customized action bar.
        initCommonActionBar();

        // add activity to ApplicationManager's activity queue.
        ApplicationManager.getInstance().addActivity(this);
        context = this;
        actionBarTitle.setText(R.string.title_software_directory);

        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new SoftwareDirectoryCancelListener(this));

        rightButton.setText(R.string.title_not_find_my_software);
        // The right button offers a way out when the user's software is not listed.
        rightButton.setOnClickListener(new ApplySupportSoftwareOpenListener(this));

        rightButton.setVisibility(View.VISIBLE);
        rightIconLayout.setVisibility(View.GONE);
        rightArea.setVisibility(View.VISIBLE);

        sideBar = (SideBar) findViewById(R.id.software_directory_side_bar);
        letterNotice = (TextView) findViewById(R.id.software_directory_side_bar_letter_notice);
        listView = (ListView) findViewById(R.id.software_directory_sort_list_view);
        letterLayout = (LinearLayout) findViewById(R.id.software_directory_letter_layout);
        letterText = (TextView) findViewById(R.id.software_directory_letter_text);

        setupRootView(findViewById(R.id.software_directory_root_view));

        pinyinConverter = PinyinConverter.getInstance();
        comparator = new NamedComparator();

        sideBar.setLetterNotice(letterNotice);
        // Letter changes on the side bar go to a listener bound to this activity, which shares its
        // list and adapter.
        sideBar.setOnLetterChangedListener(new SoftwareDirectorySectionListener(this));

        listView.setOnItemClickListener(new SoftwareDirectoryItemClickListener(this));
        listView.setOnScrollListener(new StickyHeaderScrollListener(this));

        // ######################
        // 同步股票软件目录
        // ######################
        if (NetworkUtils.isNetworkConnected(context)
                && (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus())) {
            // The stored directory table version from AppPrefs is handed to the task along with
            // the context.
            loadTask = new DirectoryLoadTask(this, context, AppPrefs.getSoftwareDirectoryTableVersion(context))
                    .execute();
        }
    }

    /*
         * (non-Javadoc)
         * @see android.app.Activity#onResume()
         */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen also uses the fade transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /*
         * (non-Javadoc)
         * @see android.app.Activity#onDestroy()
         */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);
    }

    /**
     * Show software list.
     * @param allSoftware the all software
     */
    public final void showSoftwareList(List<SoftwareDirectory> allSoftware) {
        // The copy is taken before sorting, and the sort and adapter then use the argument list.
        // allSoftware therefore keeps the incoming order.
        this.allSoftware = new ArrayList<>(allSoftware);
        Collections.sort(allSoftware, comparator);
        adapter = new SoftwareDirectoryAdapter(context, allSoftware);
        listView.setAdapter(adapter);

        searchInput = (ClearableEditText) findViewById(R.id.software_directory_search_box);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        // The search listeners are attached only after data has arrived, so typing cannot filter
        // before allSoftware and adapter exist.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Filters the software list by name or pinyin prefix and shows the result.
     *
     * @param activity the activity
     * @param keyword the search keyword
     */
    static void filterSoftwareList(SoftwareDirectoryActivity activity, String keyword) {
        List<SoftwareDirectory> list;
        // An empty keyword restores a copy of the full list.
        if (TextUtils.isEmpty(keyword)) {
            list = new ArrayList<>(activity.allSoftware);
        } else {
            list = new ArrayList<>();
            for (SoftwareDirectory software : activity.allSoftware) {
                String name = software.getName();
                // An entry is kept if its name contains the keyword or its pinyin begins with it.
                // The match is case-sensitive. For example, "ab" matches a name such as "Tab"
                // through contains, even if its pinyin does not start with "ab".
                if (!name.contains(keyword) && !activity.pinyinConverter.toPinyin(name).startsWith(keyword)) {
                    continue;
                }
                list.add(software);
            }
        }
        // Each result is sorted with the same comparator as the full list, so the letter order
        // matches the side bar.
        Collections.sort(list, activity.comparator);
        activity.adapter.setItems(list);
        if (!list.isEmpty()) {
            // The sticky header shows the first result's letter, or is blanked when nothing
            // matches.
            activity.letterText.setText(list.get(0).getPinyinLetter());
        } else {
            activity.letterText.setText("");
        }
    }
}
