/*
 * Shows a finished order so the lessor can rate the counterpart. onCreate copies order and
 * counterpart values out of the arguments bundle, then deletes the local order record with that
 * id. onCreateView fills the counterpart views through the base class, shows the actual amount,
 * and wires the amount-detail, wallet and submit click listeners. When the arguments carry an
 * existing rating under "o_rop", the submit button is hidden and the rating bar only displays that
 * rating. The host must implement StringCallback, or attaching throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.util.NetworkUtils;

/**
 * This fragment shows a finished order so that the lessor can rate the counterpart.
 * <p/>
 * Instances are created through the static factory method.
 * <p/>
 */
public class LessorOrderCommentFragment extends BaseUserOrderFragment {

    static final String TAG = LessorOrderCommentFragment.class.getSimpleName();

    /**
     * Host activity, cast in onAttach.
     */
    StringCallback callback;

    String orderId;                             // Index Order.

    public TextView oppositeNicknameView;       // Counterpart information.
    public TextView oppositeRentCntView;
    public ImageView oppositeHeadView;
    public ImageView oppositeGenderView;
    public RatingBar oppositeRatingView;
    public ImageView oppositePhoneView;
    private int orderStatus;                    // Order state.
    private String oppositePhone;
    private String oppositeNickname;
    private int oppositeRentCnt;
    private String oppositeHeadUrl;
    private int oppositeGender;
    private int rentDays;                       // Order details.
    private long beginTime;
    private long endTime;
    private int totalAmount;
    private int creditRate;
    private int swId;
    private String swName;
    private int actualAmount;
    private TextView incomeAmountView;          // Income estimates.
    private TextView watchAmountDetailView;
    private TextView openWalletView;
    RatingBar oppositeRatingBar;                // Rate the Guest.
    /**
     * Counterpart rating from "o_rop" in tenths of a star, e.g. 45 shows as 4.5; -1, which is also
     * the default when the key is missing, means not yet rated.
     */
    int oppositeRating = -1;

    Button submitButton;                        // Comment button.

    AsyncTask<String, Void, Boolean> loadTask = null;
    Context context;

    public LessorOrderCommentFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle becomes the arguments as is, and onCreate reads its keys, so the caller must fill
     * them under the same names.
     */
    public static LessorOrderCommentFragment newInstance(Bundle bundle) {
        LessorOrderCommentFragment fragment = new LessorOrderCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is already attached in onCreate; it is kept for the DAO below and for the
        // base-class binding in onCreateView.
        context = getActivity();

        final Bundle bundle = getArguments();
        // Without arguments every field keeps its default, so orderId stays null and
        // oppositeRating stays -1, which leaves the submit button visible.
        if (bundle != null) {
            orderId = bundle.getString("o_id");
            orderStatus = bundle.getInt("status");
            oppositePhone = bundle.getString("op_pn");
            oppositeNickname = bundle.getString("u_nn");
            oppositeRentCnt = bundle.getInt("op_rn");
            oppositeHeadUrl = bundle.getString("u_head");
            oppositeGender = bundle.getInt("u_sex");
            creditRate = bundle.getInt("op_rate");
            swId = bundle.getInt("s_id");
            swName = bundle.getString("s_nm");
            beginTime = bundle.getLong("o_st");
            endTime = bundle.getLong("o_et");
            // Rent length is derived from the begin and end times, not read from the bundle.
            rentDays = NetworkUtils.daysBetween(beginTime, endTime);
            totalAmount = bundle.getInt("o_ta");
            actualAmount = bundle.getInt("o_aa");
            oppositeRating = bundle.getInt("o_rop", -1);
        }

        // Remove the locally stored order record.
        OrderDao dao = new OrderDao(context);
        // Runs on every onCreate, so recreating the fragment repeats the delete for the same id;
        // the screen's data comes only from the arguments, not from this record.
        dao.deleteOrder(orderId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        final View rootLayout = inflater.inflate(R.layout.fragment_lessor_order_comment, container, false);

        oppositeHeadView = (ImageView) rootLayout.findViewById(R.id.opposite_head_icon);
        oppositeGenderView = (ImageView) rootLayout.findViewById(R.id.opposite_gender_icon);
        oppositeRatingView = (RatingBar) rootLayout.findViewById(R.id.opposite_ratingbar);
        oppositeNicknameView = (TextView) rootLayout.findViewById(R.id.opposite_nickname);
        oppositeRentCntView = (TextView) rootLayout.findViewById(R.id.opposite_rent_cnt);
        oppositePhoneView = (ImageView) rootLayout.findViewById(R.id.opposite_phone_icon);

        // Filled below with actualAmount divided by 100 to one decimal, e.g. 1250 shows as 12.5;
        // the default locale picks the decimal separator.
        incomeAmountView = (TextView) rootLayout.findViewById(R.id.comment_income_amount);
        watchAmountDetailView = (TextView) rootLayout.findViewById(R.id.comment_watch_amount_detail);
        openWalletView = (TextView) rootLayout.findViewById(R.id.comment_open_wallet);

        submitButton = (Button) rootLayout.findViewById(R.id.comment_submit_btn);
        oppositeRatingBar = (RatingBar) rootLayout.findViewById(R.id.comment_ratting_bar_for_opposite);

        // Counterpart views are bound through the base class, then filled from the values parsed
        // in onCreate.
        bindOppositeViews(rootLayout);
        bindOppositeInfo(context, 1,
                oppositeHeadUrl, oppositeNickname, oppositeGender, creditRate, oppositeRentCnt, oppositePhone);

        // Amounts are stored in cents.
        incomeAmountView.setText(String.format("%.1f", actualAmount / 100.0d));
        watchAmountDetailView.setOnClickListener(new OrderCommentClickListener(this));
        openWalletView.setOnClickListener(new OpenWalletClickListener(this));
        submitButton.setOnClickListener(new SubmitCommentClickListener(this));
        // -1 means the counterpart has not been rated yet.
        if(oppositeRating == -1) {
            // No rating yet, so the lessor can submit one.
            submitButton.setVisibility(View.VISIBLE);
        } else {
            // Already rated: hide submit and show the stored rating instead.
            submitButton.setVisibility(View.GONE);
            oppositeRatingBar.setRating((float)(oppositeRating / 10.0));
            // Makes the bar display-only so the shown rating cannot be changed by touch.
            oppositeRatingBar.setIsIndicator(true);
        }

        return rootLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On activity hosts the framework's onAttach(Context) also calls onAttach(Activity), so
        // both checks run and set the same callback; a host without StringCallback fails here.
        if (context instanceof StringCallback) {
            callback = (StringCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof StringCallback) {
            callback = (StringCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
