package com.syletro.itouhu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.al;
import com.syletro.gesturephotoview.GesturePhotoAttacher;

/**
 * Shows one artwork of a viewpoint full screen, zoomable; a tap closes it.
 */
public class DialogArtworkBrowserFragment extends DialogFragment {

    /** Null before the view is made and after it is gone. */
    GesturePhotoAttacher photoView;

    public static DialogArtworkBrowserFragment newInstance(String url) {
        DialogArtworkBrowserFragment fragment = new DialogArtworkBrowserFragment();
        Bundle args = new Bundle();
        args.putString("artwork_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new ArtworkDismissClickListener(this));
        photoView = new GesturePhotoAttacher(imageView);
        photoView.setOnTapListener(new ArtworkTapDismissListener(this));
        al.a(getActivity()).a(getArguments().getString("artwork_url"))
                .a(imageView, new ArtworkImageStateListener(this));
        return imageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoView.cleanup();
        photoView = null;
    }
}
