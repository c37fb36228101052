/*
 * Shows an order's rating screen: the other party's details, the order total and two rating bars,
 * all filled from the argument bundle. onCreate reads the bundle and removes the order with that
 * id from the local OrderDao store. onCreateView binds the views, locks any bar whose rating
 * already exists, and decides from the stored ratings whether the submit button shows. Submitting
 * is handed to LesseeOrderCommentSubmitListener together with this fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.util.NetworkUtils;

/**
 * Rating and comment screen for an order.
 */
public class LesseeOrderCommentFragment extends BaseUserOrderFragment {
    static final String TAG = LesseeOrderCommentFragment.class.getSimpleName();

    RatingBar oppositeRatingBar;
    RatingBar softwareRatingBar;

    private TextView incomeText;
    private TextView watchAmountText;

    Button submitButton;

    /** Input data */
    private long orderBeginTime;
    private long orderEndTime;
    /**
     * The amount in hundredths; it is shown divided by 100 with one decimal.
     */
    private int totalAmount;

    private String oppositePhone;
    private String nickname;
    private int rentCount;
    private String headUrl;
    private int gender;
    private int creditRate;

    /** Order Id */
    String orderId;
    private int orderStatus;
    private int softwareId;
    private String softwareName;
    private int rentDays;

    /** Context instance */
    Context context;

    /**
     * -1 means not rated yet. Any other value is ten times the stars shown, e.g. 45 becomes 4.5.
     */
    int oppositeRating = -1;
    int softwareRating = -1;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LesseeOrderCommentFragment.
     */
    public static LesseeOrderCommentFragment newInstance(Bundle args) {
        LesseeOrderCommentFragment fragment = new LesseeOrderCommentFragment();
        // The caller builds the bundle, and onCreate reads it with the keys below.
        fragment.setArguments(args);
        return fragment;
    }

    public LesseeOrderCommentFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        Bundle args = getArguments();

        if (args != null) {
            // A missing key yields null for strings and 0 for numbers, except the two ratings,
            // which default to -1.
            orderId = args.getString("o_id");
            orderStatus = args.getInt("status");
            oppositePhone = args.getString("op_pn");
            nickname = args.getString("u_nn");
            rentCount = args.getInt("op_rn");
            headUrl = args.getString("u_head");
            gender = args.getInt("u_sex");
            creditRate = args.getInt("op_rate");
            softwareId = args.getInt("s_id");
            softwareName = args.getString("s_nm");
            orderBeginTime = args.getLong("o_st");
            orderEndTime = args.getLong("o_et");
            // Whole days between the two order times, as computed by NetworkUtils.daysBetween.
            rentDays = NetworkUtils.daysBetween(orderBeginTime, orderEndTime);
            totalAmount = args.getInt("o_ta");

            softwareRating = args.getInt("o_rsw", -1);
            oppositeRating = args.getInt("o_rop", -1);
        }

        // Runs on every creation, re-creation included, with the orderId read above.
        OrderDao dao = new OrderDao(context);
        dao.deleteOrder(orderId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lessee_order_comment, container, false);

        incomeText = (TextView) view.findViewById(R.id.comment_income_amount);
        watchAmountText = (TextView) view.findViewById(R.id.comment_watch_amount_detail);
        submitButton = (Button) view.findViewById(R.id.comment_submit_btn);
        oppositeRatingBar = (RatingBar) view.findViewById(R.id.comment_ratting_bar_for_opposite);
        softwareRatingBar = (RatingBar) view.findViewById(R.id.comment_ratting_bar_for_software);

        // The shared other-party views are bound first and then filled with the bundle's data.
        bindOppositeViews(view);
        bindOppositeInfo(context, 0, headUrl, nickname, gender, creditRate, rentCount, oppositePhone);

        // Example: 1234 becomes "12.3". String.format uses the default locale, so the decimal mark
        // can differ.
        incomeText.setText(String.format("%.1f", (totalAmount / 100.0)));
        watchAmountText.setVisibility(View.GONE);
        submitButton.setOnClickListener(new LesseeOrderCommentSubmitListener(this));

        // Ratings already given are shown read-only
        if (softwareRating == -1 && oppositeRating == -1) {
            // Neither rating exists, so both bars stay editable.
            submitButton.setVisibility(View.VISIBLE);

        } else if (softwareRating == -1) {
            // Only the software rating is missing: the opposite bar shows its stored value and is
            // locked, and submit stays available.
            submitButton.setVisibility(View.VISIBLE);
            oppositeRatingBar.setRating((float) (oppositeRating / 10.0));
            oppositeRatingBar.setIsIndicator(true);

        } else if (oppositeRating == -1) {
            // Only the opposite rating is missing: the software bar shows its stored value and is
            // locked, and submit stays available.
            submitButton.setVisibility(View.VISIBLE);
            softwareRatingBar.setRating((float) (softwareRating / 10.0));
            softwareRatingBar.setIsIndicator(true);
        } else {
            // Both ratings exist, so both bars are locked and the button is hidden.
            submitButton.setVisibility(View.GONE);

            oppositeRatingBar.setRating((float) (oppositeRating / 10.0));
            softwareRatingBar.setRating((float) (softwareRating / 10.0));

            oppositeRatingBar.setIsIndicator(true);
            softwareRatingBar.setIsIndicator(true);
        }

        return view;
    }

    AsyncTask<String, Void, Boolean> task = null;

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
