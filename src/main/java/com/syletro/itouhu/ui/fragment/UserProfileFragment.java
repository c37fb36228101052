/*
 * Shows the signed-in user's profile and sends edits. onCreate reads cached values through UserDao
 * and UserInfo. onCreateView renders them, then calls loadProfile to start a UserProfileLoadTask,
 * and onAttach registers handler with the host UserInfoActivity. Each row gets a click listener
 * holding this fragment; picker choices come back through onPicked and start an
 * UpdateUserProfileTask. For a new avatar, onActivityResult passes the raw photo to cropRawPhoto,
 * which copies it into MediaStore and asks the host to crop it; the cropped result is sent as
 * base64 in another update task.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.ui.UserInfoActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomToast;
import com.syletro.itouhu.widget.OnPickedListener;
import com.syletro.itouhu.widget.PhotoPopupWindow;

import java.io.File;
import java.io.IOException;

/**
 * 用户个人资料的展示、修改、保存
 */
public class UserProfileFragment extends BaseFragment implements OnPickedListener {
    static final String TAG = UserProfileFragment.class.getSimpleName();
    /**
     * Host callback set in onAttach and cleared in onDetach; each use in this class checks it for
     * null first.
     */
    UserProfileCallback listener;
    /**
     * Host activity captured in onCreate; used for resources, prefs, toasts and MediaStore access
     * throughout.
     */
    Context context;

    // 当前用户的id
    int userId;

    // 当前获取的数据
    String nickname;            // 昵称：未填写；已填写：昵称
    /**
     * Index into R.array.gender; a negative value shows the please-select text.
     */
    int gender;                 // 性别：未选择；已选择：性别
    /**
     * Index into R.array.age; negative means unset, and refreshProfileViews then shows the
     * please-select text.
     */
    int ageIndex;               // 年龄
    /**
     * Index into R.array.industry; negative means unset, as with ageIndex.
     */
    int industryIndex;          // 行业
    String career;              // 职业
    int grade;                  // 达人等级
    int certificationStatus;    // 身份认证状态：小于0为未认证，0为审核中，其他显示认证名称
    String certificationName;   // 认证名称
    String headUrl;                 // 头像地址，如未设置，则为系统默认头像
    String goodAt;                  // 擅长
    String unusedName;              // 暂未用到
    String unusedText;

    /**
     * Last id received by onPicked, -1 until the first pick; it is sent as a string in the update
     * request.
     */
    int selectedId = -1;

    // 用户个人信息界面
    private TextView phoneText;
    TextView nicknameText;
    TextView goodAtText;
    TextView introduceText;
    TextView genderText;
    TextView ageText;
    TextView industryText;
    TextView careerText;
    private TextView gradeText;
    TextView certificationText;
    ImageView headImage;
    private RelativeLayout phoneLayout;
    private RelativeLayout goodAtLayout;
    private RelativeLayout introduceLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout industryLayout;
    private RelativeLayout careerLayout;
    private RelativeLayout gradeLayout;
    private RelativeLayout certificationLayout;
    private RelativeLayout headLayout;
    private RelativeLayout logoutLayout;
    RelativeLayout networkErrLayout;
    ScrollView scrollView;
    private View belowNicknameView;
    private View belowGoodAtView;

    /**
     * Loaded from resources just before use: genders in onCreateView, ages, industries and
     * goodAtOptions in refreshProfileViews.
     */
    String[] genders;
    String[] ages;
    String[] industries;
    String[] goodAtOptions;
    UserDao userData;
    PhotoPopupWindow photoPopup;

    /**
     * Each task field holds the last started task, and the guarded starts below create a new one
     * only when it is null or FINISHED; onDetach cancels profileTask, updateTask, uploadTask and
     * clearTask.
     */
    private AsyncTask<Void, Integer, Boolean> profileTask = null;
    private AsyncTask<Void, Integer, Boolean> updateTask = null;
    private AsyncTask<String, Void, Boolean> uploadTask = null;
    AsyncTask<Object, Integer, Boolean> clearTask = null;
    private AsyncTask<String, Void, Boolean> genderTask = null;
    private AsyncTask<String, Void, Boolean> ageTask = null;
    private AsyncTask<String, Void, Boolean> industryTask = null;

