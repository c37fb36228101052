/*
 * Collects a trader or investor applicant's minimum capital, years of experience and up to five
 * work-experience blocks, and submits them with a background task. newInstance puts an optional
 * ApplicantItem into the arguments; onCreate reads it back and captures the calendar's time zone.
 * onCreateView binds the fixed five-block layout and attaches the shared click listeners, and
 * onStart fills the form from the item. commitInvestInfo checks the fields in order, gathers each
 * visible block through addExperience into the experiences list, then starts the submit task. The
 * host must implement TraderInvestCallback, or attaching throws.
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
import com.syletro.itouhu.ui.item.ApplicantItem;
import com.syletro.itouhu.ui.item.WorkExperienceItem;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.ProvinceCityDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 操盘手，投资人招聘填写资料
 */

public class TRecruitTraderInvestFragment extends BaseFragment {

    Context context;
    /**
     * Static, so it is shared by every instance; it is set from the calendar in each onCreate.
     */
    static int currentYear;
    TimeZone timeZone;
    /**
     * Set in onStart to the prefilled list size minus one, so with five stored experiences it
     * becomes 4.
     */
    int experienceCount = 0;
    /**
     * Stays -1 until onStart copies the apply id from a prefilled item.
     */
    int recruitId = -1;
    int minCapital;
    int experienceYears;
    EditText minCapitalInput;
    EditText experienceInput;
    TextView startTimeOne;
    TextView endTimeOne;
    EditText companyOne;
    EditText workContentOne;
    TextView startTimeTwo;
    TextView endTimeTwo;
    EditText companyTwo;
    EditText workContentTwo;
    TextView startTimeThree;
    TextView endTimeThree;
    EditText companyThree;
    EditText workContentThree;
    TextView startTimeFour;
    TextView endTimeFour;
    EditText companyFour;
    EditText workContentFour;
    TextView startTimeFive;
    TextView endTimeFive;
    EditText companyFive;
    EditText workContentFive;
    LinearLayout addExperienceLayout;
    LinearLayout experienceOneLayout;
    LinearLayout experienceTwoLayout;
    LinearLayout experienceThreeLayout;
    LinearLayout experienceFourLayout;
    LinearLayout experienceFiveLayout;
    /**
     * Rebuilt as a new list on each commit, so repeated taps never pile up entries from earlier
     * attempts.
     */
    List<WorkExperienceItem> experiences;
    private LinearLayout deleteTwoLayout;
    private LinearLayout deleteThreeLayout;
    private LinearLayout deleteFourLayout;
    private LinearLayout deleteFiveLayout;
    private ApplicantItem recruitDetail;
    ProvinceCityDialog cityDialog;
    private Calendar calendar;
    private TextView commitButton;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment has no host.
     */
    TraderInvestCallback recruitListener;

    public TRecruitTraderInvestFragment() {
    }

    // Shows the experience blocks up to the given position without filling them
    static void showEmptyExperience(TRecruitTraderInvestFragment fragment, int position) {
        // Passing null changes only which blocks are visible and writes no text into them.
        fragment.showExperience(position, null);
    }

