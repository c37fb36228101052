/*
 * Built through newInstance with one path under "photo_paths", which onCreate reads back.
 * onCreateView starts the layout's frame animation, attaches gesture handling to the photo view,
 * and then hands the image request to Picasso with a PhotoUrlBrowserImageListener callback that
 * receives this fragment. onDestroyView releases the gesture attacher.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syletro.gesturephotoview.GesturePhotoAttacher;
import com.syletro.itouhu.R;

/**
 * One page of the browser pager. It loads photoPath through Picasso while a loading animation
 * runs, and shows a default image when there is no path.
 */
public class PhotoUrlBrowserFragment extends BaseFragment {

    private static final String TAG = PhotoUrlBrowserFragment.class.getSimpleName();

    /**
     * Static and shared by all pages; it holds the activity of the most recently created page and
     * is used as Picasso's context.
     */
    private static Context hostActivity;
    private String photoPath = null;

    GesturePhotoAttacher photoAttacher;

    public static PhotoUrlBrowserFragment newInstance(String path) {
        PhotoUrlBrowserFragment instance = new PhotoUrlBrowserFragment();
        Bundle args = new Bundle();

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
        ImageView loadingView = (ImageView) rootView.findViewById(R.id.loading_image_icon);

        // The cast requires the loading icon's drawable in fragment_photo_preview to be an
        // AnimationDrawable; any other drawable type throws a ClassCastException. This layout is
        // shared with PhotoPreviewFragment.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();

        // The attacher is set up before the image request, so it wraps the view before any image
        // arrives.
        photoAttacher = new GesturePhotoAttacher(photoView);
        photoAttacher.update();

        // A null path falls back to the bundled default drawable, which is loaded without a
        // callback.
        if (null != photoPath) {
            Picasso.with(hostActivity).load(photoPath).into(photoView, new PhotoUrlBrowserImageListener(this));
        } else {
            Picasso.with(hostActivity).load(R.drawable.default_moments_image).into(photoView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having created the attacher.
        photoAttacher.cleanup();
    }

}
