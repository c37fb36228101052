/*
 * Drives a certification form that gathers a name, ID number, email, two text choices, three
 * subscription prices, a role, and front and back ID card photos, then sends them all in one
 * SubmitLiverCertTask. onCreate can refill the form from a saved application bundle, and
 * onCreateView copies those fields into the views and wires the listeners. A photo request goes
 * out through the host's PhotoPickCallback and comes back through onActivityResult.
 * showIdcardImage then previews the photo, Base64-encodes it and starts an UploadIdcardPhotoTask
 * for that side, which reports to uploadHandler. The shared idcardType field must name the side (0
 * front, 1 back) before the photo result arrives, because onActivityResult reads it rather than
 * the request.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.BitmapUtils;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.UriFileResolver;
import com.syletro.itouhu.ui.BecomeLiverActivity;
import com.syletro.itouhu.widget.PhotoPopupWindow;

import java.io.File;

/**
 * The host must be a BecomeLiverActivity that implements PhotoPickCallback, as onAttach enforces.
 * Build the fragment with newInstance so getArguments can carry an optional saved application.
 */
public class LiverCertFragment extends BaseFragment {
    static final String TAG = LiverCertFragment.class.getSimpleName();

    /**
     * Key under which newInstance nests the caller's bundle; onCreate reads the same key back.
     */
    private static final String ARG_BUNDLE_PARAM = "arg_bundle";

    // Container Activity 必须实现这个接口
    PhotoPickCallback fragmentListener;

    // Context, System
    Context context;

    // Views
    private TextView phoneView;
    /**
     * Form inputs that submitIdentification reads again on every attempt. They are package-private
     * so the static helpers below can set them and read them through a fragment reference.
     */
    TextView nameText;
    TextView idNumberText;
    TextView softwareView;
    TextView careerTitleView;
    TextView priceMonthView;
    TextView priceSeasonView;
    TextView priceYearView;
    TextView emailText;
    private TextView smsCodeText;
    /**
     * Each side has a preview image, an animated spinner image, an uploading overlay and a fail
     * overlay. showIdcardImage, onIdcardUploadSucceeded and onIdcardUploadFailed switch their
     * visibility together.
     */
    ImageView frontIdcardImage;
    ImageView backIdcardImage;
    ImageView frontUploadingImage;
    ImageView backUploadingImage;
    Button smsCodeButton;
    CheckBox agreementCheckBox;
    private Button sendIdentificationButton;
    private RelativeLayout frontAddView;
    private RelativeLayout backAddView;
    RelativeLayout frontUploadingView;
    RelativeLayout backUploadingView;
    RelativeLayout frontUploadingFailView;
    RelativeLayout backUploadingFailView;

    private TextView ruleHrefView;
    private TextView platformExceptionsHrefView;

    // 股市年限分组
    private RadioGroup stockAgeGroup;
    // 角色分组
    private RadioGroup roleGroup;
    // 股市年限按钮
    private RadioButton stockAge1Radio;
    private RadioButton stockAge2Radio;
    private RadioButton stockAge3Radio;
    // 角色按钮
    private RadioButton roleSecuritiesRadio;
    private RadioButton roleInvestorRadio;

    // 用户当前登录的 ID
    int userId = -1;
    // 用户的真实姓名
    String name = null;
    // 身份证号
    String idNumber = null;
    // 邮箱
    String email = null;
    // 擅长
    String goodAt = null;
    // 职业描述
    String careerTitle = null;
    // 身份证图像上传路径
    String frontIdcardToUploadPath = null;
    /**
     * Local file paths of the last picked or shot photo for each side, recorded in
     * onActivityResult. The upload itself is built from the path passed straight to
     * showIdcardImage, not from these fields.
     */
    String backIdcardToUploadPath = null;
    // 身份证图像 url
    String frontIdcardUrl = null;
    /**
     * These are server URLs for the photos. submitIdentification refuses to send while either one
     * is empty. onCreateView loads a non-empty URL with Picasso instead of showing the upload
     * overlays.
     */
    String backIdcardUrl = null;
    // 已选择的股市年限
    int stockAgeChecked = -1;
    // 已选择的角色
    int roleChecked = -1;
    // 服务价格
    int monthPrice;
    /**
     * Prices are held at 100 times the number the user types: typing 25 stores 2500. onCreateView
     * divides by 100 with integer division, so a saved 2599 shows as 25.
     */
    int seasonPrice;
    int yearPrice;
    int extraPrice;