    /**
     * Checks the fields in a fixed order: minimum capital, experience years, then each block. It
     * stops at the first problem after showing one toast, so at most one hint appears per tap.
     */
    static void commitInvestInfo(TRecruitTraderInvestFragment fragment) {
        String minCapitalText = fragment.minCapitalInput.getText().toString();
        if (TextUtils.isEmpty(minCapitalText)) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_min_capital));
            return;
        }
        // Text that is not a plain integer, or that is above Integer.MAX_VALUE, shows the same
        // hint as an empty field.
        try {
            fragment.minCapital = Integer.parseInt(minCapitalText);
        } catch (NumberFormatException e) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_min_capital));
            return;
        }

        String experienceText = fragment.experienceInput.getText().toString();
        if (TextUtils.isEmpty(experienceText)) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_invest_experience));
            return;
        }
        fragment.experienceYears = Integer.parseInt(experienceText);

        // The list must exist before addExperience runs, because addExperience appends to this
        // field.
        fragment.experiences = new ArrayList<>();
        // The || chain short-circuits, so blocks are checked one to five and the first visible
        // block with a blank field ends the commit. Later blocks are then not checked or added.
        if (!fragment.addExperience(fragment.experienceOneLayout, fragment.startTimeOne, fragment.endTimeOne,
                fragment.companyOne, fragment.workContentOne)
                || !fragment.addExperience(fragment.experienceTwoLayout, fragment.startTimeTwo, fragment.endTimeTwo,
                fragment.companyTwo, fragment.workContentTwo)
                || !fragment.addExperience(fragment.experienceThreeLayout, fragment.startTimeThree, fragment.endTimeThree,
                fragment.companyThree, fragment.workContentThree)
                || !fragment.addExperience(fragment.experienceFourLayout, fragment.startTimeFour, fragment.endTimeFour,
                fragment.companyFour, fragment.workContentFour)
                || !fragment.addExperience(fragment.experienceFiveLayout, fragment.startTimeFive, fragment.endTimeFive,
                fragment.companyFive, fragment.workContentFive)) {
            return;
        }
        // This is reached when every block is hidden, because hidden blocks are skipped and add
        // nothing.
        if (fragment.experiences == null || fragment.experiences.size() == 0) {
            ToastHelper.showMessage(fragment.context,
                    "\u8bf7\u81f3\u5c11\u586b\u5199\u4e00\u6761\u5de5\u4f5c\u7ecf\u5386");
            return;
        }

        // Only one submit runs at a time: a new task starts only when there is none yet or the
        // last one has FINISHED, so taps during a running submit are ignored.
        if (fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus()) {
            fragment.submitTask = new TraderInvestSubmitTask(fragment).execute();
        }
        // The event is logged once validation passes, whether or not a new task was started.
        StatService.onEvent(fragment.context, "t trader recruit", "", 1);
    }

    // Adds the experience of a visible block; shows a hint and returns false when a field is empty
    private boolean addExperience(LinearLayout layout, TextView startTime, TextView endTime,
                                  EditText company, EditText workContent) {
        // A hidden block counts as valid and adds nothing, which lets the caller check all five
        // blocks the same way.
        if (layout.getVisibility() != View.VISIBLE) {
            return true;
        }
        // The item is only added to experiences after all four fields pass, so a rejected block
        // never reaches the list.
        WorkExperienceItem experience = new WorkExperienceItem();
        if (TextUtils.isEmpty(startTime.getText().toString())) {
            ToastHelper.showMessage(context, context.getString(R.string.select_trader_start_time));
            return false;
        }
        if (TextUtils.isEmpty(endTime.getText().toString())) {
            ToastHelper.showMessage(context, context.getString(R.string.select_trader_end_time));
            return false;
        }
        if (TextUtils.isEmpty(company.getText().toString())) {
            ToastHelper.showMessage(context, context.getString(R.string.input_trader_company));
            return false;
        }
        if (TextUtils.isEmpty(workContent.getText().toString())) {
            ToastHelper.showMessage(context, context.getString(R.string.input_trader_work_content));
            return false;
        }
        // The text is converted using the time zone captured in onCreate, which is the same one
        // showExperience uses for formatting.
        experience.setStartTime(NetworkUtils.parseYearMonth(startTime.getText().toString(), timeZone));
        experience.setEndTime(NetworkUtils.parseYearMonth(endTime.getText().toString(), timeZone));
        experience.setCompany(company.getText().toString());
        experience.setWorkContent(workContent.getText().toString());
        experiences.add(experience);
        return true;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static TRecruitTraderInvestFragment newInstance(ApplicantItem recruitDetail) {
        // With a null detail no arguments are set, so onCreate leaves recruitDetail null and the
        // form starts empty.
        TRecruitTraderInvestFragment fragment = new TRecruitTraderInvestFragment();
        if (recruitDetail != null) {
            Bundle args = new Bundle();
            args.putSerializable("t_trader_recruit_detail", recruitDetail);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The key must match the one written in newInstance.
            recruitDetail = (ApplicantItem) args.getSerializable("t_trader_recruit_detail");
        }
        context = getActivity();

        calendar = Calendar.getInstance();
        timeZone = calendar.getTimeZone();
        // Reads the year from the same calendar whose time zone was just captured.
        currentYear = calendar.get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_recruit_trader_invest, container, false);

        minCapitalInput = (EditText) viewRoot.findViewById(R.id.et_trader_min_capital);
        experienceInput = (EditText) viewRoot.findViewById(R.id.et_trader_experience);
        commitButton = (TextView) viewRoot.findViewById(R.id.tv_trader_invest_commit);
        addExperienceLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_add_experience);
        // One listener object handles the add, commit and delete taps alike. It was built with
        // this fragment in the field initializer, so it exists before this point.
        addExperienceLayout.setOnClickListener(deleteClickListener);
        commitButton.setOnClickListener(deleteClickListener);

        setupHideKeyboardOnTouch(viewRoot.findViewById(R.id.fragment_recruit_trader_invest_root_view));

        // Block one has no delete control; only blocks two to five look one up.
        experienceOneLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_experience_one);
        startTimeOne = (TextView) viewRoot.findViewById(R.id.tv_trader_start_time_one);
        endTimeOne = (TextView) viewRoot.findViewById(R.id.tv_trader_end_time_one);
        companyOne = (EditText) viewRoot.findViewById(R.id.et_trader_company_one);
        workContentOne = (EditText) viewRoot.findViewById(R.id.et_trader_work_content_one);

        experienceTwoLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_experience_two);
        deleteTwoLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_delete_two);
        startTimeTwo = (TextView) viewRoot.findViewById(R.id.tv_trader_start_time_two);
        endTimeTwo = (TextView) viewRoot.findViewById(R.id.tv_trader_end_time_two);
        companyTwo = (EditText) viewRoot.findViewById(R.id.et_trader_company_two);
        workContentTwo = (EditText) viewRoot.findViewById(R.id.et_trader_work_content_two);

        experienceThreeLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_experience_three);
        deleteThreeLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_delete_three);
        startTimeThree = (TextView) viewRoot.findViewById(R.id.tv_trader_start_time_three);
        endTimeThree = (TextView) viewRoot.findViewById(R.id.tv_trader_end_time_three);
        companyThree = (EditText) viewRoot.findViewById(R.id.et_trader_company_three);
        workContentThree = (EditText) viewRoot.findViewById(R.id.et_trader_work_content_three);

        experienceFourLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_experience_four);
        deleteFourLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_delete_four);
        startTimeFour = (TextView) viewRoot.findViewById(R.id.tv_trader_start_time_four);
        endTimeFour = (TextView) viewRoot.findViewById(R.id.tv_trader_end_time_four);
        companyFour = (EditText) viewRoot.findViewById(R.id.et_trader_company_four);
        workContentFour = (EditText) viewRoot.findViewById(R.id.et_trader_work_content_four);

        experienceFiveLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_experience_five);
        deleteFiveLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_trader_delete_five);
        startTimeFive = (TextView) viewRoot.findViewById(R.id.tv_trader_start_time_five);
        endTimeFive = (TextView) viewRoot.findViewById(R.id.tv_trader_end_time_five);
        companyFive = (EditText) viewRoot.findViewById(R.id.et_trader_company_five);
        workContentFive = (EditText) viewRoot.findViewById(R.id.et_trader_work_content_five);

        deleteTwoLayout.setOnClickListener(deleteClickListener);
        deleteThreeLayout.setOnClickListener(deleteClickListener);
        deleteFourLayout.setOnClickListener(deleteClickListener);
        deleteFiveLayout.setOnClickListener(deleteClickListener);

        // All ten time fields share one listener, which was also built with this fragment.
        startTimeOne.setOnClickListener(timeClickListener);
        endTimeOne.setOnClickListener(timeClickListener);
        startTimeTwo.setOnClickListener(timeClickListener);
        endTimeTwo.setOnClickListener(timeClickListener);
        startTimeThree.setOnClickListener(timeClickListener);
        endTimeThree.setOnClickListener(timeClickListener);
        startTimeFour.setOnClickListener(timeClickListener);
        endTimeFour.setOnClickListener(timeClickListener);
        startTimeFive.setOnClickListener(timeClickListener);
        endTimeFive.setOnClickListener(timeClickListener);
        return viewRoot;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, and each run writes the stored values into the fields again.
        if (recruitDetail != null) {
            recruitId = recruitDetail.getApplyId();

            // A zero or negative stored value leaves the field empty so its hint shows.
            if (recruitDetail.getMinCapital() > 0) {
                minCapitalInput.setText(recruitDetail.getMinCapital() + "");
            }
            if (recruitDetail.getExperience() > 0) {
                experienceInput.setText(recruitDetail.getExperience() + "");
            }
            if (recruitDetail.getExperienceList() != null && recruitDetail.getExperienceList().size() > 0) {
                // Example: a list of five stored items gives 4, which hides the add control; with
                // three items it becomes 2 and the control stays.
                experienceCount = recruitDetail.getExperienceList().size() - 1;
                if (experienceCount >= 4) addExperienceLayout.setVisibility(View.GONE);

                // Each call shows blocks zero through i, so the last call leaves exactly size
                // blocks visible. An index above 4 matches no case and changes nothing.
                for (int i = 0; i < recruitDetail.getExperienceList().size(); i++) {
                    showExperience(i, recruitDetail.getExperienceList().get(i));
                }
            }
        }
    }

    /**
     * Makes blocks zero through position visible and hides the rest, then fills only the block at
     * position when experience is non-null. Example: position 2 shows one to three and hides four
     * and five. Any other position does nothing.
     */
    private void showExperience(int position, WorkExperienceItem experience) {
        switch (position) {
            case 0:
                experienceOneLayout.setVisibility(View.VISIBLE);
                experienceTwoLayout.setVisibility(View.GONE);
                experienceThreeLayout.setVisibility(View.GONE);
                experienceFourLayout.setVisibility(View.GONE);
                experienceFiveLayout.setVisibility(View.GONE);
                if (experience != null) {
                    startTimeOne.setText(NetworkUtils.formatYearMonth(experience.getStartTime(), timeZone));
                    endTimeOne.setText(NetworkUtils.formatYearMonth(experience.getEndTime(), timeZone));
                    companyOne.setText(experience.getCompany());
                    // Moves the cursor to the end of the loaded text.
                    companyOne.setSelection(experience.getCompany().length());
                    workContentOne.setText(experience.getWorkContent());
                    workContentOne.setSelection(experience.getWorkContent().length());
                }
                break;
            case 1:
                experienceOneLayout.setVisibility(View.VISIBLE);
                experienceTwoLayout.setVisibility(View.VISIBLE);
                experienceThreeLayout.setVisibility(View.GONE);
                experienceFourLayout.setVisibility(View.GONE);
                experienceFiveLayout.setVisibility(View.GONE);
                if (experience != null) {
                    startTimeTwo.setText(NetworkUtils.formatYearMonth(experience.getStartTime(), timeZone));
                    endTimeTwo.setText(NetworkUtils.formatYearMonth(experience.getEndTime(), timeZone));
                    companyTwo.setText(experience.getCompany());
                    companyTwo.setSelection(experience.getCompany().length());
                    workContentTwo.setText(experience.getWorkContent());
                    workContentTwo.setSelection(experience.getWorkContent().length());
                }
                break;
            case 2:
                experienceOneLayout.setVisibility(View.VISIBLE);
                experienceTwoLayout.setVisibility(View.VISIBLE);
                experienceThreeLayout.setVisibility(View.VISIBLE);
                experienceFourLayout.setVisibility(View.GONE);
                experienceFiveLayout.setVisibility(View.GONE);
                if (experience != null) {
                    startTimeThree.setText(NetworkUtils.formatYearMonth(experience.getStartTime(), timeZone));
                    endTimeThree.setText(NetworkUtils.formatYearMonth(experience.getEndTime(), timeZone));
                    companyThree.setText(experience.getCompany());
                    companyThree.setSelection(experience.getCompany().length());
                    workContentThree.setText(experience.getWorkContent());
                    workContentThree.setSelection(experience.getWorkContent().length());
                }
                break;
            case 3:
                experienceOneLayout.setVisibility(View.VISIBLE);
                experienceTwoLayout.setVisibility(View.VISIBLE);
                experienceThreeLayout.setVisibility(View.VISIBLE);
                experienceFourLayout.setVisibility(View.VISIBLE);
                experienceFiveLayout.setVisibility(View.GONE);
                if (experience != null) {
                    startTimeFour.setText(NetworkUtils.formatYearMonth(experience.getStartTime(), timeZone));
                    endTimeFour.setText(NetworkUtils.formatYearMonth(experience.getEndTime(), timeZone));
                    companyFour.setText(experience.getCompany());
                    companyFour.setSelection(experience.getCompany().length());
                    workContentFour.setText(experience.getWorkContent());
                    workContentFour.setSelection(experience.getWorkContent().length());
                }
                break;
            case 4:
                experienceOneLayout.setVisibility(View.VISIBLE);
                experienceTwoLayout.setVisibility(View.VISIBLE);
                experienceThreeLayout.setVisibility(View.VISIBLE);
                experienceFourLayout.setVisibility(View.VISIBLE);
                experienceFiveLayout.setVisibility(View.VISIBLE);
                if (experience != null) {
                    startTimeFive.setText(NetworkUtils.formatYearMonth(experience.getStartTime(), timeZone));
                    endTimeFive.setText(NetworkUtils.formatYearMonth(experience.getEndTime(), timeZone));
                    companyFive.setText(experience.getCompany());
                    companyFive.setSelection(experience.getCompany().length());
                    workContentFive.setText(experience.getWorkContent());
                    workContentFive.setSelection(experience.getWorkContent().length());
                }
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads run the same check, so either path of the framework sets the
        // listener or throws.
        if (context instanceof TraderInvestCallback) {
            recruitListener = (TraderInvestCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TraderInvestCallback) {
            recruitListener = (TraderInvestCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        recruitListener = null;
        // cancel(true) may interrupt a running submit. Clearing the field lets the next commit
        // start a fresh task.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * These field initializers run at construction, so the listeners exist before onCreateView
     * attaches them.
     */
    View.OnClickListener timeClickListener = new TraderTimeClickListener(this);
    View.OnClickListener deleteClickListener = new TraderInvestClickListener(this);
    AsyncTask<String, Void, Boolean> submitTask = null;
}
