/*
 * A Fragment for writing a guessing post: text, optional photos, a six-character stock code and a
 * multiplier, sent for the signed-in user. Photos chosen under request code 129 pass through
 * updatePhotos to showPhotoPreview. showPhotoPreview redraws the thumbnail row and keeps one
 * Base64 string per loaded photo in uploadPaths. sendGuessing validates the text, stock code and
 * keywords, then starts SendGuessingTask with the multiplier scaled by 100. A successful send
 * triggers a local broadcast and the host's onDiscard; the host must implement GuessingCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.BitmapUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentsSendGuessingFragment extends BaseFragment {
    static final String TAG = MomentsSendGuessingFragment.class.getSimpleName();

    Context context;
    /**
     * Package-visible and read only in sendGuessing, where Integer.valueOf parses it. It must hold
     * a decimal integer or sending throws NumberFormatException. The default "1" is sent as 100.
     */
    String multiplier = "1";
    ArrayList<String> photoList = null;
    private ArrayList<ImageView> previewViews = null;
    private LinearLayout imageContainer;
    private ImageView addPhotoView;
    /**
     * Static and shared by all instances. It is assigned in onCreateView, which must run before
     * sendGuessing.
     */
    static ItouhuApplication application = null;
    ArrayList<String> uploadPaths;
    TextWatcher textWatcher = new GuessingTextWatcher(this);
    EditText editText;
    EditText stackCodeEditText;
    private EditText watchPriceEditText;
    TextView countView;
    /**
     * Used as a one-at-a-time guard: a send starts only when this is null or FINISHED.
     */
    AsyncTask<Void, Void, Boolean> sendTask = null;
    GuessingCallback listener;

    /**
     * Checks the text, photos and the six-digit stock code, then starts sending the guessing.
     */
    void sendGuessing() {
        String content = editText.getText().toString();
        // The content check runs before the stock code check, so with both empty the user sees the
        // empty-content toast.
        if (TextUtils.isEmpty(content) && (uploadPaths == null || uploadPaths.size() <= 0)) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_content_null));
            return;
        }
        String stockCode = stackCodeEditText.getText().toString();
        // Only the length is checked. Any six characters pass, and "12345" or "1234567" are
        // rejected.
        if (TextUtils.isEmpty(stockCode) || stockCode.length() != 6) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_stock_code_null));
            return;
        }
        try {
            // Plain spaces are removed only for the lookup. The sent content keeps them.
            String sensitiveWords = application.getStateHolder().findKeywords(content.replaceAll(" ", ""));
            if (!TextUtils.isEmpty(sensitiveWords)) {
                ToastHelper.showMessage(context, getString(R.string.toast_error_content_has_sensitive_words, sensitiveWords));
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ToastHelper.showMessage(context, getString(R.string.toast_error_content));
            return;
        }
        if (checkLoginAndNetwork(context) && (sendTask == null || AsyncTask.Status.FINISHED == sendTask.getStatus())) {
            // The multiplier is scaled by 100, so "1" becomes 100 and "5" becomes 500. Empty
            // uploadPaths goes as null.
            sendTask = new SendGuessingTask(this, AppPrefs.getUserId(context), content, stockCode,
                    Integer.valueOf(multiplier).intValue() * 100,
                    uploadPaths != null && uploadPaths.size() != 0 ? uploadPaths : null, (byte) 0).execute();
        }
    }

    void onSendGuessingSuccess() {
        StatService.onEvent(context, "send guessing", "send success", 1);
        Intent intent = new Intent("com.syletro.itouhu.action.update.moments.ui");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // listener is null once detached, so a send that finishes after onDetach only broadcasts.
        if (listener != null) {
            listener.onDiscard();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity and stays null until onCreate runs.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moments_send_guessing, container, false);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.send_guessing_image_container);
        TextView send_guessing_desc_text = (TextView) rootView.findViewById(R.id.send_guessing_desc_text);
        send_guessing_desc_text.setOnClickListener(new GuessingDescriptionClickListener2(this));
        editText = (EditText) rootView.findViewById(R.id.send_guessing_edittext);
        countView = (TextView) rootView.findViewById(R.id.send_guessing_count);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new GuessingEditorActionListener2(this));
        stackCodeEditText = (EditText) rootView.findViewById(R.id.send_guessing_stack_code_et);
        watchPriceEditText = (EditText) rootView.findViewById(R.id.send_guessing_watch_price_et);
        addPhotoView = (ImageView) rootView.findViewById(R.id.send_guessing_add_photo);
        addPhotoView.setOnClickListener(new GuessingSendClickListener2(this));
        if (photoList != null && photoList.size() > 3) {
            addPhotoView.setVisibility(View.GONE);
        }

        TextView confirm = (TextView) rootView.findViewById(R.id.send_guessing_confirm);
        confirm.setOnClickListener(new GuessingEditorClickListener(this));
        TextView cancel = (TextView) rootView.findViewById(R.id.send_guessing_cancel);
        cancel.setOnClickListener(new GuessingExitClickListener2(this));
        if (photoList != null && photoList.size() > 0) {
            // The copy matters because showPhotoPreview clears photoList before adding, which
            // would otherwise wipe the source list.
            showPhotoPreview(new ArrayList<String>(photoList));
        }

        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_send_guessing_root_view));
        // Set here, so the static field is only usable after a view has been created.
        application = (ItouhuApplication) getActivity().getApplication();

        return rootView;
    }

    /**
     * A null or empty selection clears the preview. Otherwise it is rebuilt only when nothing is
     * shown or the selected paths changed.
     */
    private void updatePhotos(ArrayList<String> photos) {
        // 多張
        if (photos == null || photos.size() == 0) {
            showPhotoPreview(photos);
            return;
        }
        // When nothing is shown yet, any non-empty selection builds the preview without comparing.
        if (photoList == null || photoList.size() == 0) {
            showPhotoPreview(photos);
            return;
        }

        // ArrayList.equals compares element by element in order, so [a, b] after [b, a] rebuilds.
        // An identical selection falls through and changes nothing.
        if (!photos.equals(photoList)) {
            showPhotoPreview(photos);
            return;
        }
    }

    /**
     * 顯示照片預覽
     * @param photos 欲取Bitmap的路徑
     */
    private void showPhotoPreview(ArrayList<String> photos) {
        // 全域變數
        if (photoList != null) {
            photoList.clear();
        } else {
            photoList = new ArrayList<>();
        }
        if (photos != null) {
            photoList.addAll(photos);
        }

        // The row is emptied first, so both the clear path and the rebuild path start from no
        // thumbnails.
        imageContainer.removeAllViews();

        if (photos == null || photos.size() <= 0) {
            // uploadPaths全域變數，之後要取給server的路徑
            if (uploadPaths != null) {
                // Cleared rather than set to null. sendGuessing treats an empty list as no photos.
                uploadPaths.clear();
            }
            // 重置階段
            imageContainer.setVisibility(View.GONE);
            // 因photoList改變變更addImageView顯示
            addPhotoView.setVisibility(View.VISIBLE);
            return;
        }

        if (previewViews != null) {
            previewViews.clear();
        }
        if (uploadPaths != null) {
            uploadPaths.clear();
        }

        previewViews = new ArrayList<>();
        uploadPaths = new ArrayList<>();

        Bitmap bitmap;
        String path;
        ImageView imageView;

        // The id given to each click listener is the position in photos. After a failed thumbnail
        // it no longer matches the view's position in the row.
        for (int id = 0; id < photos.size(); id++) {
            path = photos.get(id);
            bitmap = BitmapUtils.loadThumbnail(path);

            if (bitmap != null && !bitmap.isRecycled()) {
                imageView = new ImageView(this.context);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.common_length_60dp), (int) context.getResources().getDimension(R.dimen.common_length_60dp));
                layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.common_length_5dp), 0, (int) context.getResources().getDimension(R.dimen.common_length_5dp), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new GuessingPhotoClickListener2(this, id, photos));

                previewViews.add(imageView);
                // One Base64 string is added per loaded photo, in selection order, skipping
                // failures. This list, not photoList, is what gets sent.
                uploadPaths.add(NetworkUtils.pathToBase64(path));
                imageContainer.addView(imageView);
            } else {
                ToastHelper.showMessage(context, context.getString(R.string.toast_photo_data_get_failed));
            }
        }

        // 顯示預覽
        imageContainer.setVisibility(View.VISIBLE);

        // 顯示新增圖片的按鈕
        if (photos.size() >= 3) {
            addPhotoView.setVisibility(View.GONE);
        } else {
            addPhotoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null for a missing, null or empty "thumbnail_array". A null or absent "thumbnail" becomes
     * "". A non-array value throws before the list exists, so null is returned.
     */
    static List<String> parseThumbnails(JSONObject jsonObject) {
        List<String> thumbnail_urls = null;
        try {
            final JSONArray thumbnail_array = jsonObject.isNull("thumbnail_array") ? null : jsonObject
                    .getJSONArray("thumbnail_array");
            if (thumbnail_array != null) {
                final int length = thumbnail_array.length();
                if (length == 0) {
                    return null;
                }

                thumbnail_urls = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    final JSONObject thumbnail = thumbnail_array.getJSONObject(i);
                    thumbnail_urls.add(thumbnail.isNull("thumbnail") ? "" : thumbnail.getString("thumbnail"));
                }
                return thumbnail_urls;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // on a parse error, the entries read so far are returned
        return thumbnail_urls;
    }

    /**
     * Mirrors parseThumbnails for "artwork_array" and "artwork".
     */
    static List<String> parseArtworks(JSONObject jsonObject) {
        List<String> artworks_urls = null;
        try {
            final JSONArray artworks_array = jsonObject.isNull("artwork_array") ? null : jsonObject
                    .getJSONArray("artwork_array");
            if (artworks_array != null) {
                final int length = artworks_array.length();
                if (length == 0) {
                    return null;
                }

                artworks_urls = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    final JSONObject artworks = artworks_array.getJSONObject(i);
                    artworks_urls.add(artworks.isNull("artwork") ? "" : artworks.getString("artwork"));
                }
                return artworks_urls;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // on a parse error, the entries read so far are returned
        return artworks_urls;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result (0) skips everything, including super. RESULT_OK (-1) with request
        // code 129 passes the "select_result" path list to updatePhotos.
        if (resultCode != 0) {

            if (resultCode == -1) {

                switch (requestCode) {

                    case 129: {

                        if (data != null) {
                            updatePhotos(data.getStringArrayListExtra("select_result"));
                        }

                    }
                    break;

                }

            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The same check is made in both onAttach overloads, so a host that is not a
        // GuessingCallback fails as soon as the fragment is attached.
        if (activity instanceof GuessingCallback) {
            listener = (GuessingCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GuessingCallback) {
            listener = (GuessingCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
