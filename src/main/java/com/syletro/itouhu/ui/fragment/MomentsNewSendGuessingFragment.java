/*
 * Collects a stock guessing: code, name, period, rise, watch price, description or photos, and an
 * envelope amount. sendGuessing checks these in a fixed order, shows a toast for the first failing
 * field and stops there; otherwise it stores the values, multiplies the amounts by 100 and starts
 * GuessingSendTask once the login and network check passes. onGuessingCreated then stores the
 * created item and asks the pay base class for pay info with the envelope amount. onPaySuccess
 * broadcasts that item under the action MomentsNewGuessingFragment registers for, then asks the
 * host to exit. Photos come back through onActivityResult and are turned into a thumbnail row plus
 * a parallel list of upload strings.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.util.BitmapUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.AppPrefs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Form for creating a guessing item. The input is validated and sent with GuessingSendTask, then
 * paid through BasePayFragment. After payment succeeds, the new item is broadcast so the guessing
 * list can add it.
 */
public class MomentsNewSendGuessingFragment extends BasePayFragment {
    static final String TAG = MomentsNewSendGuessingFragment.class
            .getSimpleName();

    /**
     * Static and assigned in onCreateView; sendGuessing reads it for the keyword check, so a send
     * needs the view to have been created.
     */
    static ItouhuApplication app = null;

    static TimeZone timeZone = null;

    GuessingSendListener listener;

    Context activityContext;

    private LinearLayout imageContainer;

    private ImageView addPhotoView;

    // 预测编辑框
    EditText contentEdit;

    TextView countView;

    String content;

    // 股票代码编辑框
    EditText stockCodeEdit;

    // 股票代码
    String stockCode;

    // 观察价
    EditText watchPriceEdit;

    /**
     * Watch price times 100, e.g. input 5 becomes 500; riseAmount and envelopeAmount use the same
     * scaling.
     */
    int watchAmount;

    EditText riseEdit;

    int riseAmount;

    EditText periodEdit;

    int period;

    /**
     * Also sent as "total_amount" in the pay bundle, so the payment uses the scaled value, e.g.
     * input 3 pays 300.
     */
    int envelopeAmount;

    // 股票名称编辑框
    EditText stockNameEdit;

    // 小红包
    EditText envelopeEdit;

    // 预测上传的照片
    ArrayList<String> photoPaths;

    String type = "1";

    // 保存已选择的照片
    ArrayList<String> selectedPhotos = null;

    /**
     * Holds one view for each thumbnail that loaded, in the same order as photoPaths.
     */
    private ArrayList<ImageView> photoViews = null;

    // Starts the payment for the guessing item that was just created
    static void onGuessingCreated(MomentsNewSendGuessingFragment fragment, GuessingItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("total_amount", fragment.envelopeAmount);
        bundle.putInt("id", item.getGuessingId());
        fragment.loadPayInfo(bundle);
        // Stored after the pay request starts; onPaySuccess reads this field when it broadcasts
        // the new item.
        fragment.guessingItem = item;
    }

