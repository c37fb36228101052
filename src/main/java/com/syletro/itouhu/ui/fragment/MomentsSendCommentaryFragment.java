/*
 * A Fragment for writing a text commentary with optional photos and sending it for the signed-in
 * user. A photo selection arrives in onActivityResult under request code 128 and goes through
 * updatePhotos to showPhotoPreview. showPhotoPreview rebuilds the thumbnail row and fills
 * uploadPaths with a Base64 string for each photo that loaded. sendCommentary checks the text and
 * those strings, runs the keyword lookup, and starts SendCommentaryTask. On success,
 * onSendCommentarySuccess sends a local broadcast and tells the host, which must implement
 * CommentaryCallback, to discard the screen.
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

public class MomentsSendCommentaryFragment extends BaseFragment {
    static final String TAG = MomentsSendCommentaryFragment.class.getSimpleName();

    /**
     * Set to the host activity in onCreate. It is used for toasts, preferences, dimensions and new
     * views, so none of these work before onCreate.
     */
    Context context;

    /**
     * Mirrors the selection last passed to showPhotoPreview. It is the same list instance, cleared
     * and refilled each time, so it keeps its contents when the view is recreated.
     */
    ArrayList<String> photoList = null;

    private ArrayList<ImageView> previewViews = null;

    private LinearLayout imageContainer;
    private ImageView addPhotoView;

    /**
     * Static, so it is shared by every instance. It is assigned in onCreateView, so sendCommentary
     * needs the view to have been created first.
     */
    static ItouhuApplication application = null;

    /**
     * Holds one NetworkUtils.pathToBase64 result per photo whose thumbnail loaded. It can be
     * shorter than photoList when a thumbnail fails, and it is what gets sent, not photoList.
     */
    ArrayList<String> uploadPaths;

    TextWatcher textWatcher = new CommentaryTextWatcher(this);
    EditText editText;
    TextView countView;
    /**
     * A new send starts only when this is null or FINISHED, so a second tap while a send is
     * pending or running is silently ignored.
     */
    AsyncTask<Void, Void, Boolean> sendTask = null;
    /**
     * Set in onAttach and cleared in onDetach, which is why onSendCommentarySuccess checks it for
     * null.
     */
    CommentaryCallback listener;

    /**
     * Checks the text and photos, then starts sending the commentary.
     */
    void sendCommentary() {
        String content = editText.getText().toString();
        // Text and photos are each optional, but not both. uploadPaths counts only photos whose
        // thumbnail loaded, so a selection where every thumbnail failed counts as no photos.
        if (TextUtils.isEmpty(content) && (uploadPaths == null || uploadPaths.size() <= 0)) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_content_null));
            return;
        }
        try {
            // Only plain spaces are removed before the lookup, so "a b" is searched as "ab". The
            // content that is sent still keeps its spaces. A non-empty result is shown in the
            // toast.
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
        // When checkLoginAndNetwork returns false, nothing is sent.
        if (checkLoginAndNetwork(context) && (sendTask == null || AsyncTask.Status.FINISHED == sendTask.getStatus())) {
            // An empty uploadPaths is passed as null rather than as an empty list.
            sendTask = new SendCommentaryTask(this, AppPrefs.getUserId(context), content,
                    uploadPaths != null && uploadPaths.size() != 0 ? uploadPaths : null, (byte) 0).execute();
        }
    }

    void onSendCommentarySuccess() {
        StatService.onEvent(context, "send commentary", "send success", 1);
        // A LocalBroadcastManager broadcast reaches only receivers registered in this app process
        // for this action.
        Intent intent = new Intent("com.syletro.itouhu.action.update.moments.ui");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (listener != null) {
            listener.onDiscard();
        }
    }

    public static Fragment newInstance() {
        return new MomentsSendCommentaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moments_send_commentary, container, false);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.send_commentary_image_container);
        editText = (EditText) rootView.findViewById(R.id.send_commentary_edittext);
        editText.setOnEditorActionListener(new CommentaryEditorActionListener(this));
        countView = (TextView) rootView.findViewById(R.id.send_commentary_count);
        editText.addTextChangedListener(textWatcher);
        addPhotoView = (ImageView) rootView.findViewById(R.id.send_commentary_add_photo);
        addPhotoView.setOnClickListener(new CommentarySendClickListener(this));
        if (photoList != null && photoList.size() > 3) {
            addPhotoView.setVisibility(View.GONE);
        }

        TextView confirm = (TextView) rootView.findViewById(R.id.send_commentary_confirm);
        confirm.setOnClickListener(new CommentaryEditorClickListener(this));
        TextView cancel = (TextView) rootView.findViewById(R.id.send_commentary_cancel);
        cancel.setOnClickListener(new CommentaryExitClickListener(this));
        if (photoList != null && photoList.size() > 0) {
            // A copy is passed because showPhotoPreview clears photoList before adding the new
            // paths. Passing photoList itself would empty it and show nothing.
            showPhotoPreview(new ArrayList<String>(photoList));
        }

        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_send_commentary_root_view));
        // Assigning this here rather than in onCreate means the static field is valid only once a
        // view exists.
        application = (ItouhuApplication) getActivity().getApplication();
        return rootView;
    }

    /**
     * Rebuilds the preview only for a null or empty selection, when nothing is shown yet, or when
     * the selected paths changed. A new selection with the same paths in the same order is
     * ignored.
     */
    public final  void updatePhotos(ArrayList<String> photos) {
        // 多張
        if (photos != null && photos.size() != 0) {
            if (photoList == null || photoList.size() == 0 || !photos.equals(photoList)) {
                showPhotoPreview(photos);
            }

        } else {
            // A null or empty selection still goes through showPhotoPreview, which clears the
            // preview and uploadPaths.
            showPhotoPreview(photos);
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

        // Old thumbnails are removed before either branch, so an empty selection leaves the row
        // blank.
        imageContainer.removeAllViews();

        if (photos == null || photos.size() <= 0) {
            // uploadPaths全域變數，之後要取給server的路徑
            if (uploadPaths != null) {
                // uploadPaths is cleared but not set to null. sendCommentary treats an empty list
                // the same as null.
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

        // id is the index in photos, not in the shown row. For example, with [a, b, c] where b
        // fails, the views carry ids 0 and 2 while uploadPaths holds two entries.
        for (int id = 0; id < photos.size(); id++) {
            path = photos.get(id);
            bitmap = BitmapUtils.loadThumbnail(path);

            if (bitmap != null && !bitmap.isRecycled()) {
                imageView = new ImageView(this.context);

                // getDimension returns pixels as a float, which the cast truncates. Each thumbnail
                // is a 60dp square with 5dp on its left and right.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.common_length_60dp), (int) context.getResources().getDimension(R.dimen.common_length_60dp));
                layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.common_length_5dp), 0, (int) context.getResources().getDimension(R.dimen.common_length_5dp), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new CommentaryPhotoClickListener(this, id, photos));

                previewViews.add(imageView);
                // The Base64 strings are built here when photos are chosen, so the send uses
                // strings prepared in advance.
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
     * Returns null when "thumbnail_array" is missing, null or empty. A missing or null "thumbnail"
     * becomes "". For example, [{"thumbnail":"x"},{}] gives ["x", ""]. If the value is not an
     * array, the exception is caught while the list is still null, so null is returned.
     */
    static List<String> parseThumbnails(JSONObject jsonObject) {
        List<String> thumbnail_urls = null;
        try {
            final JSONArray thumbnail_array = jsonObject.isNull("thumbnail_array") ? null : jsonObject.getJSONArray("thumbnail_array");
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
     * Same rules as parseThumbnails, but reads "artwork_array" and each entry's "artwork" key.
     */
    static List<String> parseArtworks(JSONObject jsonObject) {
        List<String> artworks_urls = null;
        try {
            final JSONArray artworks_array = jsonObject.isNull("artwork_array") ? null : jsonObject.getJSONArray("artwork_array");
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

        // Cancelled results (0) are ignored entirely, including the call to super. Only RESULT_OK
        // (-1) with request code 128 is handled. Its "select_result" extra is a list of paths.
        if (resultCode != 0) {

            if (resultCode == -1) {

                switch (requestCode) {

                    case 128: {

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
        // The type check runs in both onAttach overloads, so a host that is not a
        // CommentaryCallback fails at attach time rather than when the send succeeds.
        if (activity instanceof CommentaryCallback) {
            listener = (CommentaryCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CommentaryCallback) {
            listener = (CommentaryCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, a late success no longer reaches the old host.
        listener = null;
    }


}