    /**
     * -1 unless a saved application supplies liver_apply_id. It is passed unchanged to
     * SubmitLiverCertTask.
     */
    int applyId = -1;

    private AsyncTask<String, Void, Boolean> cachedTask = null;
    // 是否正在提交牛人认证
    AsyncTask<Void, Void, Boolean> submitTask = null;
    // 身份证照类型（0：正面，1：反面）
    int idcardType = 0;
    /**
     * There is one upload task per side, so the front and back can upload at the same time. A
     * second upload of the same side is skipped while the first one is still running.
     */
    private AsyncTask<Void, Void, Boolean> frontUploadTask = null;
    private AsyncTask<Void, Void, Boolean> backUploadTask = null;
    // 上传身份证照图像结果处理
    Handler uploadHandler = new LiverCertHandler(this);
    PhotoPopupWindow photoPopup;
    /**
     * One instance serves both add areas and both fail overlays, so a tap after a failed upload
     * reaches the same listener as a first pick.
     */
    private View.OnClickListener idcardClickListener = new IdcardPhotoClickListener(this);

    static void displayIdcardImage(LiverCertFragment fragment, int idcardType, String imagePath) {
        // Static wrapper over the private showIdcardImage, taking the fragment explicitly like the
        // other static helpers here.
        fragment.showIdcardImage(idcardType, imagePath);
    }

    static void setGoodAt(LiverCertFragment fragment, String goodAt) {
        // Keeps the field and the shown text in step. submitIdentification validates and sends the
        // field, not the view's text.
        fragment.goodAt = goodAt;
        fragment.softwareView.setText(goodAt);
    }

    static void setCareerTitle(LiverCertFragment fragment, String careerTitle) {
        // Same pairing as setGoodAt: the field is what submitIdentification checks and sends.
        fragment.careerTitle = careerTitle;
        fragment.careerTitleView.setText(careerTitle);
    }

    // 拍照获取身份证照（0：正面，1：反面）
    static void takeIdcardPhoto(LiverCertFragment fragment, int idcardType) {
        // Does nothing when external storage is not writable; only an unwritable target directory
        // shows a toast. Each side uses a fixed file name, so a new photo replaces that side's
        // previous one. Case 107 of onActivityResult rebuilds the same path to read the photo
        // back.
        if (NetworkUtils.checkExternalStorageWritable(fragment.context)) {
            String dirPath = Environment.getExternalStorageDirectory() + "/syletro/itouhu/images";
            if (!NetworkUtils.checkDirWritable(fragment.context, dirPath)) {
                ToastHelper.showMessage(fragment.context,
                        fragment.context.getString(R.string.toast_sdcard_error));
            } else {
                Uri uri = idcardType == 0 ? Uri.fromFile(new File(dirPath, "/front_idcard_image.jpg"))
                        : Uri.fromFile(new File(dirPath, "/back_idcard_image.jpg"));
                // onDetach clears the callback, so a request made after detach is simply dropped.
                if (fragment.fragmentListener != null) {
                    fragment.fragmentListener.onCameraPhotoRequested(uri);
                }
            }
        }
    }

    // 从相册选择身份证照
    static void pickIdcardPhoto(LiverCertFragment fragment) {
        // The picked image is expected back in onActivityResult under request 106, the branch that
        // reads a Uri from the returned Intent.
        if (fragment.fragmentListener != null) {
            fragment.fragmentListener.onGalleryPickRequested();
        }
    }