    // 消息处理器
    Handler handler = new ProfileHandler(this);

    // 新的头像的Uri
    private Uri newHeadUri = null;

    public UserProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Forwards a gallery-pick request to the host if one is attached; otherwise it does nothing.
     */
    static void notifyProfileCallback(UserProfileFragment fragment) {
        if (fragment.listener != null) {
            fragment.listener.onGalleryPickRequested();
        }
    }

    // 从数据库中读取年龄、行业、职业，并通知刷新视图
    static void loadExtraProfile(UserProfileFragment fragment) {
        // Copies the values, then posts message 21 with arg1 0; sendToTarget queues it on the
        // handler's looper, and no view is touched here.
        fragment.ageIndex = UserInfo.getAge();
        fragment.industryIndex = UserInfo.getIndustry();
        fragment.career = UserInfo.getCareer();
        Message message = fragment.handler.obtainMessage(21);
        message.arg1 = 0;
        message.sendToTarget();
    }

    // 将年龄、行业、简介、擅长、职业显示在视图上
    static void refreshProfileViews(UserProfileFragment fragment) {
        // Sets TextViews, so it must run on the UI thread after onCreateView. ageIndex and
        // industryIndex must stay below their array lengths; a negative index shows the
        // please-select text.
        fragment.ages = fragment.context.getResources().getStringArray(R.array.age);
        if (fragment.ageIndex >= 0) {
            fragment.ageText.setText(fragment.ages[fragment.ageIndex]);
        } else {
            fragment.ageText.setText(R.string.title_please_select);
        }
        fragment.industries = fragment.context.getResources().getStringArray(R.array.industry);
        if (fragment.industryIndex >= 0) {
            fragment.industryText.setText(fragment.industries[fragment.industryIndex]);
        } else {
            fragment.industryText.setText(R.string.title_please_select);
        }
        // An empty brief in prefs shows the not-filled text; any other value is shown as it is.
        if ("".equals(AppPrefs.getUserBrief(fragment.context))) {
            fragment.introduceText.setText(R.string.title_not_fill);
        } else {
            fragment.introduceText.setText(AppPrefs.getUserBrief(fragment.context));
        }
        fragment.goodAtOptions = fragment.context.getResources().getStringArray(R.array.liver_good_at);
        // Only the empty string selects the placeholder. The goodAt and career fields decide which
        // branch runs, but the text shown comes from AppPrefs, so a null field counts as filled.
        if (!"".equals(fragment.goodAt)) {
            fragment.goodAtText.setText(AppPrefs.getLiverGoodAt(fragment.context));
        } else {
            fragment.goodAtText.setText(R.string.title_please_select);
        }
        if (!"".equals(fragment.career)) {
            fragment.careerText.setText(AppPrefs.getLiverCareerTitle(fragment.context));
        } else {
            fragment.careerText.setText(R.string.title_please_select);
        }
    }

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // userId comes from prefs and keys the database query here and every task started from
        // this fragment.
        userId = AppPrefs.getUserId(context);

        // 从数据库中读取用户相关信息进行初始化
        userData = new UserDao(context);
        // The query runs before the UserInfo getters below, which supply the initial head,
        // nickname, gender, grade and certification values.
        userData.queryUser(userId, true);

        headUrl = UserInfo.getHead();
        nickname = UserInfo.getNickName();
        gender = UserInfo.getGender();
        grade = UserInfo.getGrade();
        certificationStatus = UserInfo.getCertificationStatus();
        certificationName = UserInfo.getCertificationName();

