package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.data.ReasonStore;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OrderClosedFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderClosedFragment extends BaseUserOrderFragment {
    private static final String TAG = OrderClosedFragment.class.getSimpleName();

    private Context context;

    // 订单主要信息
    private String orderId = "";
    private int orderStatus;

    // 与订单状态密切相关的信息
    private String oppositePhone;
    private String nickname;
    private int rentCount;
    private String headUrl;
    private int gender;
    private int creditRate;
    private int swId;
    private String swName;
    private long orderBeginTime;
    private long orderEndTime;
    private int rentDays;
    private int totalAmount;
    private int orderType;
    private int cancelReasonId;
    private String cancelReasonOther;

    // TextView objects for "Title" and "Detailed description"
    private TextView statusTitleText;
    private TextView statusDescText;
    private RelativeLayout actionBarRightArea;

    // 更新取消原因表的异步任务对象
    private AsyncTask<?, ?, Boolean> cancelCheckTask = null;

    /**
     * Display the cancel reason of the given fragment.
     */
    static void updateCancelReason(OrderClosedFragment fragment, boolean obtain) {
        fragment.showCancelReason(obtain);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OrderClosedFragment.
     */
    public static OrderClosedFragment newInstance(Bundle extras) {
        OrderClosedFragment fragment = new OrderClosedFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public OrderClosedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Host activity is used as context.
        context = getActivity();
        // Get order info from bundle.
        Bundle args = getArguments();
        // Without arguments every field keeps its default: orderId is "" and status 0, which takes
        // the unknown-status branch.
        if(null != args) {
            // Get order information from bundle.
            this.orderId  		    = args.getString("o_id");
            this.orderStatus  	    = args.getInt("status");
            this.orderType          = args.getInt("o_t");
            this.oppositePhone		= args.getString("op_pn");
            this.nickname			= args.getString("u_nn");
            this.rentCount			= args.getInt("op_rn");
            this.headUrl            = args.getString("u_head");
            this.gender             = args.getInt("u_sex");
            this.creditRate    	= args.getInt("op_rate");
            this.swId = args.getInt("s_id");
            this.swName = args.getString("s_nm");
            this.orderBeginTime	    = args.getLong("o_st");
            this.orderEndTime   	= args.getLong("o_et");
            // The times are in seconds, and days are counted inclusively with partial days
            // truncated. For example, begin 0 and end 90000 gives 1 + 1 = 2. The cast applies to
            // the difference before the division.
            this.rentDays           = (int)(orderEndTime - orderBeginTime) / (24 * 60 * 60) + 1;
            this.totalAmount		= args.getInt("o_ta");
            this.cancelReasonId	    = args.getInt("o_cr");
            this.cancelReasonOther	= args.getString("o_cro");

            // Remove the closed order from database.
            new OrderDao(context).deleteOrder(this.orderId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_closed, container, false);
        statusTitleText = (TextView)view.findViewById(R.id.status_title_text);
        statusDescText = (TextView)view.findViewById(R.id.status_desc_text);
        // Looked up in the activity's layout, not this fragment's, so the host must contain
        // ab_right_area. The visibility changes below affect the activity's bar.
        actionBarRightArea = (RelativeLayout)getActivity().findViewById(R.id.ab_right_area);

        // COMMON: Bind views to TextView objects.
        bindOrderViews(view);
        // COMMON: Update view contents according to status and type.
        bindOrderInfo(context, this.orderType,
                this.headUrl, this.nickname, this.gender, this.creditRate, this.rentCount,
                this.oppositePhone, this.swName, this.orderBeginTime, this.orderEndTime,
                this.totalAmount, false);

        // Default text color is light gray
        final Resources resources = context.getResources();
        softwareNameView.setTextColor(resources.getColor(R.color.text_light_gray_color));
        rentDaysView.setTextColor(resources.getColor(R.color.text_light_gray_color));
        beginTimeView.setTextColor(resources.getColor(R.color.text_light_gray_color));
        endTimeView.setTextColor(resources.getColor(R.color.text_light_gray_color));
        totalAmountView.setTextColor(resources.getColor(R.color.text_light_gray_color));
        prepayDoneView.setTextColor(resources.getColor(R.color.text_light_gray_color));

        // Setup title and description according to the status.
        switch (this.orderStatus) {
            case 6: // 用户主动在线取消
                // Title
                statusTitleText.setText(context.getResources().getString(R.string.order_status_title_cancel_by_lessee));
                // Description: the cancel reason. Update the reason table in the background if needed.
                actionBarRightArea.setVisibility(View.VISIBLE);
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                // The local reason table is refreshed at most once a day. If it is stale, the
                // description stays unset until the background task reports back, and is never set
                // when the user is logged out or offline.
                if(NetworkUtils.isSameDay(AppPrefs.getCancelReasonUpdateTime(context), tz)) {
                    showCancelReason(true);
                } else {
                    // check in the background
                    if(checkLoginAndNetwork(context)
                            && (null == this.cancelCheckTask
                            || AsyncTask.Status.FINISHED == this.cancelCheckTask.getStatus())) {
                        // At most one check task runs at a time.
                        this.cancelCheckTask = new CancelReasonTask(this, context).execute();
                    }
                }
                break;
            case 7: // 用户未按时完成支付，自动取消
                // Title
                statusTitleText.setText(context.getResources().getString(R.string.order_status_title_cancel_by_prepay_late));
                // Description: no type and order id.
                statusDescText.setVisibility(View.GONE);
                actionBarRightArea.setVisibility(View.GONE);
                break;
            case 8: // 卖家未按时签发密码，自动取消
                // Title
                statusTitleText.setText(context.getResources().getString(R.string.order_status_title_cancel_by_passwd_late));
                // Description: no type and order id.
                statusDescText.setVisibility(View.GONE);
                actionBarRightArea.setVisibility(View.GONE);
                break;
            // unknown status
            default:
                // Title
                statusTitleText.setText(context.getResources().getString(R.string.order_status_title_unknown));
                statusDescText.setVisibility(View.GONE);
                actionBarRightArea.setVisibility(View.GONE);
        }

        // Finished.
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Display the cancel reason after cancel order by lessee.
     *
     * If obtain is set, the reason text is looked up from the local reason table,
     * otherwise the reason id is shown.
     * The other reason is appended when there is one.
     * */
    private void showCancelReason(boolean obtain) {
        // With obtain false the numeric reason id is shown instead of its text.
        final String fmt;
        String reason;
        if(obtain) {
            // Obtain reason description from ReasonStore.
            reason = new ReasonStore(context).getReasonContent(this.cancelReasonId);
        } else {
            // Display the reason ID.
            reason = String.valueOf(this.cancelReasonId);
        }
        // A literal "null" string in any case counts as no other reason.
        if (!TextUtils.isEmpty(this.cancelReasonOther)
                && !this.cancelReasonOther.equalsIgnoreCase("null")) {
            fmt = context.getString(R.string.order_status_desc_cancel_reason_with_other);
            reason = String.format(fmt, reason, this.cancelReasonOther);
        } else {
            fmt = context.getString(R.string.order_status_desc_cancel_reason);
            reason = String.format(fmt, reason);
        }
        statusDescText.setText(reason);
    }
}
