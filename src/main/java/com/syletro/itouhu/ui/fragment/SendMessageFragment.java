/*
 * Hosts a compose form where the user writes a message for a liver, optionally attaches photos and
 * marks it as vip. Arguments from newInstance seed vip, liverId and selectedPhotoPaths in
 * onCreate. onCreateView wires the listeners and renders any photos passed in through
 * showPhotoPreviews, which also rebuilds photoPaths, the encoded list that submitMessage reads.
 * submitMessage validates the input, screens it for sensitive words and starts a SendMessageTask;
 * onMessageSent then builds a LiveViewpointItem, resets the photo state and hands the item to the
 * hosting activity. The static app field is assigned only in onCreateView, so submitMessage relies
 * on a view having been created first.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.util.BitmapUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.ui.item.LiveViewpointItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 发送意见
 */
public class SendMessageFragment extends BaseFragment {
    // 日志
    static final String TAG = SendMessageFragment.class.getSimpleName();

    // vip服务按钮布局
    private LinearLayout vipServiceCheckboxLayout;
    // 正文：内容
    EditText contentEditText;
    // 正文：图片
    LinearLayout imageContainer;
    /**
     * The add-photo button; it is hidden while previews are shown and made visible again when the
     * preview list is empty or after a message is sent.
     */
    private ImageView addPhotoView;

    // 是否是vip
    CheckBox vipServiceCheckBox;
    TextView vipServiceText;

    /**
     * Static, so it is shared by every instance; assigned from the activity's application in
     * onCreateView and read by submitMessage for the keyword check.
     */
    static ItouhuApplication app = null;
    Context context;

    /**
     * The hosting activity, which onAttach requires to implement ViewpointActionListener; it is
     * cleared in onDetach, and onMessageSent skips notifying while it is null.
     */
    ViewpointActionListener listener;

    // 主播id
    int liverId = -1;
    // 是否使用了VIP服务
    boolean vip = false;

    // 当前已选中的照片
    ArrayList<String> selectedPhotoPaths = null;
    /**
     * One ImageView for each thumbnail that loaded, in the same order as photoPaths.
     */
    private ArrayList<ImageView> previewViews = null;
    /**
     * Values returned by NetworkUtils.pathToBase64 for each previewed photo. submitMessage sends
     * only element 0, and a path whose thumbnail fails to load gets no entry, so indexes here can
     * differ from those in selectedPhotoPaths.
     */
    ArrayList<String> photoPaths;

    /**
     * The send in flight; a new one starts only when this is null or FINISHED, so a second tap
     * while a send is pending starts nothing.
     */
    AsyncTask<Void, Void, Boolean> submitTask = null;

