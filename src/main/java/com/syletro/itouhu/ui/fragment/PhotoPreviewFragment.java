/*
 * Shows a single local photo that zooms and pans through gestures. newInstance stores one path
 * under "photo_paths" and onCreate reads it back. onCreateView sets a scaled bitmap from
 * BitmapUtils on the image view and wraps the view in a GesturePhotoAttacher, which onDestroyView
 * releases. The preview pagers create one instance per path.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syletro.gesturephotoview.GesturePhotoAttacher;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.BitmapUtils;

public class PhotoPreviewFragment extends BaseFragment {

    private static final String TAG = PhotoPreviewFragment.class.getSimpleName();

    private static Context hostActivity;
    private String photoPath = null;

    private GesturePhotoAttacher photoAttacher;

    public static PhotoPreviewFragment newInstance(String path) {
        PhotoPreviewFragment instance = new PhotoPreviewFragment();
        Bundle args = new Bundle();

        // Under this key the bundle holds one path, not a list.
        args.putString("photo_paths", path);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();

        if (getArguments() != null) {
            photoPath = getArguments().getString("photo_paths");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_preview, container, false);

        ImageView photoView = (ImageView) rootView.findViewById(R.id.photo_preview_photo);
        photoView.setImageBitmap(BitmapUtils.loadScaledBitmap(photoPath));
        // Kept in a field so that onDestroyView cleans up the same attacher that was created for
        // this view.
        photoAttacher = new GesturePhotoAttacher(photoView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having run, since the attacher is only created there.
        photoAttacher.cleanup();
    }
}
