/*
 * Embeds a pager of local photos in the host layout, with one PhotoPreviewFragment per path, an
 * indicator, a back button and a delete button. It uses the same layout as the dialog preview. The
 * start index and paths go into the argument bundle in newInstance, are read in onCreate, and
 * build the pager in onCreateView. The back and delete buttons and page changes are handled by
 * listener objects that receive this fragment. The host must implement
 * PhotoPreviewWidgetResultListener or attaching throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;

public class PhotoPreviewWidgetFragment extends BaseFragment {

    private static final String TAG = PhotoPreviewWidgetFragment.class.getSimpleName();

    Resources resources;

    /**
     * Shared by all instances. It holds the newest instance's activity and is used in onCreateView
     * to format the indicator.
     */
    static Context hostActivity;

    ViewPager viewPager;
    FragmentTabAdapter pagerAdapter;
    ArrayList<Fragment> fragments;

    public TextView indicatorView;
    public ImageView backButton;
    public ImageView deleteButton;

    ArrayList<String> photoPaths = null;

    private int selectIndex = 0;
    int currentIndex = 0;

    /**
     * Non-null only between onAttach and onDetach.
     */
    PhotoPreviewWidgetResultListener listener;

    /**
     * Uses the keys "select" and "photo_paths", which onCreate reads back.
     */
    public static Fragment newInstance(int selectIndex, ArrayList<String> paths) {
        PhotoPreviewWidgetFragment fragment = new PhotoPreviewWidgetFragment();
        Bundle args = new Bundle();
        args.putInt("select", selectIndex);
        args.putStringArrayList("photo_paths", paths);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();

        // Without arguments the index stays 0 and photoPaths stays null.
        if (getArguments() != null) {
            selectIndex = getArguments().getInt("select");
            photoPaths = getArguments().getStringArrayList("photo_paths");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_preview_widget, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.photo_preview_widget_viewpager);

        resources = getResources();

        indicatorView = (TextView) rootView.findViewById(R.id.photo_preview_indicator);

        backButton = (ImageView) rootView.findViewById(R.id.photo_preview_back);
        backButton.setOnClickListener(new PhotoPreviewWidgetConfirmListener(this));

        deleteButton = (ImageView) rootView.findViewById(R.id.photo_preview_delete);
        deleteButton.setOnClickListener(new PhotoPreviewWidgetDeleteListener(this));

        fragments = new ArrayList<>();

        // photoPaths must be non-null, and the pages follow list order.
        for (String path : photoPaths) {
            fragments.add(PhotoPreviewFragment.newInstance(path));
        }

        // Pages are nested, so they go through the child fragment manager.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PhotoPreviewWidgetPageListener(this));

        // Example: select 1 with 3 paths opens the second page, and the indicator is formatted
        // with 2 and 3.
        currentIndex = selectIndex;
        viewPager.setCurrentItem(currentIndex);
        indicatorView.setText(hostActivity.getString(
                R.string.title_photo_indicator, currentIndex + 1, photoPaths.size()));

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof PhotoPreviewWidgetResultListener) {
            listener = (PhotoPreviewWidgetResultListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PhotoPreviewWidgetResultListener) {
            listener = (PhotoPreviewWidgetResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        // Cleared only if no newer instance has replaced it.
        if (hostActivity == getActivity()) {
            hostActivity = null;
        }
        super.onDetach();
    }

}
