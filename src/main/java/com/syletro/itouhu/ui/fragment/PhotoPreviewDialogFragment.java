/*
 * Presents the photo pager as a full-screen dialog, with one PhotoPreviewFragment page per local
 * path, an indicator, a back button and a delete button. newInstance stores a source tag, a start
 * index and the paths; onCreate reads them back, onCreateView styles the dialog window and builds
 * the pager through initPager, and onStart stretches the window to the display size. When the
 * hardware back key is pressed, the current path list and the source tag go to the host through
 * onConfirm before the dialog is dismissed. The host must implement
 * PhotoPreviewDialogResultListener or attaching throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;

/**
 * The fragment also serves as the dialog's key listener and registers itself in onCreateView.
 */
public class PhotoPreviewDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private static final String TAG = PhotoPreviewDialogFragment.class.getSimpleName();

    /**
     * Shared by all instances. It is set in onCreate, used by initPager to format the indicator,
     * and cleared in onDestroy only while it still matches this fragment's activity.
     */
    static Context hostActivity;
    Resources resources;

    ViewPager viewPager;
    FragmentTabAdapter pagerAdapter;
    ArrayList<Fragment> fragments;

    public TextView indicatorView;
    public ImageView backButton;
    public ImageView deleteButton;

    ArrayList<String> photoPaths = null;

    private int selectIndex = 0;
    int currentIndex = 0;

    PhotoPreviewDialogResultListener listener;
    /**
     * Read from the "from" argument and passed back unchanged with the result in onConfirm.
     */
    String fromSource;

    public static PhotoPreviewDialogFragment newInstance(String from, int index, ArrayList<String> paths) {
        PhotoPreviewDialogFragment instance = new PhotoPreviewDialogFragment();

        Bundle args = new Bundle();
        args.putString("from", from);
        args.putInt("select", index);
        args.putStringArrayList("photo_paths", paths);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();

        if (getArguments() != null) {
            selectIndex = getArguments().getInt("select");
            photoPaths = getArguments().getStringArrayList("photo_paths");
            fromSource = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_preview_widget, container, false);

        // This runs before the dialog receives its content view, the only point at which a window
        // feature can still be requested. The transparent background removes the default dialog
        // frame colour.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Key events reach the dialog through onKey below.
        this.getDialog().setOnKeyListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.photo_preview_widget_viewpager);

        resources = getResources();

        indicatorView = (TextView) rootView.findViewById(R.id.photo_preview_indicator);

        backButton = (ImageView) rootView.findViewById(R.id.photo_preview_back);
        // The back and delete listeners both receive this fragment.
        backButton.setOnClickListener(new PhotoPreviewDialogConfirmListener(this));

        deleteButton = (ImageView) rootView.findViewById(R.id.photo_preview_delete);
        deleteButton.setOnClickListener(new PhotoPreviewDialogDeleteListener(this));

        // initPager needs viewPager and indicatorView, so it runs only after both are found.
        initPager();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, so its window exists by this point. The window is then
        // sized to the display in pixels; for example, a 1080 by 1920 display gives a 1080 by 1920
        // window.
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        window.setLayout(widthPixels, heightPixels);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * photoPaths must be non-null. Page i shows path i, and the pager opens on selectIndex.
     */
    private void initPager() {
        fragments = new ArrayList<>();

        for (String path : photoPaths) {
            fragments.add(PhotoPreviewFragment.newInstance(path));
        }

        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PhotoPreviewDialogPageListener(this));

        currentIndex = selectIndex;
        viewPager.setCurrentItem(currentIndex);
        // Example: select 0 with 4 paths formats the indicator with 1 and 4.
        indicatorView.setText(hostActivity.getString(
                R.string.title_photo_indicator, currentIndex + 1, photoPaths.size()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof PhotoPreviewDialogResultListener) {
            listener = (PhotoPreviewDialogResultListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PhotoPreviewDialogResultListener) {
            listener = (PhotoPreviewDialogResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // After this the back key still dismisses the dialog but reports nothing, because onKey
        // checks for null.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared context is cleared here, later than in the fragment versions that clear it in
        // onDetach.
        if (hostActivity == getActivity()) {
            hostActivity = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the back key is handled. Returning true consumes the event so the dialog's default
        // back handling does not also run, and every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onConfirm(fromSource, photoPaths);
            }

            dismiss();
            return true;
        }
        return false;
    }
}
