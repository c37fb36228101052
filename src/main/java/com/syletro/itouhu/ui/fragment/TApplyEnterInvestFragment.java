/*
 * Builds the investment-details step of a team entry application: minimum capital, an expected
 * return range, a risk type chosen from four tabs, and up to three case images. A stored
 * CompanyApplyItem passed through newInstance is copied into the inputs once per view in onStart,
 * and each remote case image is fetched by an EnterImageLoadTask that calls back into
 * addRemoteImage. Photos picked in another screen come back through onActivityResult to
 * setSelectedPhotos. Remote and local thumbnails are kept in separate lists, and refreshImageViews
 * rebuilds the container from both. checkAndSubmit validates the form, stores the parsed values in
 * fields and starts an EnterInvestSubmitTask.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.BitmapUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.util.ArrayList;

public class TApplyEnterInvestFragment extends BaseFragment {

    static final String TAG = TApplyEnterInvestFragment.class.getSimpleName();

    /**
     * Fragment初始化，传入参数数据
     * @param param t_team_enter_detail 创建TApplyEnterInvestFragment所需信息控件数据
     * @return A new instance of fragment TApplyEnterInvestFragment.
     */
    public static TApplyEnterInvestFragment newInstance(CompanyApplyItem param) {
        // When param is null no arguments are set, so onCreate leaves enterDetail null and onStart
        // fills in nothing.
        TApplyEnterInvestFragment fragment = new TApplyEnterInvestFragment();
        if (param != null) {
            Bundle args = new Bundle();
            args.putSerializable("t_team_enter_detail", param);
            fragment.setArguments(args);
        }
        return fragment;
    }

    Context context;

    /**
     * 宿主Activity回调接口
     */
    ApplyCloseListener listener;

    /**
     * 加载数据显示在页面上的任务
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;

    /**
     * 传递过来的实体类
     */
    CompanyApplyItem enterDetail;
    EditText minCapitalInput;
    private LinearLayout investCaseContainer;
    private ImageView addInvestCaseButton;
    EditText returnBeginInput;
    EditText returnEndInput;
    TextView principalProtectedTab;
    TextView lowRiskTab;
    TextView mediumRiskTab;
    TextView highRiskTab;
    private TextView nextButton;

    /**
     * 本地选取图片的ImageView列表
     */
    private ArrayList<ImageView> localImageViews = null;
    ArrayList<String> selectedPhotoPaths = null;
    ArrayList<String> photoNames = null;
    private ArrayList<ImageView> remoteImageViews = null;
    ArrayList<String> remoteImageUrls = null;
    ArrayList<String> remoteImageKeys = null;

    /**
     * Stays -1 until a stored detail is shown, so a fresh application keeps this value.
     */
    int enterDetailId = -1;
    private boolean detailShown = false;
    /**
     * Set only by checkAndSubmit, so these three hold the last values that passed validation; the
     * two return values are in hundredths.
     */
    int minCapital;
    int returnBegin;
    int returnEnd;
    /**
     * Stays "" until checkAndSubmit finds a selected tab.
     */
    String investType = "";

    /**
     * Loaded in onCreate and used two ways: matched against the stored risk type in onStart and
     * copied into investType on submit.
     */
    String principalProtectedLabel;
    String lowRiskLabel;
    String mediumRiskLabel;
    String highRiskLabel;

    /**
     * Created with the instance and shared by the add-image button, the four risk tabs and the
     * next button.
     */
    View.OnClickListener clickListener = new EnterInvestClickListener(this);

    public TApplyEnterInvestFragment() {
        // Required empty public constructor
    }

    /**
     * Remote thumbnails pass the URL list and no path list, so addImageView files them under
     * remoteImageViews.
     */
    static void addRemoteImage(TApplyEnterInvestFragment fragment, int index, Bitmap bitmap, ArrayList<String> urlList) {
        fragment.addImageView(index, bitmap, urlList, null);
    }

    /**
     * 校验输入内容，通过后提交
     */
    static void checkAndSubmit(TApplyEnterInvestFragment fragment) {
        // The three fields are checked for emptiness in order, and only the first empty one gets a
        // message.
        String minCapitalText = fragment.minCapitalInput.getText().toString();
        if (TextUtils.isEmpty(minCapitalText)) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_min_capital));
        } else {
            String returnBeginText = fragment.returnBeginInput.getText().toString();
            if (TextUtils.isEmpty(returnBeginText)) {
                ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_expect_return_begin));
            } else {
                String returnEndText = fragment.returnEndInput.getText().toString();
                if (TextUtils.isEmpty(returnEndText)) {
                    ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_expect_return_end));
                } else {
                    try {
                        // Text that is not an integer or is outside the int range, such as "abc",
                        // shows the capital prompt and stops before anything else is stored.
                        fragment.minCapital = Integer.parseInt(minCapitalText);
                    } catch (NumberFormatException e) {
                        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_min_capital));
                        return;
                    }
                    // 收益率按百分之一为单位保存
                    try {
                        // Example: "12.345" becomes 1234.5 and rounds to 1235.
                        fragment.returnBegin = Math.round(Float.parseFloat(returnBeginText) * 100.0F);
                        // Same scaling as the line above: 8.5 becomes 850, and digits past the
                        // second decimal are rounded off.
                        fragment.returnEnd = Math.round(Float.parseFloat(returnEndText) * 100.0F);
                    } catch (NumberFormatException e) {
                        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_expect_return));
                        return;
                    }
                    // The first selected tab in this order wins; if none is selected, investType
                    // keeps its earlier value.
                    if (fragment.principalProtectedTab.isSelected()) {
                        fragment.investType = fragment.principalProtectedLabel;
                    } else if (fragment.lowRiskTab.isSelected()) {
                        fragment.investType = fragment.lowRiskLabel;
                    } else if (fragment.mediumRiskTab.isSelected()) {
                        fragment.investType = fragment.mediumRiskLabel;
                    } else if (fragment.highRiskTab.isSelected()) {
                        fragment.investType = fragment.highRiskLabel;
                    }
                    // A new submission starts only when none exists or the last one has finished,
                    // so repeated taps do not send twice.
                    if (fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus()) {
                        fragment.submitTask = new EnterInvestSubmitTask(fragment).execute();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Reads the item stored by newInstance under the same key.
        if (args != null) enterDetail = (CompanyApplyItem) args.getSerializable("t_team_enter_detail");
        context = getActivity();
        // Labels are read here, before onStart compares them with the stored risk type.
        principalProtectedLabel = context.getResources().getString(R.string.type_principal_protected);
        lowRiskLabel = context.getResources().getString(R.string.type_low_risk);
        mediumRiskLabel = context.getResources().getString(R.string.type_medium_risk);
        highRiskLabel = context.getResources().getString(R.string.type_high_risk);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apply_enter_invest, container, false);

        minCapitalInput = (EditText) view.findViewById(R.id.et_enter_min_capital);
        investCaseContainer = (LinearLayout) view.findViewById(R.id.invest_case_image_container);
        addInvestCaseButton = (ImageView) view.findViewById(R.id.iv_add_invest_case);
        returnBeginInput = (EditText) view.findViewById(R.id.et_enter_return_begin);
        returnEndInput = (EditText) view.findViewById(R.id.et_enter_return_end);
        principalProtectedTab = (TextView) view.findViewById(R.id.tv_enter_principal_protected);
        lowRiskTab = (TextView) view.findViewById(R.id.tv_enter_low_risk);
        mediumRiskTab = (TextView) view.findViewById(R.id.tv_enter_medium_risk);
        highRiskTab = (TextView) view.findViewById(R.id.tv_enter_high_risk);
        nextButton = (TextView) view.findViewById(R.id.tv_enter_invest_next);

        // Principal-protected is the default, and it stays selected in onStart when the stored
        // risk type matches none of the four labels.
        principalProtectedTab.setSelected(true);

        addInvestCaseButton.setOnClickListener(clickListener);
        principalProtectedTab.setOnClickListener(clickListener);
        lowRiskTab.setOnClickListener(clickListener);
        mediumRiskTab.setOnClickListener(clickListener);
        highRiskTab.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // Touches on the root view are used to hide the keyboard.
        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_apply_enter_2_root_view));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, so the stored detail and its remote thumbnails are filled
        // in only once per view and later starts keep the user's edits.
        if (enterDetail != null && !detailShown) {
            detailShown = true;
            enterDetailId = enterDetail.getApplyId();
            // Only positive values are written, so a stored zero leaves the field empty and shows
            // its hint.
            if (enterDetail.getMinCapital() > 0) minCapitalInput.setText(String.valueOf(enterDetail.getMinCapital()));
            if (enterDetail.getExpectReturnBegin() > 0) {
                double value = enterDetail.getExpectReturnBegin();
                // Reverses the hundredths scaling used on submit: 850 shows as "8.5".
                returnBeginInput.setText(String.valueOf(value / 100.0));
            }
            if (enterDetail.getExpectReturnEnd() > 0) {
                double value = enterDetail.getExpectReturnEnd();
                returnEndInput.setText(String.valueOf(value / 100.0));
            }
            // Exactly one tab is selected when the stored type matches one of the labels.
            if (principalProtectedLabel.equals(enterDetail.getRiskType())) {
                principalProtectedTab.setSelected(true);
                lowRiskTab.setSelected(false);
                mediumRiskTab.setSelected(false);
                highRiskTab.setSelected(false);
            } else if (lowRiskLabel.equals(enterDetail.getRiskType())) {
                principalProtectedTab.setSelected(false);
                lowRiskTab.setSelected(true);
                mediumRiskTab.setSelected(false);
                highRiskTab.setSelected(false);
            } else if (mediumRiskLabel.equals(enterDetail.getRiskType())) {
                principalProtectedTab.setSelected(false);
                lowRiskTab.setSelected(false);
                mediumRiskTab.setSelected(true);
                highRiskTab.setSelected(false);
            } else if (highRiskLabel.equals(enterDetail.getRiskType())) {
                principalProtectedTab.setSelected(false);
                lowRiskTab.setSelected(false);
                mediumRiskTab.setSelected(false);
                highRiskTab.setSelected(true);
            }
            if (enterDetail.getCaseList() != null && enterDetail.getCaseList().size() > 0) {
                // Lists are recreated for each shown detail; URLs are added in case-list order,
                // and the index passed to each load task is that image's position in the list.
                remoteImageUrls = new ArrayList<>();
                remoteImageViews = new ArrayList<>();
                remoteImageKeys = new ArrayList<>();
                for (int i = 0; i < enterDetail.getCaseList().size(); i++) {
                    remoteImageUrls.add(enterDetail.getCaseList().get(i).getImage());
                    // Each image gets its own task, and the field is overwritten on each pass.
                    loadTask = new EnterImageLoadTask(this, i, enterDetail.getCaseList().get(i).getImage()).execute();
                }
            }
        }
    }

    /**
     * Builds a 60dp square thumbnail that responds to clicks and files it as remote when urlList
     * is set, or as local when only pathList is set.
     */
    final void addImageView(final int index, Bitmap bitmap, ArrayList<String> urlList, ArrayList<String> pathList) {
        ImageView showImageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (context.getResources().getDimension(R.dimen.common_length_60dp)),
                (int) (context.getResources().getDimension(R.dimen.common_length_60dp))
        );
        // The first image gets no left margin; others get 5dp on both sides.
        if (index == 0) {
            params.setMargins(
                    0,
                    0,
                    (int) (context.getResources().getDimension(R.dimen.common_length_5dp)),
                    0);
        } else {
            params.setMargins(
                    (int) (context.getResources().getDimension(R.dimen.common_length_5dp)),
                    0,
                    (int) (context.getResources().getDimension(R.dimen.common_length_5dp)),
                    0);
        }
        showImageView.setLayoutParams(params);
        showImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        showImageView.setImageBitmap(bitmap);
        // The listener gets the index and the list the image came from.
        showImageView.setOnClickListener(new EnterInvestImageClickListener(this, index, urlList, pathList));
        if (urlList != null) remoteImageViews.add(showImageView);
        else if (pathList != null) localImageViews.add(showImageView);
        // The container is rebuilt after each addition, so its order is always all remote images
        // first, then all local ones.
        refreshImageViews();
    }

    /**
     * 刷新已保存图片列表的显示列表内容
     * <br/>刷新内容后再刷新投资案例LinearLayout容器的可见性，无内容则设置为不可见
     */
    private void refreshImageViews() {
        // Clearing first lets the same ImageView objects be added again without duplicates.
        if (investCaseContainer != null && investCaseContainer.getChildCount() > 0) investCaseContainer.removeAllViews();
        if (remoteImageViews != null && remoteImageViews.size() > 0) {
            for (int i = 0; i < remoteImageViews.size(); i++) {
                investCaseContainer.addView(remoteImageViews.get(i));
            }
        }
        if (localImageViews != null && localImageViews.size() > 0) {
            for (int i = 0; i < localImageViews.size(); i++) {
                investCaseContainer.addView(localImageViews.get(i));
            }
        }
        // The container is hidden when nothing is left, for example after an empty selection with
        // no remote images.
        if (investCaseContainer.getChildCount() > 0) investCaseContainer.setVisibility(View.VISIBLE);
        else investCaseContainer.setVisibility(View.GONE);
        // At three or more images the add button is hidden, limiting further additions from this
        // screen.
        if (investCaseContainer.getChildCount() >= 3) addInvestCaseButton.setVisibility(View.GONE);
        else addInvestCaseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call is made only for results that were not cancelled.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // 选择图片返回
                    case 132:
                        if (data != null) {
                            setSelectedPhotos(data.getStringArrayListExtra("select_result"));
                        }
                        break;
                    default:
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void setSelectedPhotos(ArrayList<String> photoPathList) {
        // A new non-empty selection with the same paths as the current one is treated as
        // unchanged.
        if (photoPathList != null && photoPathList.size() != 0 && selectedPhotoPaths != null
                && selectedPhotoPaths.size() != 0 && photoPathList.equals(selectedPhotoPaths)) return;
        // The three local lists are reused or created, then emptied, so each selection replaces
        // the previous one instead of adding to it.
        if (selectedPhotoPaths != null) {
            selectedPhotoPaths.clear();
        } else {
            selectedPhotoPaths = new ArrayList<>();
        }
        if (localImageViews != null) {
            localImageViews.clear();
        } else {
            localImageViews = new ArrayList<>();
        }
        if (photoNames != null) {
            photoNames.clear();
        } else {
            photoNames = new ArrayList<>();
        }
        // A null or empty list clears the local thumbnails and refreshes, leaving only remote
        // images shown.
        if (photoPathList == null || photoPathList.size() <= 0) {
            refreshImageViews();
        } else {
            selectedPhotoPaths.addAll(photoPathList);
            for (int i = 0; i < photoPathList.size(); i++) {
                String photoPath = photoPathList.get(i);
                // photoNames gets one entry for each path, including paths whose thumbnail fails,
                // so it stays parallel to selectedPhotoPaths.
                photoNames.add(NetworkUtils.pathToBase64(photoPath));
                // When a thumbnail is missing or recycled, that photo gets a message and no view,
                // but i still matches its position in photoPathList.
                Bitmap thumbnail = BitmapUtils.loadThumbnail(photoPath);
                if (thumbnail != null && !thumbnail.isRecycled())
                    addImageView(i, thumbnail, null, photoPathList);
                else ToastHelper.showMessage(context, context.getString(R.string.toast_photo_data_get_failed));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads require the host to implement ApplyCloseListener and throw
        // otherwise.
        if (context instanceof ApplyCloseListener) {
            listener = (ApplyCloseListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ApplyCloseListener) {
            listener = (ApplyCloseListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener and cancelling both tasks with interruption keeps them from
        // reporting to a detached fragment.
        listener = null;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a recreated view is filled again from enterDetail in the next onStart.
        detailShown = false;
    }

    /**
     * 提交信息的任务
     */
    AsyncTask<String, Void, Boolean> submitTask = null;

}