        // 用户个人信息数据来源
        StringBuilder builder = new StringBuilder();
        builder.append("get init user info from db: ")
                .append("\nmUserHead: ").append(headUrl)
                .append("\nmUserHead: ").append(headUrl)
                .append("\nmUserNickname: ").append(nickname)
                .append("\nmUserGender: ").append(gender)
                .append("\nmUserGrade: ").append(grade)
                .append("\nmUserCertificationStatus: ").append(certificationStatus)
                .append("\nmUserCertificationName: ").append(certificationName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        phoneText = (TextView) view.findViewById(R.id.user_info_phone_text);
        nicknameText = (TextView) view.findViewById(R.id.user_info_nickname_text);
        goodAtText = (TextView) view.findViewById(R.id.user_info_goodat_text);
        introduceText = (TextView) view.findViewById(R.id.user_info_introduce_text);
        genderText = (TextView) view.findViewById(R.id.user_info_gender_text);
        ageText = (TextView) view.findViewById(R.id.user_info_age_text);
        industryText = (TextView) view.findViewById(R.id.user_info_industry_text);
        careerText = (TextView) view.findViewById(R.id.user_info_career_text);
        gradeText = (TextView) view.findViewById(R.id.user_info_grade_text);
        certificationText = (TextView) view.findViewById(R.id.user_info_person_certification_text);
        headImage = (ImageView) view.findViewById(R.id.user_info_head_image);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.user_info_phone_layout);
        goodAtLayout = (RelativeLayout) view.findViewById(R.id.user_info_goodat_layout);
        introduceLayout = (RelativeLayout) view.findViewById(R.id.user_info_introduce_layout);
        nicknameLayout = (RelativeLayout) view.findViewById(R.id.user_info_nickname_layout);
        genderLayout = (RelativeLayout) view.findViewById(R.id.user_info_gender_layout);
        ageLayout = (RelativeLayout) view.findViewById(R.id.user_info_age_layout);
        industryLayout = (RelativeLayout) view.findViewById(R.id.user_info_industry_layout);
        careerLayout = (RelativeLayout) view.findViewById(R.id.user_info_career_layout);
        gradeLayout = (RelativeLayout) view.findViewById(R.id.user_info_grade_layout);
        certificationLayout = (RelativeLayout) view.findViewById(R.id.user_info_person_certification_layout);
        headLayout = (RelativeLayout) view.findViewById(R.id.user_info_head_layout);
        logoutLayout = (RelativeLayout) view.findViewById(R.id.user_info_logout_layout);
        networkErrLayout = (RelativeLayout) view.findViewById(R.id.user_profile_network_err_layout);
        scrollView = (ScrollView) view.findViewById(R.id.user_info_scroll_view);
        belowNicknameView = view.findViewById(R.id.below_userinfo_nickname);
        belowGoodAtView = view.findViewById(R.id.below_userinfo_goodat);

        // liverId of 0 or less hides the two divider views here and the career and good-at rows
        // further down.
        int liverId = AppPrefs.getLiverId(context);
        if (liverId <= 0) {
            belowNicknameView.setVisibility(View.GONE);
            belowGoodAtView.setVisibility(View.GONE);
        }

        // 默认不显示网络异常提示；而显示个人资料相关的视图
        networkErrLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // 获取手机号
        String phone = AppPrefs.getUserPhone(context);

