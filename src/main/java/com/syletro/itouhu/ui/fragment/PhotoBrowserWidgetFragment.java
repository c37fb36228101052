/*
 * Shows a swipeable pager of photos, one PhotoUrlBrowserFragment page per path, opening on a
 * chosen index with a "position of total" indicator. The start index and path list travel in the
 * argument bundle from newInstance to onCreate, and onCreateView builds the pages from them, so
 * the arguments must be set before the fragment is created. The host must implement
 * PhotoBrowserWidgetCloseListener or attaching throws. The back button and page changes are
 * handled by separate listener objects, each given this fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;

public class PhotoBrowserWidgetFragment extends BaseFragment {

    private static final String TAG = PhotoBrowserWidgetFragment.class.getSimpleName();

    Resources resources;

    /**
     * Static, so every instance shares it. It holds the activity of the most recently created
     * instance and is cleared in onDetach only while it still points at this fragment's activity.
     */
    static Context hostActivity;

    public RelativeLayout actionBar;
    public TextView indicatorView;
    public ImageView backButton;

    ArrayList<String> photoPaths = null;

    private int selectIndex = 0;

    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    int currentIndex = 0;

    /**
     * Set from the host in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    PhotoBrowserWidgetCloseListener listener;

    /**
     * The paths are stored under "photo_paths" and the start index under "select", the same keys
     * onCreate reads back.
     */
    public static Fragment newInstance(int selectIndex, ArrayList<String> paths) {
        PhotoBrowserWidgetFragment fragment = new PhotoBrowserWidgetFragment();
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

        // Without arguments, selectIndex stays 0 and photoPaths stays null.
        if (getArguments() != null) {
            selectIndex = getArguments().getInt("select");
            photoPaths = getArguments().getStringArrayList("photo_paths");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_browser_widget, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.photo_browser_widget_viewpager);

        resources = getResources();

        actionBar = (RelativeLayout) rootView.findViewById(R.id.photo_browser_actionbar);

        indicatorView = (TextView) rootView.findViewById(R.id.photo_browser_indicator);

        backButton = (ImageView) rootView.findViewById(R.id.photo_browser_back);
        backButton.setOnClickListener(new PhotoBrowserWidgetClickListener(this));

        actionBar.setVisibility(View.GONE);

        fragments = new ArrayList<>();

        // photoPaths must be non-null here or the loop throws a NullPointerException. Pages are
        // added in list order, so page i shows path i.
        for (String path : photoPaths) {
            fragments.add(PhotoUrlBrowserFragment.newInstance(path));
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PhotoBrowserWidgetPageListener(this));

        // Example: select 2 with 5 paths opens the third page, and the indicator string is
        // formatted with 3 and 5.
        currentIndex = selectIndex;
        viewPager.setCurrentItem(currentIndex);
        indicatorView.setText(getString(
                R.string.title_photo_indicator, currentIndex + 1, photoPaths.size()));

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof PhotoBrowserWidgetCloseListener) {
            listener = (PhotoBrowserWidgetCloseListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PhotoBrowserWidgetCloseListener) {
            listener = (PhotoBrowserWidgetCloseListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        // The check keeps this instance from clearing a reference that a newer instance has
        // already replaced.
        if (hostActivity == getActivity()) {
            hostActivity = null;
        }
        super.onDetach();
    }

}
