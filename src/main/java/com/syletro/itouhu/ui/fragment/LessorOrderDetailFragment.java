/*
 * Shows an order the lessor can grab and records the grab once the server confirms it. newInstance
 * nests the order bundle under "arg_bundle"; onCreate unpacks it with defaults for missing keys,
 * and onCreateView hands the parsed values to the base class and wires the grab button. After a
 * successful grab, onServerGrabDone copies that bundle, adds the server's amount and phone,
 * updates the local order record, logs a statistics event and passes the bundle on to the host.
 * The host must implement OrderDetailCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.data.Order;

/**
 * This fragment shows an order that the lessor can grab.
 * <p/>
 * Instances are created through the static factory method.
 * <p/>
 */
public class LessorOrderDetailFragment extends BaseUserOrderFragment {

    static final String TAG = LessorOrderDetailFragment.class.getSimpleName();

    /**
     * Set in onAttach and cleared in onDetach, so it is null while detached.
     */
    OrderDetailCallback listener;

    /**
     * Kept whole so onServerGrabDone can forward every original key, not only the fields parsed
     * below.
     */
    Bundle argBundle;           // Parse the Bundle, store the data.
    String orderId;             // Order Index (used to index SQLite database).

    private String oppositeNickname;    // Counterpart information.
    private int oppositeRentCnt;
    private String oppositeHeadUrl;
    private int oppositeGender;
    private int creditRate;
    private String oppositePhone;
    private String swName;
    private int totalAmount;
    long beginTime;
    private long endTime;
    long rentDays;

    private Button grabNowButton;                    // Grab the order button.
    final DialogInterface.OnClickListener grabConfirmListener = new DismissDialogClickListener(this);
    final DialogInterface.OnClickListener grabCancelListener = new GrabOrderConfirmListener(this);

    AsyncTask<String, Void, Boolean> loadTask;      // Load the order data.
    Context context;        // Room for operation.

    public LessorOrderDetailFragment() {
        // Required empty public constructor
    }

    // Stores the grabbed order locally and hands it on to the listener.
    static void onServerGrabDone(LessorOrderDetailFragment fragment, String oppositePhone, int totalAmount) {
        // A new bundle leaves argBundle unchanged; putAll copies its entries, and the puts below
        // overwrite "o_ta" and "op_pn" with the server's values.
        Bundle bundle = new Bundle();
        if (fragment.argBundle != null) {
            bundle.putAll(fragment.argBundle);
        }
        bundle.putInt("o_ta", totalAmount);
        bundle.putString("op_pn", oppositePhone);
        bundle.putInt("o_t", 1);
        Order orderInfo = new Order(bundle);
        // The local record is updated even when no listener is attached.
        new OrderDao(fragment.context).updateOrder(orderInfo);
        // Reports one grab-success event through the Baidu statistics service.
        StatService.onEvent(fragment.context, "lessor grab", "grab order success", 1);
        if (fragment.listener != null) {
            fragment.listener.onOrderChanged(bundle);
        }
    }

    // Parameters: each order data, after parsing.
    public static LessorOrderDetailFragment newInstance(Bundle bundle) {

        // Unlike the comment fragment, the order bundle is nested under "arg_bundle" instead of
        // being the arguments itself.
        LessorOrderDetailFragment fragment = new LessorOrderDetailFragment();
        final Bundle mBundle = new Bundle();
        mBundle.putBundle("arg_bundle", bundle);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        // Without arguments or without "arg_bundle", all fields stay null or zero and are bound
        // that way.
        if (getArguments() != null) {
            argBundle = getArguments().getBundle("arg_bundle");
            if (argBundle != null) {
                orderId = argBundle.getString("o_id", "");
                oppositeNickname = argBundle.getString("u_nn", "");
                oppositeRentCnt = argBundle.getInt("op_rn", 0);
                oppositeHeadUrl = argBundle.getString("u_head", "");
                oppositeGender = argBundle.getInt("u_sex", -1);
                creditRate = argBundle.getInt("op_rate", 0);
                oppositePhone = argBundle.getString("op_pn", "");
                swName = argBundle.getString("s_nm", "");
                totalAmount = argBundle.getInt("o_ta", 0);
                beginTime = argBundle.getLong("o_st", 0L);
                endTime = argBundle.getLong("o_et", 0L);
                // Treats the times as seconds and counts both ends: a span of 86400 gives 1 + 1 =
                // 2 days, and a span of 0 gives 1. The cast to int applies to the difference
                // before dividing.
                rentDays = (int)(endTime - beginTime)/(24*60*60) + 1;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootLayout = inflater.inflate(R.layout.fragment_lessor_order_detail, container, false);

        // The base class receives the root view here and the parsed fields two lines below.
        bindOrderViews(rootLayout);
        grabNowButton = (Button) rootLayout.findViewById(R.id.order_detail_grab_now_btn);

        // The phone argument is passed as null here.
        bindOrderInfo(context, 1, oppositeHeadUrl, oppositeNickname, oppositeGender,
                creditRate, oppositeRentCnt, null, swName, beginTime, endTime, totalAmount, false);
        grabNowButton.setOnClickListener(new GrabOrderClickListener(this));

        return rootLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without OrderDetailCallback fails at attach time; on activity hosts
        // onAttach(Activity) repeats the same check.
        if (context instanceof OrderDetailCallback) {
            listener = (OrderDetailCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OrderDetailCallback) {
            listener = (OrderDetailCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a grab result arriving after detach skips the callback instead of
        // reaching the old host.
        listener = null;
    }

}
