/*
 * Shows the user's bankcards in a ListView. Depending on the mode argument, it lets the user pick
 * a card (mode 0) or manage cards (mode 1) with long-press handling and a footer row. newInstance
 * stores the mode in the arguments, onCreate reads it back, and onCreateView wires listeners for
 * that mode before calling loadOrderList. The wallet callbacks onItemsLoaded and onWalletRefresh
 * switch between the list and a network error layout. deleteSelectedBankcard and onBankcardDeleted
 * use selectedIndex as the position of the card being removed.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.BankCardAdapter;
import com.syletro.itouhu.ui.item.BankItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.DeletePopupWindow;

import java.util.List;

public class BankcardListFragment extends BaseWalletFragment {

    static final String TAG = BankcardListFragment.class.getSimpleName();
    Context context;
    RelativeLayout networkErrorLayout;
    ListView listView;
    View footerView;
    /**
     * Rebuilt on every onItemsLoaded call around the list just received.
     */
    BankCardAdapter adapter = null;
    FragmentCallback listener;
    DeletePopupWindow deletePopup;
    /**
     * Position in bankcards of the card to delete; it must be a valid index whenever
     * deleteSelectedBankcard or onBankcardDeleted runs.
     */
    int selectedIndex;
    /**
     * The list last passed to onItemsLoaded, also given to the adapter; null before the first
     * load.
     */
    List<BankItem> bankcards = null;
    // 0: select a bankcard, 1: manage bankcards
    private int mode;
    private AsyncTask<String, Void, Boolean> deleteTask = null;
    AsyncTask<Void, Void, Boolean> loadTask = null;

    // Deletes the selected bankcard
    static void deleteSelectedBankcard(BankcardListFragment fragment) {
        if (NetworkUtils.isNetworkConnected(fragment.context)) {
            // The delete task is stored in loadTask, so it does not start while a task held there
            // is still running. The error layout is hidden even when no new task starts.
            if (fragment.loadTask == null
                    || AsyncTask.Status.FINISHED == fragment.loadTask.getStatus()) {
                fragment.loadTask = new DeleteBankcardTask(fragment, fragment.context,
                        AppPrefs.getUserId(fragment.context),
                        fragment.bankcards.get(fragment.selectedIndex).getBankId()).execute();
            }
            fragment.networkErrorLayout.setVisibility(View.GONE);
        } else {
            ToastHelper.showNetworkError(fragment.context);
        }
    }

    static void onBankcardDeleted(BankcardListFragment fragment) {
        // Example: with two cards, deleting one leaves a single card, which is fewer than two, so
        // a hidden footer is shown again with its padding reset to zero.
        fragment.bankcards.remove(fragment.selectedIndex);
        if ((fragment.bankcards == null || fragment.bankcards.size() < 2)
                && fragment.footerView.getVisibility() == View.GONE) {
            fragment.footerView.setVisibility(View.VISIBLE);
            fragment.footerView.setPadding(0, 0, 0, 0);
        }
        // The adapter is set again and notified so the list redraws from the shortened data.
        fragment.listView.setAdapter(fragment.adapter);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.invalidate();
        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string
                .toast_delete_bankcard_succeed));
    }

    public static BankcardListFragment newInstance(int mode) {
        BankcardListFragment fragment = new BankcardListFragment();
        Bundle args = new Bundle();
        // The mode goes into the arguments bundle under "bankcard_mode", so it is restored when
        // the fragment is recreated.
        args.putInt("bankcard_mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            // Missing arguments and a missing key both fall back to mode 1.
            mode = getArguments().getInt("bankcard_mode", 1);
        } else {
            mode = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bankcard_list, container,
                false);
        networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id
                .bankcard_list_network_err_layout);
        listView = (ListView) rootView.findViewById(R.id.bankcard_list_view);
        // The footer is inflated with the ListView for its layout params but not attached, then
        // added as a list footer so it scrolls with the cards.
        footerView = inflater.inflate(R.layout.bankcard_list_footer, listView, false);
        footerView.setOnClickListener(new BankcardClickListener(this));
        listView.addFooterView(footerView);
        // Select mode reacts to taps and starts with the footer hidden; manage mode reacts to long
        // presses instead.
        if (mode == 0) {
            listView.setOnItemClickListener(new BankcardItemClickListener(this));
            footerView.setVisibility(View.GONE);
        } else {
            listView.setOnItemLongClickListener(new BankcardItemLongClickListener(this));
        }
        loadOrderList();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentCallback) {
            listener = (FragmentCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallback) {
            listener = (FragmentCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onWalletRefresh() {
        // Replaces the list with the network error layout; onItemsLoaded switches them back.
        networkErrorLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public final void onItemsLoaded(List<BankItem> items) {
        bankcards = items;
        // 绑定的银行卡小于两张的时候需要显示添加按钮
        if (mode == 1 && (items == null || items.size()
                < 2)) {
            // The footer changes only when its state differs. Showing it resets padding to zero,
            // and hiding it sets the top padding to minus its height to pull the row up. For
            // example, mode 1 with two cards takes the else branch and hides the footer, and in
            // mode 0 the footer always stays hidden.
            if (footerView.getVisibility() == View.GONE) {
                footerView.setVisibility(View.VISIBLE);
                footerView.setPadding(0, 0, 0, 0);
            }
        } else {
            if (footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                footerView.setPadding(0, -footerView.getHeight(), 0, 0);
            }
        }
        // A fresh adapter is built for each load, and then the list is shown and the error layout
        // hidden.
        adapter = new BankCardAdapter(context, bankcards);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
    }
}
