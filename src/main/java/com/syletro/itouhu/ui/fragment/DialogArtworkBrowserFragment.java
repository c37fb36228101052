/*
 * Shows one image URL, passed through the arguments, full screen on black in a dialog with pinch
 * support. newInstance stores the URL, and onCreate reads it back. onCreateView builds the view,
 * attaches the gesture helper to the image and starts the Picasso load, whose callback receives
 * this fragment. onStart stretches the window to the display, and onDestroyView releases the
 * gesture helper.
 */
package com.syletro.itouhu.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syletro.gesturephotoview.GesturePhotoAttacher;
import com.syletro.itouhu.R;

/**
 * Full-screen dialog showing one viewpoint artwork, which can be pinched. A tap on the photo or
 * on the background closes it.
 */
public class DialogArtworkBrowserFragment extends DialogFragment {

    /**
     * Stays null when the fragment has no arguments.
     */
    private String artworkUrl = null;

    /** gesture attacher of the photo; ArtworkImageStateListener refits it once the image is shown */
    GesturePhotoAttacher photoAttacher;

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
        if (getArguments() != null) {
            artworkUrl = getArguments().getString("artwork_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the dialog gets its content, as requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        View view = inflater.inflate(R.layout.fragment_dialog_artwork_browser, container, false);
        // Taps outside the photo land on the root view and close the dialog; taps on the photo go
        // through the attacher's tap listener instead.
        view.setOnClickListener(new ArtworkDismissClickListener(this));

        ImageView imageView = (ImageView) view.findViewById(R.id.artwork_browser_photo);
        photoAttacher = new GesturePhotoAttacher(imageView);
        photoAttacher.setOnTapListener(new ArtworkTapDismissListener(this));

        // The default moments image replaces the artwork when the load fails.
        Picasso.with(getActivity()).load(artworkUrl).error(R.drawable.default_moments_image)
                .into(imageView, new ArtworkImageStateListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog covers the whole screen.
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs after super.onStart, which shows the dialog, so these sizes replace the window's
        // default layout.
        window.setLayout(dm.widthPixels, dm.heightPixels);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (photoAttacher != null) {
            // Releases the attacher's hold on the image view, whose view is being destroyed;
            // nulling also makes a second call a no-op.
            photoAttacher.cleanup();
            photoAttacher = null;
        }
    }
}
