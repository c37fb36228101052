/*
 * Builds an application form for expected return, experience, an optional invite code, other
 * requirements and one to five stock positions, then submits it through a background task. An
 * optional PositionApplicantItem given to newInstance travels through the arguments bundle into
 * onCreate. It is copied into the inputs once per created view in onStart, where fillPosition
 * reveals and fills the position rows. A single click listener built in the constructor is
 * attached to the add, delete and commit views, and showPositions and submitApply are
 * package-visible entry points for it. submitApply runs checkPositions, then stores the parsed
 * values in fields before starting the task, which is given this fragment; the host must implement
 * RtdInvestCallback or attaching throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.PositionApplicantItem;
import com.syletro.itouhu.ui.item.StockPositionItem;
import com.syletro.itouhu.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TApplyRTDInvestFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TApplyRTDInvestFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the serialized detail and onCreate reads it back.
     */
    private static final String ARG_APPLICANT_DETAIL = "t_trade_apply_detail";

    /**
     * Pre-fill detail read from the arguments; it stays null when newInstance got null, and then
     * the form starts empty.
     */
    private PositionApplicantItem applyDetail;
    /**
     * Host context captured in onCreate; used for toasts, string lookups and the analytics event.
     */
    Context activity;
    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    RtdInvestCallback listener;

    LinearLayout addPositionLayout;
    EditText expectReturnInput;
    EditText experienceInput;
    EditText inviteCodeInput;
    EditText otherRequireInput;
    private TextView commitButton;

    LinearLayout positionOneLayout;
    EditText stockCodeOneInput;
    EditText countOneInput;

    LinearLayout positionTwoLayout;
    private LinearLayout deleteTwoLayout;
    EditText stockCodeTwoInput;
    EditText countTwoInput;

    LinearLayout positionThreeLayout;
    private LinearLayout deleteThreeLayout;
    EditText stockCodeThreeInput;
    EditText countThreeInput;

    LinearLayout positionFourLayout;
    private LinearLayout deleteFourLayout;
    EditText stockCodeFourInput;
    EditText countFourInput;

    LinearLayout positionFiveLayout;
    private LinearLayout deleteFiveLayout;
    EditText stockCodeFiveInput;
    EditText countFiveInput;

    /**
     * Zero-based index of the last visible position row. When a detail is shown it is set to the
     * list size minus one, so 0 means only row one is shown.
     */
    int positionCount = 0;
    /**
     * Apply id taken from the detail in onStart, or -1 when no detail has been shown.
     */
    int applyId = -1;
    /**
     * Makes onStart fill the inputs from the detail only once per created view; onDestroyView
     * resets it.
     */
    private boolean detailShown = false;

    /**
     * Expected return times 100, rounded; for example an entry of "12.5" is stored as 1250.
     */
    int expectReturnPercent = 0;
    int experience = 0;
    String inviteCode;
    String otherRequire;
    /**
     * Rebuilt by each checkPositions call from the visible rows, in row order one to five.
     */
    List<StockPositionItem> positions;


    View.OnClickListener clickListener;
    /**
     * At most one submit runs at a time: a new one starts only when this is null or has finished.
     */
    AsyncTask<String, Void, Boolean> submitTask = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TApplyRTDInvestFragment.
     */
    public static TApplyRTDInvestFragment newInstance(PositionApplicantItem detail) {
        // The bundle is attached only for a non-null detail, so with null getArguments returns
        // null and onCreate skips reading it.
        TApplyRTDInvestFragment fragment = new TApplyRTDInvestFragment();
        if (detail != null) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_APPLICANT_DETAIL, detail);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public TApplyRTDInvestFragment() {
        // One listener instance serves every clickable view wired in onCreateView; it is created
        // here so it exists before any view is built.
        clickListener = new RtdInvestClickListener(this);
    }

    /**
     * Shows the position rows up to the given index without filling them.
     */
    void showPositions(int position) {
        // Passing null makes fillPosition change only row visibility and leave all text as is; for
        // example 2 shows rows one to three and hides rows four and five.
        fillPosition(position, null);
    }

    /**
     * Validates the input and starts the apply task.
     */
    void submitApply() {
        // Positions are checked first, so an incomplete row stops the submit before the return and
        // experience fields are read.
        if (!checkPositions()) {
            return;
        }
        String expectReturn = expectReturnInput.getText().toString();
        if (TextUtils.isEmpty(expectReturn)) {
            ToastHelper.showMessage(activity, activity.getString(R.string.input_expect_return));
            return;
        }
        // Stored as the entered value times 100
        try {
            // Parsed as a float and scaled: "12.5" gives 12.5 × 100 = 1250. Text that is not a
            // number is caught below and shows the same prompt as an empty field.
            expectReturnPercent = Math.round(Float.parseFloat(expectReturn) * 100.0F);
        } catch (NumberFormatException e) {
            ToastHelper.showMessage(activity, activity.getString(R.string.input_expect_return));
            return;
        }
        String experienceText = experienceInput.getText().toString();
        if (TextUtils.isEmpty(experienceText)) {
            ToastHelper.showMessage(activity, activity.getString(R.string.input_rtd_experience));
            return;
        }
        experience = Integer.parseInt(experienceText);
        // Invite code and other requirements are optional and are stored even when empty.
        inviteCode = inviteCodeInput.getText().toString();
        otherRequire = otherRequireInput.getText().toString();
        // A submit that is pending or running is not restarted, so repeated taps start at most one
        // task.
        if (submitTask == null || AsyncTask.Status.FINISHED == submitTask.getStatus()) {
            submitTask = new RtdInvestSubmitTask(this).execute(new String[0]);
        }
        // The analytics event is recorded on every call that passes validation, whether or not a
        // new task was started.
        StatService.onEvent(activity, "t trade apply", "", 1);
    }

    /**
     * Collects the visible position rows into {@link #positions}.
     *
     * @return false if a row is incomplete or no row was filled
     */
    private boolean checkPositions() {
        // A fresh list on each call, so rows removed since the last attempt are not carried over.
        positions = new ArrayList<>();
        // Only visible rows are collected; a hidden row's leftover text is ignored. Each row runs
        // the same checks in order: code not empty, code exactly six characters (length only),
        // count not empty. The first failure shows its message and aborts the whole check.
        if (positionOneLayout.getVisibility() == View.VISIBLE) {
            StockPositionItem item = new StockPositionItem();
            if (TextUtils.isEmpty(stockCodeOneInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_code_not_null));
                return false;
            }
            if (stockCodeOneInput.getText().toString().length() != 6) {
                ToastHelper.showMessage(activity, activity.getString(R.string.input_stock_code_err));
                return false;
            }
            if (TextUtils.isEmpty(countOneInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_count_not_null));
                return false;
            }
            item.setStockCode(stockCodeOneInput.getText().toString());
            item.setCount(Integer.parseInt(countOneInput.getText().toString()));
            positions.add(item);
        }
        // Row two, with the same three checks in the same order. The rows are tested
        // independently, so every visible row is collected regardless of which others are hidden.
        if (positionTwoLayout.getVisibility() == View.VISIBLE) {
            StockPositionItem item = new StockPositionItem();
            if (TextUtils.isEmpty(stockCodeTwoInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_code_not_null));
                return false;
            }
            if (stockCodeTwoInput.getText().toString().length() != 6) {
                ToastHelper.showMessage(activity, activity.getString(R.string.input_stock_code_err));
                return false;
            }
            if (TextUtils.isEmpty(countTwoInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_count_not_null));
                return false;
            }
            item.setStockCode(stockCodeTwoInput.getText().toString());
            item.setCount(Integer.parseInt(countTwoInput.getText().toString()));
            positions.add(item);
        }
        if (positionThreeLayout.getVisibility() == View.VISIBLE) {
            StockPositionItem item = new StockPositionItem();
            if (TextUtils.isEmpty(stockCodeThreeInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_code_not_null));
                return false;
            }
            if (stockCodeThreeInput.getText().toString().length() != 6) {
                ToastHelper.showMessage(activity, activity.getString(R.string.input_stock_code_err));
                return false;
            }
            if (TextUtils.isEmpty(countThreeInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_count_not_null));
                return false;
            }
            item.setStockCode(stockCodeThreeInput.getText().toString());
            item.setCount(Integer.parseInt(countThreeInput.getText().toString()));
            positions.add(item);
        }
        if (positionFourLayout.getVisibility() == View.VISIBLE) {
            StockPositionItem item = new StockPositionItem();
            if (TextUtils.isEmpty(stockCodeFourInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_code_not_null));
                return false;
            }
            if (stockCodeFourInput.getText().toString().length() != 6) {
                ToastHelper.showMessage(activity, activity.getString(R.string.input_stock_code_err));
                return false;
            }
            if (TextUtils.isEmpty(countFourInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_count_not_null));
                return false;
            }
            item.setStockCode(stockCodeFourInput.getText().toString());
            item.setCount(Integer.parseInt(countFourInput.getText().toString()));
            positions.add(item);
        }
        if (positionFiveLayout.getVisibility() == View.VISIBLE) {
            StockPositionItem item = new StockPositionItem();
            if (TextUtils.isEmpty(stockCodeFiveInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_code_not_null));
                return false;
            }
            if (stockCodeFiveInput.getText().toString().length() != 6) {
                ToastHelper.showMessage(activity, activity.getString(R.string.input_stock_code_err));
                return false;
            }
            if (TextUtils.isEmpty(countFiveInput.getText().toString())) {
                ToastHelper.showMessage(activity, activity.getString(R.string.stock_count_not_null));
                return false;
            }
            item.setStockCode(stockCodeFiveInput.getText().toString());
            item.setCount(Integer.parseInt(countFiveInput.getText().toString()));
            positions.add(item);
        }
        // Reached only when no visible row failed, so an empty list here means every row is
        // hidden, and a fixed message is shown instead.
        if (positions != null && positions.size() != 0) {
            return true;
        }
        ToastHelper.showMessage(activity, "\u8bf7\u81f3\u5c11\u586b\u5199\u4e00\u6761\u6301\u4ed3\u4fe1\u606f");
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when newInstance received a detail.
        Bundle bundle = getArguments();
        if (bundle != null) {
            applyDetail = (PositionApplicantItem) bundle.getSerializable(ARG_APPLICANT_DETAIL);
        }
        // The host is captured here because onAttach has already run by this point.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_apply_rtd_invest, container, false);

        addPositionLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_add_position);
        expectReturnInput = (EditText) view.findViewById(R.id.et_rtd_expect_return);
        experienceInput = (EditText) view.findViewById(R.id.et_rtd_experience);
        inviteCodeInput = (EditText) view.findViewById(R.id.et_rtd_invite_code);
        otherRequireInput = (EditText) view.findViewById(R.id.et_rtd_other_require);
        commitButton = (TextView) view.findViewById(R.id.tv_rtd_invest_commit);

        addPositionLayout.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
        // Touches on the root view hide the soft keyboard, using the base class helper.
        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_apply_rtd_invest_root_view));

        positionOneLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_position_one);
        stockCodeOneInput = (EditText) view.findViewById(R.id.et_rtd_stock_code_one);
        countOneInput = (EditText) view.findViewById(R.id.et_rtd_count_one);

        positionTwoLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_position_two);
        deleteTwoLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_delete_two);
        stockCodeTwoInput = (EditText) view.findViewById(R.id.et_rtd_stock_code_two);
        countTwoInput = (EditText) view.findViewById(R.id.et_rtd_count_two);

        positionThreeLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_position_three);
        deleteThreeLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_delete_three);
        stockCodeThreeInput = (EditText) view.findViewById(R.id.et_rtd_stock_code_three);
        countThreeInput = (EditText) view.findViewById(R.id.et_rtd_count_three);

        positionFourLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_position_four);
        deleteFourLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_delete_four);
        stockCodeFourInput = (EditText) view.findViewById(R.id.et_rtd_stock_code_four);
        countFourInput = (EditText) view.findViewById(R.id.et_rtd_count_four);

        positionFiveLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_position_five);
        deleteFiveLayout = (LinearLayout) view.findViewById(R.id.ll_rtd_delete_five);
        stockCodeFiveInput = (EditText) view.findViewById(R.id.et_rtd_stock_code_five);
        countFiveInput = (EditText) view.findViewById(R.id.et_rtd_count_five);

        // Only rows two to five have delete views; row one has none.
        deleteTwoLayout.setOnClickListener(clickListener);
        deleteThreeLayout.setOnClickListener(clickListener);
        deleteFourLayout.setOnClickListener(clickListener);
        deleteFiveLayout.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, so the stored detail is filled in only once per view and
        // later starts keep the user's edits.
        if (applyDetail != null && !detailShown) {
            // Marked shown before filling, so a later onStart on the same view skips this block
            // and keeps the user's edits.
            detailShown = true;
            applyId = applyDetail.getApplyId();

            if (applyDetail.getExpectReturn() > 0) {
                // The stored value is in hundredths: 1250 is shown as "12.5". Zero or a negative
                // value leaves the field empty.
                expectReturnInput.setText("" + applyDetail.getExpectReturn() / 100.0);
            }
            if (applyDetail.getExpStatus() > 0) {
                // Zero or a negative value leaves the experience field empty.
                experienceInput.setText("" + applyDetail.getExpStatus());
            }
            if (!TextUtils.isEmpty(applyDetail.getInviteCode())) {
                inviteCodeInput.setText(applyDetail.getInviteCode());
            }
            if (!TextUtils.isEmpty(applyDetail.getOtherRequire())) {
                otherRequireInput.setText(applyDetail.getOtherRequire());
            }

            if (applyDetail.getPositionList() != null && applyDetail.getPositionList().size() > 0) {
                // For example, three positions give 2. At index 4 all five rows are visible, so
                // the add view is hidden.
                positionCount = applyDetail.getPositionList().size() - 1;
                if (positionCount >= 4) {
                    addPositionLayout.setVisibility(View.GONE);
                }
                // Each call resets visibility up to index i, so after the loop exactly the first
                // size rows are visible and row i holds list item i.
                for (int i = 0; i < applyDetail.getPositionList().size(); i++) {
                    StockPositionItem stockPosition = applyDetail.getPositionList().get(i);
                    fillPosition(i, stockPosition);
                }
            }
        }
    }

    /**
     * Makes rows 0 to position visible and the rest gone. When stockPosition is non-null, it
     * writes that item's code and count into the row at position and puts the cursor at the end of
     * each input. Rows before position keep their text. An index outside 0 to 4 matches no case
     * and changes nothing.
     */
    private void fillPosition(int position, StockPositionItem stockPosition) {
        switch (position) {
            case 0:
                positionOneLayout.setVisibility(View.VISIBLE);
                positionTwoLayout.setVisibility(View.GONE);
                positionThreeLayout.setVisibility(View.GONE);
                positionFourLayout.setVisibility(View.GONE);
                positionFiveLayout.setVisibility(View.GONE);

                if (stockPosition != null) {
                    stockCodeOneInput.setText(stockPosition.getStockCode());
                    // Places the cursor after the inserted code so further typing appends.
                    stockCodeOneInput.setSelection(stockPosition.getStockCode().length());
                    countOneInput.setText("" + stockPosition.getCount());
                    countOneInput.setSelection(("" + stockPosition.getCount()).length());
                }
                break;
            case 1:
                positionOneLayout.setVisibility(View.VISIBLE);
                positionTwoLayout.setVisibility(View.VISIBLE);
                positionThreeLayout.setVisibility(View.GONE);
                positionFourLayout.setVisibility(View.GONE);
                positionFiveLayout.setVisibility(View.GONE);

                if (stockPosition != null) {
                    stockCodeTwoInput.setText(stockPosition.getStockCode());
                    stockCodeTwoInput.setSelection(stockPosition.getStockCode().length());
                    countTwoInput.setText("" + stockPosition.getCount());
                    countTwoInput.setSelection(("" + stockPosition.getCount()).length());
                }
                break;
            case 2:
                positionOneLayout.setVisibility(View.VISIBLE);
                positionTwoLayout.setVisibility(View.VISIBLE);
                positionThreeLayout.setVisibility(View.VISIBLE);
                positionFourLayout.setVisibility(View.GONE);
                positionFiveLayout.setVisibility(View.GONE);

                if (stockPosition != null) {
                    stockCodeThreeInput.setText(stockPosition.getStockCode());
                    stockCodeThreeInput.setSelection(stockPosition.getStockCode().length());
                    countThreeInput.setText("" + stockPosition.getCount());
                    countThreeInput.setSelection(("" + stockPosition.getCount()).length());
                }
                break;
            case 3:
                positionOneLayout.setVisibility(View.VISIBLE);
                positionTwoLayout.setVisibility(View.VISIBLE);
                positionThreeLayout.setVisibility(View.VISIBLE);
                positionFourLayout.setVisibility(View.VISIBLE);
                positionFiveLayout.setVisibility(View.GONE);

                if (stockPosition != null) {
                    stockCodeFourInput.setText(stockPosition.getStockCode());
                    stockCodeFourInput.setSelection(stockPosition.getStockCode().length());
                    countFourInput.setText("" + stockPosition.getCount());
                    countFourInput.setSelection(("" + stockPosition.getCount()).length());
                }
                break;
            case 4:
                // Index 4 is the fifth and last row, so every row becomes visible.
                positionOneLayout.setVisibility(View.VISIBLE);
                positionTwoLayout.setVisibility(View.VISIBLE);
                positionThreeLayout.setVisibility(View.VISIBLE);
                positionFourLayout.setVisibility(View.VISIBLE);
                positionFiveLayout.setVisibility(View.VISIBLE);

                if (stockPosition != null) {
                    stockCodeFiveInput.setText(stockPosition.getStockCode());
                    stockCodeFiveInput.setSelection(stockPosition.getStockCode().length());
                    countFiveInput.setText("" + stockPosition.getCount());
                    countFiveInput.setSelection(("" + stockPosition.getCount()).length());
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads apply the same check, so the listener is set whichever one the
        // framework calls. A host that does not implement the callback fails at attach time with a
        // RuntimeException.
        if (context instanceof RtdInvestCallback) {
            listener = (RtdInvestCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RtdInvestCallback) {
            listener = (RtdInvestCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // cancel(true) requests cancellation and allows the worker thread to be interrupted;
        // clearing the field lets a later submit start a new task.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that the next created view, whose inputs start empty, is filled from the detail
        // again in onStart.
        detailShown = false;
    }
}