        // 设置手机号视图内容
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three characters and everything from index 7 on, so 13812345678
            // becomes 138****5678. The stored phone must have at least 7 characters or substring
            // throws.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            phoneText.setText(phone);
        }

        // 设置昵称视图内容
        if (nickname == null || nickname.isEmpty()) {
            nicknameText.setText(R.string.title_not_fill);
        } else {
            nicknameText.setText(nickname);
        }

        genders = context.getResources().getStringArray(R.array.gender);

        // 设置性别视图内容
        if (gender >= 0) {
            // gender must be below the length of the gender array.
            genderText.setText(genders[gender]);
        } else {
            genderText.setText(R.string.title_please_select);
        }

        // 设置认证视图的内容
        if (certificationStatus < 0) {
            certificationText.setText(R.string.title_not_identify);
        } else if (certificationStatus == 0) {
            certificationText.setText(R.string.title_inspecting);
        } else {
            certificationText.setText(certificationName);
        }

        // 设置头像视图内容
        if (TextUtils.isEmpty(headUrl)) {
            NetworkUtils.loadUserHeadDefault(context, headImage);
        } else {
            // The elapsedRealtime suffix makes the requested URL differ on every load, so it never
            // matches an earlier request for the same head.
            NetworkUtils.loadUserHead(context, headUrl + "?=" + SystemClock.elapsedRealtime(), headImage);
        }

        // The logout row is hidden, though it still gets a click listener below.
        logoutLayout.setVisibility(View.GONE);

        if (liverId <= 0) {
            careerLayout.setVisibility(View.GONE);
            goodAtLayout.setVisibility(View.GONE);
        }

        phoneLayout.setClickable(true);
        nicknameLayout.setClickable(true);
        goodAtLayout.setClickable(true);
        introduceLayout.setClickable(true);
        genderLayout.setClickable(true);
        ageLayout.setClickable(true);
        industryLayout.setClickable(true);
        genderLayout.setClickable(true);
        careerLayout.setClickable(true);
        gradeLayout.setClickable(true);
        certificationLayout.setClickable(true);
        headLayout.setClickable(true);
        logoutLayout.setClickable(true);

        headLayout.setOnClickListener(new AvatarPickerClickListener(this));

        nicknameLayout.setOnClickListener(new NicknameClickListener(this));

        careerLayout.setOnClickListener(new SubmitClickListener2(this));
        goodAtLayout.setOnClickListener(new CancelClickListener(this));
        introduceLayout.setOnClickListener(new CloseClickListener(this));
        genderLayout.setOnClickListener(new GenderPickerClickListener(this));
        ageLayout.setOnClickListener(new AgePickerClickListener(this));
        industryLayout.setOnClickListener(new IndustryPickerClickListener(this));

        // 认证信息
        certificationLayout.setOnClickListener(new CertificationClickListener(this));

        logoutLayout.setOnClickListener(new AvatarUploadClickListener(this));
        networkErrLayout.setOnClickListener(new ShowEditModeClickListener(this));

        // 加载个人资料
        loadProfile();

        return view;
    }

    /**
     * Starts a profile load only if checkLoginAndNetwork passes and no load is running; a call
     * while one runs is ignored. The task is given handler and userId.
     */
    final void loadProfile() {
        if (checkLoginAndNetwork(context)) {
            // 获取个人资料
            if (profileTask == null || AsyncTask.Status.FINISHED == profileTask.getStatus()) {
                profileTask = new UserProfileLoadTask(this, userId, handler).execute();
            }
        }
    }

    /**
     * Besides implementing UserProfileCallback, the host must be a UserInfoActivity or the casts below
     * throw. The handler is registered for both message channels so that messages the activity
     * posts reach this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserProfileCallback) {
            listener = (UserProfileCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        ((UserInfoActivity) context).setMessageHandler(handler);
        ((UserInfoActivity) context).setSecondaryHandler(handler);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UserProfileCallback) {
            listener = (UserProfileCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

        ((UserInfoActivity) activity).setMessageHandler(handler);
        ((UserInfoActivity) activity).setSecondaryHandler(handler);
    }

    @Override
    public void onDetach() {
        // Clears listener first, so later calls such as cropRawPhoto or startTakePhoto skip the
        // host. It then cancels the profile, update, upload and clear tasks with interruption and
        // drops their references.
        super.onDetach();
        listener = null;

        if (profileTask != null) {
            profileTask.cancel(true);
            profileTask = null;
        }

        if (updateTask != null) {
            updateTask.cancel(true);
            updateTask = null;
        }

        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }

        if (clearTask != null) {
            clearTask.cancel(true);
            clearTask = null;
        }
    }

    @Override
    public final void onPicked(int id, int type) {
        // selectedId is stored even when no update starts.
        selectedId = id;

        StringBuilder builder = new StringBuilder();
        builder.append("onWheelPickerItemClick(), id: ").append(id).append(", type: ").append(type);

        // If the login or network check fails, or an update is already running, the pick is
        // dropped and nothing retries it.
        if (checkLoginAndNetwork(context)) {
            if (updateTask == null || AsyncTask.Status.FINISHED == updateTask.getStatus()) {
                // 更新个人资料
                updateTask = new UpdateUserProfileTask(this, userId, handler, type, String.valueOf(selectedId)).execute();
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        StringBuilder builder = new StringBuilder();
        builder.append("onActivityResult(), get requestCode: ").append(requestCode).append(", get resultCode: ").append(resultCode);

        // A cancelled result shows only the head-not-changed toast for any request code and never
        // reaches super.
        if (resultCode == Activity.RESULT_CANCELED) {
            ToastHelper.showMessage(context, context.getString(R.string.toast_head_not_change));
        } else {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // Request 106 crops the Uri carried in the returned data.
                    case 106:
                        // 直接从相册获取
                        cropRawPhoto(data.getData());
                        break;
                    case 107:
                        // 用相机获取
                        String fileDirPath = Environment.getExternalStorageDirectory() + "/sampleco/sampleapp/images";

                        // Request 107 reads back the same temp file that startTakePhoto hands to
                        // the host, so the directory and file name must match that method. An
                        // unwritable directory returns early without calling super.
                        if (!NetworkUtils.checkDirWritable(context, fileDirPath)) {
                            ToastHelper.showMessage(context, context.getString(R.string.toast_sdcard_error));
                            return;
                        }
                        cropRawPhoto(Uri.fromFile(new File(fileDirPath, "/temp_head_image.png")));
                        break;
                    // Relies on newHeadUri having been set by cropRawPhoto before the crop screen
                    // was opened.
                    case 108:
                        builder.delete(0, builder.length());
                        builder.append("REQUEST_CODE_CROP(), mNewHeadUri: ");
                        builder.append(newHeadUri.toString());

                        // decodeBitmap returns null on any failure; the image view is set before
                        // the check, so a failed decode leaves it with no bitmap.
                        Bitmap head = decodeBitmap(context, newHeadUri);
                        headImage.setImageBitmap(head);
                        if (head == null || head.isRecycled()) {
                            CustomToast.makeText(context, context.getString(R.string.toast_head_update_failed)).show();
                            break;
                        }

                        // The bitmap goes out as base64 with update type 6. As in onPicked,
                        // nothing is sent if the check fails or another update is running.
                        String base64 = NetworkUtils.bitmapToBase64(head);
                        builder.delete(0, builder.length());
                        builder.append("get base64 size: ").append(base64.length() / 1024);

                        if (checkLoginAndNetwork(context)) {
                            if (updateTask == null || AsyncTask.Status.FINISHED == updateTask.getStatus()) {
                                updateTask = new UpdateUserProfileTask(this, userId, handler, 6, base64).execute();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Reached for RESULT_OK and any other non-cancelled result code, except after the
            // early return in request 107.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 获取裁剪后的图片Uri
    private void cropRawPhoto(Uri rawUri) {
        StringBuilder builder = new StringBuilder();
        builder.append("cropRawPhoto(), rawUri: ").append(rawUri.toString());

        // Loads the image at rawUri and copies it into MediaStore with empty title and
        // description. An IOException shows the failure toast. If insertImage yields null, nothing
        // further happens and the host is not asked to crop.
        String newUriStr = null;
        try {
            Bitmap cropImage = MediaStore.Images.Media.getBitmap(context.getContentResolver(), rawUri);
            newUriStr = MediaStore.Images.Media.insertImage(context.getContentResolver(), cropImage, "", "");
        } catch (IOException e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getString(R.string.toast_head_update_failed)).show();
        }

        if (newUriStr != null) {
            // newHeadUri is set only here, so request 108 decodes the latest successful copy.
            newHeadUri = Uri.parse(newUriStr);

            builder.delete(0, builder.length());
            builder.append("cropRawPhoto(), newUri: ").append(newHeadUri.toString());

            if (listener != null) {
                // 跳转至裁剪头像
                listener.onAvatarUploaded(newHeadUri);
            }
        }
    }

    // 用相机拍摄头像，保存到临时文件
    static void startTakePhoto(UserProfileFragment fragment) {
        // Checks that the images directory is writable and, if so, passes a file Uri for
        // temp_head_image.png to the host's onAvatarSelected. Otherwise it shows the storage error
        // toast.
        String fileDirPath = Environment.getExternalStorageDirectory() + "/sampleco/sampleapp/images";
        if (!NetworkUtils.checkDirWritable(fragment.context, fileDirPath)) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_sdcard_error));
        } else {
            Uri uri = Uri.fromFile(new File(fileDirPath, "/temp_head_image.png"));
            if (fragment.listener != null) {
                fragment.listener.onAvatarSelected(uri);
            }
        }
    }

    /**
     * Catches every exception, prints it and returns null, so callers must check the result before
     * using it.
     */
    private static Bitmap decodeBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
