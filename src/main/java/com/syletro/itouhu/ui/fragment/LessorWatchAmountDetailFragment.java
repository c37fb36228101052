/*
 * Shows the total, actual and service-charge amounts of one order, where the order ID comes from
 * the fragment arguments or, when there are none, from the saved preferences. onCreate captures
 * the host activity and order ID, and onCreateView binds the three text views and then starts a
 * background load task with this fragment. The load is skipped when the login or network check
 * fails. showAmountDetail converts cent values to decimal units and writes them into the bound
 * views, so it needs onCreate and onCreateView to have run first.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;

public class LessorWatchAmountDetailFragment extends BaseFragment  {
    private static final String TAG = LessorWatchAmountDetailFragment.class.getSimpleName();

    TextView totalAmountView;
    TextView actualAmountView;
    TextView serviceChargeView;
    private String orderId;
    Context activity;

    private AsyncTask<String, Void, Boolean> loadTask = null;

    AmountDetailFailureListener listener;

    /**
     * Amounts are given in cents; the service charge is shown negated.
     */
    final void showAmountDetail(int totalAmount, int actualAmount, int serviceCharge) {
        // Dividing by 100.0 forces floating-point division, so 12345 cents becomes 123.45 rather
        // than 123.
        totalAmountView.setText(activity.getString(R.string.text_amount, Double.valueOf(totalAmount / 100.0)));
        actualAmountView.setText(activity.getString(R.string.text_amount_without_unit, Double.valueOf(actualAmount / 100.0)));
        // Dividing by -100.0 flips the sign, so a charge of 250 cents is shown as -2.5.
        serviceChargeView.setText(String.format(activity.getString(R.string.text_amount), Double.valueOf(serviceCharge / -100.0)));
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param orderId 订单编号
     * @return A new instance of fragment LessorWatchAmountDetailFragment.
     */
    public static LessorWatchAmountDetailFragment newInstance(String orderId) {
        LessorWatchAmountDetailFragment fragment = new LessorWatchAmountDetailFragment();
        Bundle args = new Bundle();
        // The key "o_id" must match the one read back in onCreate.
        args.putString("o_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    public LessorWatchAmountDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because showAmountDetail and the load task use this context.
        activity = getActivity();
        Bundle arguments = getArguments();
        // Without arguments, such as when the fragment is created through the public constructor,
        // the order ID falls back to the one stored in preferences.
        if(arguments != null ){
            orderId = arguments.getString("o_id");
        } else {
            orderId = AppPrefs.getShowOrderId(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_watch_amount_detail, container, false);
        totalAmountView =(TextView) view.findViewById(R.id.amount_detail_total_amount);
        actualAmountView = (TextView) view.findViewById(R.id.amount_detail_actual_amount);
        serviceChargeView = (TextView) view.findViewById(R.id.amount_detail_service_charge);

        //请求数据
        if(!checkLoginAndNetwork(activity)){
            return view;
        }

        // A new task is started only when none exists or the previous one has finished, so
        // recreating the view while a load is running does not start a second one.
        if(loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()){
            loadTask = new AmountDetailLoadTask(this,activity,AppPrefs.getUserId(activity),orderId).execute();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either onAttach overload fails fast with a RuntimeException if the host does not
        // implement AmountDetailFailureListener.
        if (context instanceof AmountDetailFailureListener) {
            listener = (AmountDetailFailureListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AmountDetailFailureListener) {
            listener = (AmountDetailFailureListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


}
