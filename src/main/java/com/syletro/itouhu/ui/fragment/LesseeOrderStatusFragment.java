/*
 * Shows a prepaid order's progress to the lessee, from waiting for the account password through
 * dealing, when the rented software's username and password appear. The order data come from the
 * arguments, or from the local order store for the order id in prefs, and the status defaults to
 * 3. A local broadcast receiver, built with this fragment, is registered in onCreate and removed
 * in onDetach. updateStatus lets outside code store a new status and redraw the texts and the
 * account panel. Complaint results are sent with the order fields to the host through
 * OrderCompleteListener.onOrderReady.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.util.AppPrefs;

public class LesseeOrderStatusFragment extends BaseUserOrderFragment {
    static final String TAG = LesseeOrderStatusFragment.class.getSimpleName();

    TextView titleText;
    TextView descText;
    private LinearLayout accountLayout;
    private TextView usernameText;
    private TextView passwordText;

    String oppositePhone;

    int softwareId;
    String softwareName;
    String swUsername;
    String swPassword;

    String orderId;
    String nickname;
    int gender;
    int rentCount;
    int creditRate;
    String headUrl;
    long beginTime;
    long endTime;
    /**
     * showStatus has texts for 3, 4 and 5; any other value leaves the current texts unchanged.
     */
    private int orderStatus;
    private int rentDays;
    int totalAmount;

    Context context;

    OrderCompleteListener listener;
    private Bundle orderArguments = null;
    private LocalBroadcastManager broadcastManager = null;

    /**
     * Registered in onCreate for six order actions and unregistered in onDetach.
     */
    private BroadcastReceiver receiver = new OrderStatusReceiver(this);

    /**
     * This needs the views from onCreateView, because showStatus writes to them.
     */
    static void updateStatus(LesseeOrderStatusFragment fragment, int status) {
        fragment.orderStatus = status;
        fragment.showStatus(status);
    }

    /**
     * Static entry to the private saveOrderArguments, so other classes can send this order's
     * fields to the host.
     */
    static void sendOrderArguments(LesseeOrderStatusFragment fragment, Bundle bundle) {
        fragment.saveOrderArguments(bundle);
    }

    public static LesseeOrderStatusFragment newInstance(Bundle bundle) {
        LesseeOrderStatusFragment fragment = new LesseeOrderStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = (Context)getActivity();
        // The order id comes from the arguments' "o_id", or else from prefs.
        orderId = AppPrefs.getShowOrderId(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("o_id", orderId);
            // Status 3 is used when the arguments carry none.
            orderStatus = bundle.getInt("status", 3);
            oppositePhone = bundle.getString("op_pn");
            nickname = bundle.getString("u_nn");
            rentCount = bundle.getInt("op_rn");
            headUrl =bundle.getString("u_head");
            gender = bundle.getInt("u_sex");
            creditRate = bundle.getInt("op_rate");
            softwareId = bundle.getInt("s_id");
            softwareName = bundle.getString("s_nm");
            swUsername = bundle.getString("o_sun");
            swPassword = bundle.getString("o_spwd");
            beginTime = bundle.getLong("o_st");
            endTime = bundle.getLong("o_et");
            // The difference is cast to int before dividing, and a partial day counts as a whole
            // one: equal times give 1 day, and a difference of 172800 gives 3.
            rentDays = (int) (endTime - beginTime) / 86400 + 1;
            totalAmount = bundle.getInt("o_ta");

            orderArguments = bundle;
        } else {
            OrderDao orderDao = new OrderDao(context);
            // The order for the id in prefs must exist in the store, because every field below is
            // read from it.
            Order order = orderDao.queryOrder(orderId, true);
            orderStatus = order.getOrderStatus();
            // A stored -1 is shown as status 3, the same value used when the arguments carry no
            // status.
            if (orderStatus == -1) {
                orderStatus = 3;
            }
            oppositePhone = order.getOppositePhone();
            nickname = order.getOppositeNickname();
            rentCount = order.getRentCount();
            headUrl = order.getOppositeHead();
            gender = order.getOppositeGender();
            creditRate = order.getOppositeCreditRate();
            softwareId = order.getSwId();
            softwareName = order.getSwName();
            swUsername = order.getSwUsername();
            swPassword = order.getSwPasswd();
            beginTime = order.getStartTime();
            endTime = order.getEndTime();
            totalAmount = order.getTotalAmount();
            rentDays = (int) (endTime - beginTime) / 86400 + 1;
        }

        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.order.query.error");
        filter.addAction("com.syletro.itouhu.action.order.waiting.passwd");
        filter.addAction("com.syletro.itouhu.action.order.waiting.start.time");
        filter.addAction("com.syletro.itouhu.action.order.passwd.late");
        filter.addAction("com.syletro.itouhu.action.order.dealing");
        filter.addAction("com.syletro.itouhu.action.order.complete");
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_lessee_order_status, container, false);

        accountLayout = (LinearLayout)view.findViewById(R.id.status_account_layout);
        usernameText = (TextView)view.findViewById(R.id.status_software_account_username);
        passwordText = (TextView)view.findViewById(R.id.status_software_account_password);
        titleText = (TextView)view.findViewById(R.id.status_title_text);
        descText = (TextView)view.findViewById(R.id.status_desc_text);

        bindOrderViews(view);
        bindOrderInfo(context, 0, headUrl, nickname, gender, creditRate, rentCount,
                oppositePhone, softwareName, beginTime, endTime, totalAmount, true);

        // The account panel starts hidden; showStatus with status 5 fills it and reveals it.
        accountLayout.setVisibility(View.GONE);

        // The help button is in the host activity's layout, so the host must contain ab_right_btn.
        Button helpBtn = (Button)getActivity().findViewById(R.id.ab_right_btn);
        helpBtn.setOnClickListener(new HelpButtonClickListener(this));

        showStatus(orderStatus);
        return view;
    }

    private void showStatus(int status) {
        switch (status) {
            case 3:
                titleText.setText(context.getResources().getString(R.string.order_status_title_waiting_passwd));
                descText.setText(context.getResources().getString(R.string.order_status_desc_waiting_passwd));
                descText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                break;
            case 4:
                titleText.setText(context.getResources().getString(R.string.order_status_title_waiting_start_time));
                descText.setText(context.getResources().getString(R.string.order_status_desc_waiting_start_time));
                descText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                break;
            case 5:
                // The credentials are written only on the first switch to status 5; later calls
                // keep the values already shown.
                if (accountLayout.getVisibility() == View.GONE) {
                    usernameText.setText(swUsername);
                    passwordText.setText(swPassword);
                    accountLayout.setVisibility(View.VISIBLE);
                }
                titleText.setText(context.getString(R.string.order_status_title_order_dealing));
                descText.setText(context.getResources().getString(R.string.order_status_desc_get_passwd));
                descText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                break;
        }
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the prepay screen, no status key is added. Only the complaint type (-1 when
        // missing), its text and the order fields reach the host.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            Bundle bundle = new Bundle();
            int complainType = data.getIntExtra("o_cr", -1);
            String complainDesc = data.getStringExtra("o_cro");
            bundle.putInt("o_cr", complainType);
            bundle.putString("o_cro", complainDesc);

            saveOrderArguments(bundle);
        }
        return;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderCompleteListener) {
            listener = (OrderCompleteListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OrderCompleteListener) {
            listener = (OrderCompleteListener)activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, saveOrderArguments still fills the bundle but no longer
        // forwards it.
        listener = null;
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Writes the same keys as the prepay screen's version except o_t, and then passes the caller's
     * bundle to the host's onOrderReady.
     */
    private void saveOrderArguments(Bundle bundle) {
        bundle.putString("op_pn", oppositePhone);
        bundle.putString("u_nn", nickname);
        bundle.putInt("u_sex", gender);
        bundle.putString("u_head", headUrl);
        bundle.putInt("op_rate", creditRate);
        bundle.putInt("op_rn", rentCount);
        bundle.putString("o_id", orderId);
        bundle.putLong("o_st", beginTime);
        bundle.putLong("o_et", endTime);
        bundle.putInt("s_id", softwareId);
        bundle.putString("s_nm", softwareName);
        bundle.putInt("o_ta", totalAmount);

        if (listener != null) {
            listener.onOrderReady(bundle);
        }
        return;
    }
}