    /**
     * 校验内容并提交
     */
    static void submitMessage(SendMessageFragment fragment) {
        String content = fragment.contentEditText.getText().toString();
        // A message needs text or at least one encoded photo; text made only of spaces passes this
        // check, because isEmpty tests length only.
        if (TextUtils.isEmpty(content) && (fragment.photoPaths == null || fragment.photoPaths.size() <= 0)) {
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_error_content_null));
        } else {
            try {
                // 检查敏感词
                String sensitiveWords = app.getStateHolder().findKeywords(content.replaceAll(" ", ""));
                if (!TextUtils.isEmpty(sensitiveWords)) {
                    ToastHelper.showMessage(fragment.context,
                            fragment.getString(R.string.toast_error_content_has_sensitive_words, sensitiveWords));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                // An encoding failure during the lookup is reported as a generic content error and
                // stops the send.
                e.printStackTrace();
                ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_error_content));
                return;
            }
            // Both the login and network check and the idle-task check must pass; otherwise no
            // task starts here.
            if (fragment.checkLoginAndNetwork(fragment.context)
                    && (fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus())) {
                // Only the first encoded photo is sent, or null when there is none; e.g. with two
                // previews, photoPaths.get(0) goes out and the second is dropped.
                fragment.submitTask = new SendMessageTask(fragment, fragment.vip, AppPrefs.getUserId(fragment.context),
                        fragment.liverId, content,
                        fragment.photoPaths != null && fragment.photoPaths.size() != 0 ? fragment.photoPaths.get(0) : null)
                        .execute();
            }
        }
    }

    /**
     * 发送成功后生成观点条目并通知宿主
     */
    static void onMessageSent(SendMessageFragment fragment, boolean vip, int viewpointId, int createTime,
            String content, String photoUrl, String thumbnailUrl) {
        // The item is built locally from the server's id and time plus the cached user profile,
        // as sent.
        LiveViewpointItem item = new LiveViewpointItem();
        item.setViewpointId(viewpointId);
        item.setLiverId(fragment.liverId);
        item.setUserId(AppPrefs.getUserId(fragment.context));
        item.setNickname(AppPrefs.getUserNickname(fragment.context));
        item.setHead(AppPrefs.getUserHeadUrl(fragment.context));
        // The display time is worked out from createTime in the device's current default time
        // zone.
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        item.setTimestamp(createTime);
        item.refreshTimeShow(createTime, timeZone);
        item.setContent(content);
        item.setThumbnail(photoUrl);
        item.setArtwork(thumbnailUrl);
        // The single vip flag sets both readFlag and vipContent, as 1 or 0.
        if (vip) {
            item.setReadFlag(1);
            item.setVipContent(1);
        } else {
            item.setReadFlag(0);
            item.setVipContent(0);
        }
        // After a send the composer is reset: both photo lists are emptied, the previews are
        // removed and the add button shows again, all before the host receives the item.
        if (fragment.selectedPhotoPaths != null && fragment.selectedPhotoPaths.size() > 0) {
            fragment.selectedPhotoPaths.clear();
        }
        if (fragment.photoPaths != null) {
            fragment.photoPaths.clear();
        }
        if (fragment.addPhotoView != null) {
            fragment.addPhotoView.setVisibility(View.VISIBLE);
        }
        if (fragment.imageContainer != null && fragment.imageContainer.getChildCount() > 0) {
            fragment.imageContainer.removeAllViews();
        }
        // The host gets the item only while attached; after onDetach the item is built and then
        // dropped.
        if (fragment.listener != null) {
            fragment.listener.onViewpointSelected(item);
        }
    }

    /**
     * Packs the vip flag (onCreate treats any non-zero value as vip), the liver id and an optional
     * photo list into the arguments Bundle, so the values survive the fragment being re-created.
     */
    public static SendMessageFragment newInstance(final int vipContent,
            final int liverId, final ArrayList<String> selectedPhotoPaths) {
        final SendMessageFragment fragment = new SendMessageFragment();
        final Bundle args = new Bundle();
        args.putInt("vip_content", vipContent);
        args.putInt("liver_id", liverId);
        // 外部传入的照片选择，在自己新建时使用
        args.putStringArrayList("photo_paths", selectedPhotoPaths);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity captured here serves as the context for toasts, resources and preferences
        // in the rest of the class.
        context = getActivity();
        // Without arguments, vip stays false, liverId stays -1 and selectedPhotoPaths stays null.
        if (getArguments() != null) {
            // -vip服务
            vip = getArguments().getInt("vip_content") != 0;

            // -liver id
            liverId = getArguments().getInt("liver_id");

            // -照片列表
            selectedPhotoPaths = getArguments()
                    .getStringArrayList("photo_paths");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_send_message,
                container, false);

        /* vip服务按钮布局 */
        vipServiceCheckboxLayout = (LinearLayout)view.findViewById(R.id.vip_service_checkbox_layout);

        // 正文：内容
        /* 图片 */
        imageContainer = (LinearLayout)view.findViewById(R.id.send_message_image_container);

        /* vip */
        final TextView vipDescTxt = (TextView)view.findViewById(R.id.vip_service_desc_tex);
        vipDescTxt.setOnClickListener(new VipDescriptionClickListener(this));

        /* 文字输入框 */
        contentEditText = (EditText)view.findViewById(R.id.send_message_edittext);
        contentEditText.setOnEditorActionListener(new SendMessageEditorActionListener(this));

        /* 点击添加照片 */
        addPhotoView = (ImageView)view.findViewById(R.id.send_message_add_photo);
        addPhotoView.setOnClickListener(new SendMessageClickListener(this));

        /* 已有照片时隐藏添加按钮 */
        if (selectedPhotoPaths != null && selectedPhotoPaths.size() > 0) {
            // Hidden up front when photos were passed in; showPhotoPreviews below also hides it
            // for any non-empty list.
            addPhotoView.setVisibility(View.GONE);
        }

        /* vip */
        vipServiceCheckBox = (CheckBox)view.findViewById(R.id.vip_service_checkbox_btn);
        vipServiceText = (TextView)view.findViewById(R.id.vip_service_text);
        vipServiceCheckBox.setOnClickListener(new SendMessageColorToggleListener(this));

        // 发送按钮
        final TextView autoSubmitTxt = (TextView)view.findViewById(R.id.send_message_confirm);
        autoSubmitTxt.setOnClickListener(new SendMessageSubmitListener(this));
        // 取消按钮
        final TextView autoCancelTxt = (TextView)view.findViewById(R.id.send_message_cancel);
        autoCancelTxt.setOnClickListener(new SendMessageResetListener(this));

        // 从别的界面传入照片队列
        if (selectedPhotoPaths != null && selectedPhotoPaths.size() > 0) {
            // A copy is previewed, so the photo click listeners hold a list separate from
            // selectedPhotoPaths.
            ArrayList<String> tmpPhotoPaths = new ArrayList<>(selectedPhotoPaths);
            showPhotoPreviews(tmpPhotoPaths);
        }

        // Pre-checks the box and turns its label red when the arguments marked the content as vip.
        if (vip) {
            // vip内容时默认勾选
            vipServiceCheckBox.setChecked(true);
            vipServiceText.setTextColor(context.getResources().getColor(R.color.text_red_color));
        }

        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_send_message_root_view));
        // submitMessage reads app, so a send works only once this view has been created.
        app = (ItouhuApplication) getActivity().getApplication();

        return view;
    }


    /**
     * 更新照片地址
     *
     * @param photoPaths 照片地址
     */
    public final void setPhotoPaths(final ArrayList<String> photoPaths) {
        // 展示的照片和选中照片一致的话，就不再刷新了
        if (photoPaths == null || selectedPhotoPaths == null
                || !photoPaths.equals(selectedPhotoPaths)) {
            // 保存结果
            selectedPhotoPaths = photoPaths;
            // - 更新预览中使用的照片
            showPhotoPreviews(selectedPhotoPaths);
        }
    }

    /**
     * 展示选择的照片
     */
    private void showPhotoPreviews(final ArrayList<String> tmpPhotoPaths) {
        // Old previews are always removed first, so a call with a null or empty list leaves the
        // container empty.
        imageContainer.removeAllViews();

        // #2 把预览显示到预览容器中
        if (tmpPhotoPaths != null && tmpPhotoPaths.size() > 0) {
            Bitmap bitmap;
            ImageView imageView;
            LinearLayout.LayoutParams layoutParams;

            // #1 释放之前生成的预览视图
            if (previewViews != null) {
                // Only the lists are cleared here; the views were already taken out of the
                // container by removeAllViews above.
                previewViews.clear();
            }
            if (photoPaths != null) {
                photoPaths.clear();
            }
            // Fresh lists are allocated on each pass, so photoPaths holds exactly the photos whose
            // thumbnails were added in this pass.
            previewViews = new ArrayList<>();
            photoPaths = new ArrayList<>();

            // #2 遍历，根据地址生成预览图
            for (int i = 0; i < tmpPhotoPaths.size(); i++) {
                final String path = tmpPhotoPaths.get(i);

                // 生成缩略图
                bitmap = BitmapUtils.loadThumbnail(path);
                // A path whose thumbnail is null or already recycled is skipped with a toast and
                // gets no view and no encoded entry, while later photos keep their loop index i
                // for the click listener. For example, with three paths where the second fails,
                // photoPaths ends with two entries and the third view's listener gets index 2.
                if (bitmap == null || bitmap.isRecycled()) {
                    ToastHelper.showMessage(context,
                            context.getString(R.string.toast_photo_data_get_failed));
                    continue;
                }

                // 新建容器视图
                imageView = new ImageView(context);
                // 尺寸取自资源
                layoutParams = new LinearLayout.LayoutParams(
                        (int) context.getResources().getDimension(
                                R.dimen.common_length_60dp),
                        (int) context.getResources().getDimension(
                                R.dimen.common_length_60dp));

                // 提示图之间的间距
                layoutParams.setMargins((int) context.getResources()
                                .getDimension(R.dimen.common_length_5dp), 0,
                        (int) context.getResources().getDimension(
                                R.dimen.common_length_5dp), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
                // The index passed is a position in tmpPhotoPaths, not in previewViews.
                imageView.setOnClickListener(new SendMessagePhotoClickListener(this, i,
                        tmpPhotoPaths));

                // 添加到数组中
                previewViews.add(imageView);
                // 作为返回数据源
                photoPaths.add(NetworkUtils.pathToBase64(path));

                // 添加到容器中
                imageContainer.addView(imageView);
            }

            // 照片容器可见
            imageContainer.setVisibility(View.VISIBLE);
            // 隐藏添加照片按钮
            addPhotoView.setVisibility(View.GONE);
        } else {
            // 清空
            if (photoPaths != null) {
                // Emptying the encoded list means submitMessage sees no photo; the list object
                // itself is kept.
                photoPaths.clear();
            }
            // 直接隐藏容器
            imageContainer.setVisibility(View.GONE);
            // 重新可见添加照片提示
            addPhotoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // A cancelled result returns here without reaching super. For request 127 with RESULT_OK
        // and non-null data, the select_result list replaces the photos through setPhotoPaths,
        // which skips redrawing when that list equals the current selection.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // 请求添加照片
                    case 127:
                        if (data != null) {
                            setPhotoPaths(data
                                    .getStringArrayListExtra("select_result"));
                        }
                        break;
                    default:
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads enforce the same contract: a host that does not implement
        // ViewpointActionListener fails at once with a RuntimeException.
        if (activity instanceof ViewpointActionListener) {
            listener = (ViewpointActionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof ViewpointActionListener) {
            listener = (ViewpointActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference stops onMessageSent from calling an activity that is no
        // longer attached.
        listener = null;
    }
}