    // 校验输入并提交牛人认证
    static void submitIdentification(LiverCertFragment fragment) {
        // Copies the three text inputs into fields first, so even a rejected attempt leaves them
        // holding the typed values. Checks then run in a fixed order and stop at the first
        // failure, each with its own toast: name, ID number, ID format, good-at, career title, the
        // three prices, role, email, its @ sign, both photo URLs and the agreement box.
        // stockAgeChecked is not validated and is sent as stored, which is -1 if never set.
        fragment.name = fragment.nameText.getText().toString();
        fragment.idNumber = fragment.idNumberText.getText().toString();
        fragment.email = fragment.emailText.getText().toString();
        StringBuilder sb = new StringBuilder();
        sb.append("submitIdentification userId: ").append(fragment.userId)
                .append(", name: ").append(fragment.name)
                .append(", id number: ").append(fragment.idNumber)
                .append(", email: ").append(fragment.email)
                .append(", mGoodAt: ").append(fragment.goodAt)
                .append(", mCareerTitle: ").append(fragment.careerTitle)
                .append(", mMonthPrice: ").append(fragment.monthPrice)
                .append(", mSeasonPrice: ").append(fragment.seasonPrice)
                .append(", mYearPrice: ").append(fragment.yearPrice)
                .append(", mStockAgeChecked: ").append(fragment.stockAgeChecked)
                .append(", mRoleChecked: ").append(fragment.roleChecked)
                .append(", mFrontIdcardUrl: ").append(fragment.frontIdcardUrl)
                .append(", mBackIdcardUrl: ").append(fragment.backIdcardUrl);
        // The statistics event is recorded on every tap, before any validation runs.
        StatService.onEvent(fragment.context, "become liver", "launch certification", 1);
        if (TextUtils.isEmpty(fragment.name)) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_error_name_null));
        } else if (TextUtils.isEmpty(fragment.idNumber)) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_error_idnum_null));
        } else if (NetworkUtils.isValidIdCard(fragment.context, fragment.idNumber)) {
            if (TextUtils.isEmpty(fragment.goodAt)) {
                ToastHelper.showMessage(fragment.context,
                        fragment.context.getString(R.string.toast_error_good_at_null));
            } else if (TextUtils.isEmpty(fragment.careerTitle)) {
                ToastHelper.showMessage(fragment.context,
                        fragment.context.getString(R.string.toast_error_career_title_null));
            } else {
                // Prices come from the views at submit time. The price fields are written only by
                // the parsing inside the conditions below.
                String monthStr = fragment.priceMonthView.getText().toString();
                String seasonStr = fragment.priceSeasonView.getText().toString();
                String yearStr = fragment.priceYearView.getText().toString();
                // The assignment sits inside the condition, so the field is updated before the
                // positive check. Text 25 stores 2500 and passes; text 0 stores 0 and shows the
                // month-price toast. Integer.valueOf throws NumberFormatException for text that is
                // not an integer.
                if (!TextUtils.isEmpty(monthStr)
                        && (fragment.monthPrice = Integer.valueOf(monthStr).intValue() * 100) > 0) {
                    if (!TextUtils.isEmpty(seasonStr)
                            && (fragment.seasonPrice = Integer.valueOf(seasonStr).intValue() * 100) > 0) {
                        if (!TextUtils.isEmpty(yearStr)
                                && (fragment.yearPrice = Integer.valueOf(yearStr).intValue() * 100) > 0) {
                            // -1, the field's starting value, means no role is known yet.
                            if (fragment.roleChecked < 0) {
                                ToastHelper.showMessage(fragment.context,
                                        fragment.context.getString(R.string.toast_error_role_null));
                            } else if (TextUtils.isEmpty(fragment.email)) {
                                ToastHelper.showMessage(fragment.context,
                                        fragment.context.getString(R.string.toast_error_email_null));
                            } else if (!fragment.email.contains("@")) {
                                ToastHelper.showMessage(fragment.context,
                                        fragment.context.getString(R.string.toast_error_email_invalid));
                            } else if (TextUtils.isEmpty(fragment.frontIdcardUrl)) {
                                ToastHelper.showMessage(fragment.context,
                                        fragment.context.getString(R.string.toast_error_front_idcard_null));
                            } else if (TextUtils.isEmpty(fragment.backIdcardUrl)) {
                                ToastHelper.showMessage(fragment.context,
                                        fragment.context.getString(R.string.toast_error_back_idcard_null));
                            } else if (!fragment.agreementCheckBox.isChecked()) {
                                ToastHelper.showMessage(fragment.context,
                                        fragment.context.getString(R.string.toast_error_not_agree_liver_agreement));
                            } else {
                                // A new task starts only when none exists or the last one has
                                // finished, so repeated taps cannot send two submissions at once.
                                if (fragment.submitTask == null
                                        || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus()) {
                                    if (NetworkUtils.isNetworkConnected(fragment.context)) {
                                        // Values are passed with the prices already scaled by 100.
                                        // applyId stays -1 unless a saved application supplied it.
                                        fragment.submitTask = new SubmitLiverCertTask(fragment, fragment.applyId,
                                                fragment.userId, fragment.name, fragment.idNumber, fragment.email,
                                                fragment.goodAt, fragment.careerTitle, fragment.roleChecked,
                                                fragment.stockAgeChecked, fragment.monthPrice, fragment.seasonPrice,
                                                fragment.yearPrice, fragment.frontIdcardUrl, fragment.backIdcardUrl)
                                                .execute();
                                    } else {
                                        // With no network, the toast shows, any loading dialog is
                                        // dismissed, and the method returns before
                                        // showLoadingDialog.
                                        ToastHelper.showNetworkError(fragment.context);
                                        fragment.dismissLoadingDialog();
                                        return;
                                    }
                                }
                                // The progress dialog is shown on every tap that passes
                                // validation, unless a new submission is blocked by no network,
                                // including while an earlier submission is still running.
                                fragment.showLoadingDialog(fragment.context,
                                        R.string.progress_message_liver_identification_submitting);
                            }
                        } else {
                            ToastHelper.showMessage(fragment.context,
                                    fragment.context.getString(R.string.toast_error_price_year_null));
                        }
                    } else {
                        ToastHelper.showMessage(fragment.context,
                                fragment.context.getString(R.string.toast_error_price_season_null));
                    }
                } else {
                    ToastHelper.showMessage(fragment.context,
                            fragment.context.getString(R.string.toast_error_price_month_null));
                }
            }
        }
    }

    /**
     * Acts only while the fragment is added, since the dialog needs the activity context. The
     * dismissal listener receives this fragment.
     */
    static void showConfirmDialog(LiverCertFragment fragment) {
        if (fragment.isAdded()) {
            DialogUtils.showErrorDialog(fragment.context, 1112, new FinishActivityListener(fragment));
        }
    }

    /**
     * Nests the caller's bundle under one argument key. A null bundle is stored as is, and
     * onCreate then skips the restore.
     */
    public static LiverCertFragment newInstance(Bundle applicationBundle) {
        LiverCertFragment fragment = new LiverCertFragment();

        Bundle args = new Bundle();
        args.putBundle(ARG_BUNDLE_PARAM, applicationBundle);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads context and userId first, then restores a saved application only when
     * liver_cert_status is 1. Any other status, missing arguments or a missing nested bundle leave
     * every field at its default. Strings default to empty rather than null, which
     * TextUtils.isEmpty treats the same way throughout. The stock age choice is never restored
     * from the bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        // 获取 userId
        userId = AppPrefs.getUserId(context);

        // 获取额外参数值
        Bundle args = getArguments();
        if (args != null) {
            Bundle bundle = args.getBundle(ARG_BUNDLE_PARAM);
            if (bundle != null) {
                // A missing status key reads as 0, so an old bundle without it restores nothing.
                final int CERT_STATUS_OPENED = 1;
                // 获取牛人开通状态
                int status = bundle.getInt("liver_cert_status", 0);
                if (status == CERT_STATUS_OPENED) {
                    // 读取之前保存的信息
                    applyId = bundle.getInt("liver_apply_id", -1);
                    name = bundle.getString("liver_cert_name", "");
                    idNumber = bundle.getString("liver_cert_idnum", "");
                    email = bundle.getString("liver_email", "");
                    goodAt = bundle.getString("liver_good_at", "");
                    careerTitle = bundle.getString("liver_career_title", "");
                    frontIdcardUrl = bundle.getString("liver_cert_idcard_front", "");
                    backIdcardUrl = bundle.getString("liver_cert_idcard_back", "");
                    roleChecked = bundle.getInt("liver_role", -1);
                    monthPrice = bundle.getInt("rss_price_month", 0);
                    seasonPrice = bundle.getInt("rss_price_season", 0);
                    yearPrice = bundle.getInt("rss_price_year", 0);
                    StringBuilder sb = new StringBuilder();
                    sb.append("get old info")
                            .append(" userId: ").append(userId)
                            .append(", mApplyId: ").append(applyId)
                            .append(", name: ").append(name)
                            .append(", id number: ").append(idNumber)
                            .append(", email: ").append(email)
                            .append(", mGoodAt: ").append(goodAt)
                            .append(", mCareerTitle: ").append(careerTitle)
                            .append(", mMonthPrice: ").append(monthPrice)
                            .append(", mSeasonPrice: ").append(seasonPrice)
                            .append(", mYearPrice: ").append(yearPrice)
                            .append(", mRoleChecked: ").append(roleChecked)
                            .append(", mFrontIdcardUrl: ").append(frontIdcardUrl)
                            .append(", mBackIdcardUrl: ").append(backIdcardUrl);
                }
            }
        }
    }

    /**
     * Runs after onCreate, so the restored fields are ready to copy into the views. An empty field
     * leaves the layout's own text in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_liver_cert, container, false);

        // Find Views
        phoneView = (TextView) view.findViewById(R.id.become_liver_phone_view);
        nameText = (TextView) view.findViewById(R.id.become_liver_name_et);
        idNumberText = (TextView) view.findViewById(R.id.become_liver_idnum_et);
        softwareView = (TextView) view.findViewById(R.id.become_liver_software_view);
        careerTitleView = (TextView) view.findViewById(R.id.become_liver_career_title_view);
        priceMonthView = (TextView) view.findViewById(R.id.become_liver_price_month);
        priceSeasonView = (TextView) view.findViewById(R.id.become_liver_price_season);
        priceYearView = (TextView) view.findViewById(R.id.become_liver_price_year);
        emailText = (TextView) view.findViewById(R.id.become_liver_email_et);
        smsCodeText = (TextView) view.findViewById(R.id.become_liver_sms_code_et);
        smsCodeButton = (Button) view.findViewById(R.id.become_liver_get_sms_code_btn);
        stockAgeGroup = (RadioGroup) view.findViewById(R.id.become_liver_stock_age_group);
        stockAge1Radio = (RadioButton) view.findViewById(R.id.become_liver_stock_age_1);
        stockAge2Radio = (RadioButton) view.findViewById(R.id.become_liver_stock_age_2);
        stockAge3Radio = (RadioButton) view.findViewById(R.id.become_liver_stock_age_3);

        roleGroup = (RadioGroup) view.findViewById(R.id.become_liver_role_group);
        roleSecuritiesRadio = (RadioButton) view.findViewById(R.id.become_liver_role_securities);
        roleInvestorRadio = (RadioButton) view.findViewById(R.id.become_liver_role_investor);

        frontIdcardImage = (ImageView) view.findViewById(R.id.become_liver_idcard_front_image);
        backIdcardImage = (ImageView) view.findViewById(R.id.become_liver_idcard_back_image);
        frontUploadingImage = (ImageView) view.findViewById(R.id.front_uploading_image);
        backUploadingImage = (ImageView) view.findViewById(R.id.back_uploading_image);
        frontAddView = (RelativeLayout) view.findViewById(R.id.front_add_view);
        backAddView = (RelativeLayout) view.findViewById(R.id.back_add_view);
        frontUploadingView = (RelativeLayout) view.findViewById(R.id.front_uploading_view);
        backUploadingView = (RelativeLayout) view.findViewById(R.id.back_uploading_view);
        frontUploadingFailView = (RelativeLayout) view.findViewById(R.id.front_uploading_fail_view);
        backUploadingFailView = (RelativeLayout) view.findViewById(R.id.back_uploading_fail_view);

        agreementCheckBox = (CheckBox) view.findViewById(R.id.become_liver_agreement_check_box);

        ruleHrefView = (TextView) view.findViewById(R.id.become_liver_rule_href);
        platformExceptionsHrefView = (TextView) view.findViewById(R.id.become_platform_exceptions_href);
        sendIdentificationButton = (Button) view.findViewById(R.id.become_liver_send_identification_btn);

        // 设置手机号
        String phoneStr = AppPrefs.getUserPhone(context);
        // Masks the middle digits by keeping the first three characters and everything from index
        // 7, so 13812345678 becomes 138****5678. The stored phone must be at least seven
        // characters long, or substring throws.
        String phone = phoneStr.substring(0, 3)
                + "****" + phoneStr.substring(7, phoneStr.length());
        String phoneDesc = context.getString(R.string.become_liver_phone_hint_text, phone);
        phoneView.setTextColor(context.getResources().getColor(R.color.text_light_gray_color));
        phoneView.setText(phoneDesc);

        // 初始化界面数据
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }
        if (!TextUtils.isEmpty(idNumber)) {
            idNumberText.setText(idNumber);
        }
        if (!TextUtils.isEmpty(email)) {
            emailText.setText(email);
        }
        if (!TextUtils.isEmpty(goodAt)) {
            softwareView.setText(goodAt);
        }
        if (!TextUtils.isEmpty(careerTitle)) {
            careerTitleView.setText(careerTitle);
        }
        // Only values above zero are shown, in yuan, so an unset price leaves the field empty.
        if (monthPrice > 0) {
            priceMonthView.setText(String.valueOf(monthPrice / 100));
        }
        if (seasonPrice > 0) {
            priceSeasonView.setText(String.valueOf(seasonPrice / 100));
        }
        if (yearPrice > 0) {
            priceYearView.setText(String.valueOf(yearPrice / 100));
        }

        // Taps on the good-at and career-title text views go to these listener objects, each
        // holding this fragment.
        softwareView.setOnClickListener(new FrontPhotoClickListener(this));
        careerTitleView.setOnClickListener(new BackPhotoClickListener(this));

        // 设置默认选择的角色
        if (roleChecked >= 0) {
            switch (roleChecked) {
                case 0:
                    roleSecuritiesRadio.setChecked(true);
                    break;
                case 1:
                    roleInvestorRadio.setChecked(true);
                    break;
                default:

                    break;
            }
        }

        // 设置标签改变监听
        roleGroup.setOnCheckedChangeListener(new RoleCheckedChangeListener(this));

        // 上传身份证照区域点击事件
        frontAddView.setOnClickListener(idcardClickListener);
        backAddView.setOnClickListener(idcardClickListener);
        frontUploadingFailView.setOnClickListener(idcardClickListener);
        backUploadingFailView.setOnClickListener(idcardClickListener);

        // 初始化身份证图像区域
        if (TextUtils.isEmpty(frontIdcardUrl)) {
            frontIdcardImage.setVisibility(View.GONE);
            frontUploadingImage.setVisibility(View.GONE);
            frontUploadingView.setVisibility(View.GONE);
            frontUploadingFailView.setVisibility(View.GONE);
        } else {
            Picasso.with(context).load(frontIdcardUrl).into(frontIdcardImage);
            frontIdcardImage.setVisibility(View.VISIBLE);
            frontUploadingView.setVisibility(View.GONE);
            frontUploadingImage.setVisibility(View.GONE);
            frontUploadingFailView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(backIdcardUrl)) {
            backIdcardImage.setVisibility(View.GONE);
            backUploadingImage.setVisibility(View.GONE);
            backUploadingView.setVisibility(View.GONE);
            backUploadingFailView.setVisibility(View.GONE);
        } else {
            Picasso.with(context).load(backIdcardUrl).into(backIdcardImage);
            backIdcardImage.setVisibility(View.VISIBLE);
            backUploadingImage.setVisibility(View.GONE);
            backUploadingView.setVisibility(View.GONE);
            backUploadingFailView.setVisibility(View.GONE);
        }

        // 获取验证码
        smsCodeButton.setOnClickListener(new NoopClickListener(this));

        // 打开牛励计划规则页面
        ruleHrefView.setOnClickListener(new OpenLiverRuleListener(this));
        // 打开平台免责条款页面
        platformExceptionsHrefView.setOnClickListener(new OpenPlatformExceptionsListener(this));

        // 提交认证
        sendIdentificationButton.setOnClickListener(new CertActionClickListener(this));

        // 获取根布局 View ID
        final View rootView = view.findViewById(R.id.become_liver_root_view);
        // Passes the root of the inflated layout to BaseFragment's setupHideKeyboardOnTouch.
        setupHideKeyboardOnTouch(rootView);

        return view;
    }

    /**
     * A cancelled result returns before super is called. On RESULT_OK, request 106 resolves the
     * Uri in the returned Intent to a file path, and request 107 rebuilds the fixed camera file
     * path. Both store the path for the side named by idcardType and hand it to showIdcardImage.
     * Other result codes and request codes go straight to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResult(), get requestCode: ").append(requestCode)
                .append(", get resultCode: ").append(resultCode);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = null;
            Uri imagePathUri = null;

            switch (requestCode) {
                case 106: {
                    // Relies on the returned Intent being non-null. UriFileResolver turns its Uri
                    // into a file path that BitmapUtils can decode.
                    imagePathUri = data.getData();
                    imagePath = UriFileResolver.getPath(context, imagePathUri);
                    if (idcardType == 0) {
                        frontIdcardToUploadPath = imagePath;
                        sb.setLength(0);
                        sb.append("REQUEST_CODE_GALLERY(), get mFrontIdcardToUploadPath: ").append(frontIdcardToUploadPath)
                                .append(", get mIdcardType: ").append(idcardType);
                    } else {
                        backIdcardToUploadPath = imagePath;
                        sb.setLength(0);
                        sb.append("REQUEST_CODE_GALLERY(), get mBackIdcardToUploadPath: ").append(backIdcardToUploadPath)
                                .append(", get mIdcardType: ").append(idcardType);
                    }
                    showIdcardImage(idcardType, imagePath);
                    break;
                }
                case 107: {
                    // The camera wrote to the Uri built in takeIdcardPhoto, so the same path is
                    // rebuilt here instead of reading the Intent. If storage is no longer
                    // writable, the toast shows and the method returns without calling super.
                    if (NetworkUtils.isExternalStorageWritable()) {
                        if (idcardType == 0) {
                            imagePath = Environment.getExternalStorageDirectory() + "/syletro/itouhu/images/front_idcard_image.jpg";
                            frontIdcardToUploadPath = imagePath;
                            sb.setLength(0);
                            sb.append("REQUEST_CODE_GALLERY(), get mFrontIdcardToUploadPath: ").append(frontIdcardToUploadPath)
                                    .append(", get mIdcardType: ").append(idcardType);
                        } else {
                            imagePath = Environment.getExternalStorageDirectory() + "/syletro/itouhu/images/back_idcard_image.jpg";
                            backIdcardToUploadPath = imagePath;
                            sb.setLength(0);
                            sb.append("REQUEST_CODE_GALLERY(), get mBackIdcardToUploadPath: ").append(backIdcardToUploadPath)
                                    .append(", get mIdcardType: ").append(idcardType);
                        }
                        showIdcardImage(idcardType, imagePath);
                    } else {
                        ToastHelper.showMessage(context, context.getString(R.string.toast_sdcard_error));
                        return;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes a scaled preview and shows it with the uploading overlay and spinner, then uploads
     * the Base64 of that scaled bitmap rather than the original file. A decode failure shows the
     * side's upload-failed toast and stops before any view change or upload. The upload starts
     * only if checkLoginAndNetwork passes and no task for that side is still running. Otherwise
     * the preview stays shown with its spinner and nothing is sent.
     */
    private void showIdcardImage(int idcardType, String imagePath) {
        Bitmap previewBitmap = BitmapUtils.loadScaledBitmap(imagePath);
        if (previewBitmap == null || previewBitmap.isRecycled()) {
            // 解析图片失败
            if (idcardType == 0) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_front_idcard_upload_failed));
            } else {
                ToastHelper.showMessage(context, context.getString(R.string.toast_back_idcard_upload_failed));
            }
            return;
        }

        // 界面上显示正在上传
        if (idcardType == 0) {
            frontIdcardImage.setImageBitmap(previewBitmap);
            // The uploading image's drawable must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) frontUploadingImage.getDrawable();
            animationDrawable.start();
            frontIdcardImage.setVisibility(View.VISIBLE);
            frontUploadingImage.setVisibility(View.VISIBLE);
            frontUploadingView.setVisibility(View.VISIBLE);
            frontUploadingFailView.setVisibility(View.GONE);
        } else {
            backIdcardImage.setImageBitmap(previewBitmap);
            AnimationDrawable animationDrawable = (AnimationDrawable) backUploadingImage.getDrawable();
            animationDrawable.start();
            backIdcardImage.setVisibility(View.VISIBLE);
            backUploadingImage.setVisibility(View.VISIBLE);
            backUploadingView.setVisibility(View.VISIBLE);
            backUploadingFailView.setVisibility(View.GONE);
        }

        // Base64 编码
        String base64Str = NetworkUtils.bitmapToBase64(previewBitmap);
        StringBuilder sb = new StringBuilder();
        sb.append("get base64 size: ").append(base64Str.length() / 1024);

        // 网络接口开始请求
        if (checkLoginAndNetwork(context)) {
            if (idcardType == 0) {
                if (frontUploadTask == null || AsyncTask.Status.FINISHED == frontUploadTask.getStatus()) {
                    frontUploadTask = new UploadIdcardPhotoTask(this, userId, uploadHandler,
                            idcardType, base64Str).execute();
                }
            } else {
                if (backUploadTask == null || AsyncTask.Status.FINISHED == backUploadTask.getStatus()) {
                    backUploadTask = new UploadIdcardPhotoTask(this, userId, uploadHandler,
                            idcardType, base64Str).execute();
                }
            }
        }
    }

    /**
     * Registers uploadHandler with the host and keeps the host as the photo callback. The cast to
     * BecomeLiverActivity runs before the interface check. A host that is not that activity fails
     * with ClassCastException; one that is but lacks PhotoPickCallback fails with the
     * RuntimeException below.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BecomeLiverActivity activity = ((BecomeLiverActivity) context);
        activity.setResultHandler(uploadHandler);

        if (context instanceof PhotoPickCallback) {
            fragmentListener = (PhotoPickCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Same steps as the Context overload, for the Activity form of the callback. Either way, the
     * handler and callback are set from the same host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BecomeLiverActivity actActivity = ((BecomeLiverActivity) activity);
        actActivity.setResultHandler(uploadHandler);

        if (activity instanceof PhotoPickCallback) {
            fragmentListener = (PhotoPickCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clearing the callback makes takeIdcardPhoto and pickIdcardPhoto do nothing until the next
     * attach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    // 身份证照上传成功（0：正面，1：反面）
    static void onIdcardUploadSucceeded(LiverCertFragment fragment, int idcardType) {
        // Stops the spinner and leaves only the preview visible for that side. Any idcardType
        // other than 0 is treated as the back.
        if (idcardType == 0) {
            ((AnimationDrawable) fragment.frontUploadingImage.getDrawable()).stop();
            fragment.frontIdcardImage.setVisibility(View.VISIBLE);
            fragment.frontUploadingImage.setVisibility(View.GONE);
            fragment.frontUploadingView.setVisibility(View.GONE);
            fragment.frontUploadingFailView.setVisibility(View.GONE);
        } else {
            ((AnimationDrawable) fragment.backUploadingImage.getDrawable()).stop();
            fragment.backIdcardImage.setVisibility(View.VISIBLE);
            fragment.backUploadingImage.setVisibility(View.GONE);
            fragment.backUploadingView.setVisibility(View.GONE);
            fragment.backUploadingFailView.setVisibility(View.GONE);
        }
    }

    // 身份证照上传失败（0：正面，1：反面）
    static void onIdcardUploadFailed(LiverCertFragment fragment, int idcardType) {
        // Hides the spinner image and uploading overlay and shows the fail overlay above the
        // preview. That overlay shares idcardClickListener with the add area, so a tap there takes
        // the same path as a first pick.
        if (idcardType == 0) {
            fragment.frontUploadingImage.setVisibility(View.GONE);
            fragment.frontUploadingView.setVisibility(View.GONE);
            fragment.frontUploadingFailView.setVisibility(View.VISIBLE);
        } else {
            fragment.backUploadingImage.setVisibility(View.GONE);
            fragment.backUploadingView.setVisibility(View.GONE);
            fragment.backUploadingFailView.setVisibility(View.VISIBLE);
        }
    }

}