    // Validates the input fields and starts the send task; amounts are converted to cents
    static void sendGuessing(MomentsNewSendGuessingFragment fragment) {
        String code = fragment.stockCodeEdit.getText().toString();
        // Checks in order: code exactly 6 characters, name 1 to 6 characters, period 2 to 50, rise
        // 3 to 510, watch price 1 to 100, description or at least one photo, envelope at least 3
        // and not below the watch price. Integer.valueOf throws NumberFormatException on text that
        // is not a decimal int, and this method catches none of these.
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            String name = fragment.stockNameEdit.getText().toString();
            if (!TextUtils.isEmpty(name) && name.length() <= 6) {
                String periodText = fragment.periodEdit.getText().toString();
                if (TextUtils.isEmpty(periodText)) {
                    ToastHelper.showMessage(fragment.activityContext, fragment.getString(R.string.toast_error_period_null));
                } else {
                    int periodValue = Integer.valueOf(periodText);
                    if (periodValue >= 2 && periodValue <= 50) {
                        String riseText = fragment.riseEdit.getText().toString();
                        if (TextUtils.isEmpty(riseText)) {
                            ToastHelper.showMessage(fragment.activityContext, fragment.getString(R.string.toast_error_rise_null));
                        } else {
                            int riseValue = Integer.valueOf(riseText);
                            if (riseValue >= 3 && riseValue <= 510) {
                                String watchPriceText = fragment.watchPriceEdit.getText().toString();
                                if (TextUtils.isEmpty(watchPriceText)) {
                                    ToastHelper.showMessage(fragment.activityContext,
                                            fragment.getString(R.string.toast_error_watch_price_null));
                                } else {
                                    int watchPriceValue = Integer.valueOf(watchPriceText);
                                    if (watchPriceValue > 0 && watchPriceValue <= 100) {
                                        String contentText = fragment.contentEdit.getText().toString();
                                        if (TextUtils.isEmpty(contentText)
                                                && (fragment.photoPaths == null || fragment.photoPaths.size() <= 0)) {
                                            ToastHelper.showMessage(fragment.activityContext,
                                                    fragment.getString(R.string.toast_error_content_null));
                                        } else {
                                            String envelopeText = fragment.envelopeEdit.getText().toString();
                                            if (TextUtils.isEmpty(envelopeText)) {
                                                ToastHelper.showMessage(fragment.activityContext,
                                                        fragment.getString(R.string.toast_error_red_envelope_null));
                                            } else {
                                                int envelopeValue = Integer.valueOf(envelopeText);
                                                // Envelope is checked against the unscaled watch
                                                // price: watch 5 with envelope 4 fails, while watch
                                                // 5 with envelope 5 passes.
                                                if (envelopeValue >= 3 && envelopeValue >= watchPriceValue) {
                                                    try {
                                                        // Spaces are removed before the keyword lookup, so
                                                        // "a b" is checked as "ab"; a non-empty match is
                                                        // shown in the toast and the send stops.
                                                        String sensitiveWord = app.getStateHolder()
                                                                .findKeywords(contentText.replaceAll(" ", ""));
                                                        if (!TextUtils.isEmpty(sensitiveWord)) {
                                                            ToastHelper.showMessage(fragment.activityContext,
                                                                    fragment.getString(R.string.toast_error_content_has_sensitive_words,
                                                                            sensitiveWord));
                                                            return;
                                                        }
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                        ToastHelper.showMessage(fragment.activityContext,
                                                                fragment.getString(R.string.toast_error_content));
                                                        return;
                                                    }
                                                    // Values are stored only after every check passes,
                                                    // so a rejected attempt leaves the previous values
                                                    // in place.
                                                    fragment.stockCode = code;
                                                    fragment.content = contentText;
                                                    fragment.period = periodValue;
                                                    // Worked example: rise 12, envelope 3 and watch 2
                                                    // become 1200, 300 and 200.
                                                    fragment.riseAmount = riseValue * 100;
                                                    fragment.envelopeAmount = envelopeValue * 100;
                                                    fragment.watchAmount = watchPriceValue * 100;
                                                    // If the login and network check fails, or an
                                                    // earlier send is still running, nothing more
                                                    // happens for this click; an empty photo list is
                                                    // sent as null.
                                                    if (fragment.checkLoginAndNetwork(fragment.activityContext) && (fragment.sendTask == null
                                                            || AsyncTask.Status.FINISHED == fragment.sendTask.getStatus())) {
                                                        fragment.sendTask = new GuessingSendTask(fragment,
                                                                AppPrefs.getUserId(fragment.activityContext),
                                                                fragment.stockCode, name,
                                                                fragment.period, fragment.riseAmount,
                                                                fragment.watchAmount, fragment.envelopeAmount,
                                                                fragment.content,
                                                                fragment.photoPaths != null && fragment.photoPaths.size() != 0
                                                                        ? fragment.photoPaths : null).execute();
                                                    }
                                                } else {
                                                    ToastHelper.showMessage(fragment.activityContext,
                                                            fragment.getString(R.string.toast_error_red_envelope_not_right));
                                                }
                                            }
                                        }
                                    } else {
                                        ToastHelper.showMessage(fragment.activityContext,
                                                fragment.getString(R.string.toast_error_watch_price_not_right));
                                    }
                                }
                            } else {
                                ToastHelper.showMessage(fragment.activityContext,
                                        fragment.getString(R.string.toast_error_rise_not_right));
                            }
                        }
                    } else {
                        ToastHelper.showMessage(fragment.activityContext,
                                fragment.getString(R.string.toast_error_period_not_right));
                    }
                }
            } else {
                ToastHelper.showMessage(fragment.activityContext, fragment.getString(R.string.toast_error_stock_name_null));
            }
        } else {
            ToastHelper.showMessage(fragment.activityContext, fragment.getString(R.string.toast_error_stock_code_null));
        }
    }

    public static Fragment newInstance() {
        return new MomentsNewSendGuessingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static and replaced by every instance's onCreate.
        Calendar cal = Calendar.getInstance();
        timeZone = cal.getTimeZone();

        activityContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_new_send_guessing,
                container, false);

        imageContainer = (LinearLayout) view
                .findViewById(R.id.new_send_guessing_image_container); // 照片容器

        TextView descText = (TextView) view
                .findViewById(R.id.new_send_guessing_desc_text);
        descText.setOnClickListener(new GuessingDescriptionClickListener(this));

        /**
         * 预测描述相关的widget
         */
        contentEdit = (EditText) view
                .findViewById(R.id.new_send_guessing_edittext);

        countView = (TextView) view.findViewById(R.id.new_send_guessing_count);
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit
                .setOnEditorActionListener(new GuessingEditorActionListener(this));

        /**
         * 预测主题相关的widget
         */
        stockCodeEdit = (EditText) view
                .findViewById(R.id.new_send_guessing_stock_code); // 股票代码

        // 股票名称相关的widget
        stockNameEdit = (EditText) view
                .findViewById(R.id.new_send_guessing_stock_name); // 股票名称

        watchPriceEdit = (EditText) view
                .findViewById(R.id.new_send_guessing_watch_price); // 观察价

        riseEdit = (EditText) view.findViewById(R.id.new_send_guessing_rise);
        periodEdit = (EditText) view.findViewById(R.id.new_send_guessing_period); // 看多久时间
        // 小红包相关的widget
        envelopeEdit = (EditText) view
                .findViewById(R.id.new_send_guessing_envelope); // 小红包

        addPhotoView = (ImageView) view.findViewById(R.id.new_send_guessing_add_photo);
        addPhotoView.setOnClickListener(new GuessingSendClickListener(this));
        // selectedPhotos lives on the instance, so a recreated view still sees the earlier
        // selection; showPhotoPreview below sets the button again from its own count.
        if (selectedPhotos != null && selectedPhotos.size() > 3) {
            addPhotoView.setVisibility(View.GONE);
        }

        int[] ids = {1};
        setupPayViews(activityContext, view, ids);

        TextView send = (TextView) view
                .findViewById(R.id.new_guessing_send_btn);
        send.setOnClickListener(new GuessingActionClickListener(this));

        TextView cancel = (TextView) view.findViewById(R.id.send_guessing_cancel);
        cancel.setOnClickListener(new GuessingExitClickListener(this));

        // A copy is passed because showPhotoPreview clears selectedPhotos before copying its
        // argument; passing selectedPhotos itself would empty it first.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            ArrayList<String> photosCopy = new ArrayList<String>(
                    selectedPhotos);
            showPhotoPreview(photosCopy);
        }

        setupHideKeyboardOnTouch(view
                .findViewById(R.id.fragment_new_send_guessing_root_view));

        // Assigned here rather than in onCreate, so the static app field is set only once a view
        // exists.
        app = (ItouhuApplication) getActivity().getApplication();

        return view;
    }

    @Override
    public final void onPaySuccess() {
        // Records the success event, then delivers the created item to the guessing list through
        // the local broadcast.
        StatService.onEvent(activityContext, "send guessing", "success", 1);
        Intent intent = new Intent("com.syletro.itouhu.action.add.new.guessing.item");
        intent.putExtra("guessing_item", guessingItem);
        LocalBroadcastManager.getInstance(activityContext).sendBroadcast(intent);
        // The listener is null after onDetach, so a pay success that arrives later does not call
        // exit.
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * 选择照片返回后调用，照片有变化时刷新预览
     *
     * @param photos 选择的照片路径
     */
    public final void setPhotos(ArrayList<String> photos) {
        // The preview is rebuilt when either list is empty or the selection differs. An identical
        // selection keeps the current preview.
        if (photos == null || photos.size() == 0 || selectedPhotos == null
                || selectedPhotos.size() == 0
                || !photos.equals(selectedPhotos)) {
            showPhotoPreview(photos);
        }
    }

    /**
     * Replaces selectedPhotos with the argument and rebuilds the thumbnail row from scratch. A
     * photo whose thumbnail fails to load shows a toast and gets no view and no upload entry, so
     * photoPaths can be shorter than photos.
     */
    private void showPhotoPreview(ArrayList<String> photos) {
        if (selectedPhotos != null) {
            selectedPhotos.clear();
        } else {
            selectedPhotos = new ArrayList<String>();
        }
        if (photos != null) {
            selectedPhotos.addAll(photos);
        }

        imageContainer.removeAllViews();
        if (photos != null && photos.size() > 0) {
            if (photoViews != null) {
                photoViews.clear();
            }
            if (photoPaths != null) {
                photoPaths.clear();
            }
            // New lists are created after the old ones are cleared, so nothing else keeps entries
            // from an earlier selection.
            photoViews = new ArrayList<ImageView>();
            photoPaths = new ArrayList<String>();
            for (int i = 0; i < photos.size(); i++) {
                final String photoPath = photos.get(i);
                Bitmap bmp = BitmapUtils
                        .loadThumbnail(photoPath);
                if (bmp != null && !bmp.isRecycled()) {
                    ImageView iv = new ImageView(activityContext);
                    // Each thumbnail is a 60dp square with 5dp left and right margins, scaled to
                    // fill it exactly.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            (int) activityContext.getResources().getDimension(
                                    R.dimen.common_length_60dp), (int) activityContext
                            .getResources().getDimension(
                                    R.dimen.common_length_60dp));
                    lp.setMargins(
                            (int) activityContext.getResources().getDimension(
                                    R.dimen.common_length_5dp),
                            0,
                            (int) activityContext.getResources().getDimension(
                                    R.dimen.common_length_5dp), 0);
                    iv.setLayoutParams(lp);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setImageBitmap(bmp);
                    final int j = i;
                    // The click listener gets the index into the full photos argument, which
                    // counts photos whose thumbnails failed.
                    iv.setOnClickListener(new GuessingPhotoClickListener(this, j, photos));
                    photoViews.add(iv);
                    // photoPaths holds the converted form from NetworkUtils.pathToBase64; this is
                    // the list sendGuessing uploads.
                    photoPaths.add(NetworkUtils.pathToBase64(photoPath));
                    imageContainer.addView(iv);
                } else {
                    ToastHelper.showMessage(activityContext,
                            activityContext
                                    .getString(R.string.toast_photo_data_get_failed));
                }
            }
            imageContainer.setVisibility(View.VISIBLE);
            // The count uses photos.size(), so failed thumbnails still count toward the limit of 3
            // that hides the add button.
            if (photos.size() >= 3) {
                // if img count is at least 3, hide add photo btn
                addPhotoView
                        .setVisibility(View.GONE);
            } else {
                addPhotoView
                        .setVisibility(View.VISIBLE);
            }
        } else {
            // An empty selection clears the upload list, so sendGuessing then needs description
            // text to pass.
            if (photoPaths != null) {
                photoPaths.clear();
            }
            imageContainer.setVisibility(View.GONE);
            addPhotoView
                    .setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result skips the base class entirely; any other result reaches super only
        // after the photo selection is applied.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {

                    // RESULT_OK with request 129 and data present applies the "select_result" path
                    // list through setPhotos.
                    case 129:
                        if (data != null) {
                            setPhotos(data.getStringArrayListExtra("select_result"));
                        }
                        break;
                    default:
                        break;
                }
            }
            // call after set photo.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach overloads require the host to implement GuessingSendListener and throw
        // otherwise.
        if (activity instanceof GuessingSendListener) {
            listener = (GuessingSendListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GuessingSendListener) {
            listener = (GuessingSendListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // The pay receiver is unregistered before the base view is torn down.
        unregisterPayReceiver();
        super.onDestroyView();
    }

    /**
     * At most one send runs at a time: sendGuessing starts a new task only when this is null or
     * FINISHED.
     */
    AsyncTask<Void, Void, Boolean> sendTask = null;

    GuessingItem guessingItem = null;

    /**
     * Created with the instance and attached to contentEdit in onCreateView, so it updates the
     * count view as the description changes.
     */
    TextWatcher textWatcher = new GuessingTextCounterWatcher(this);

}
