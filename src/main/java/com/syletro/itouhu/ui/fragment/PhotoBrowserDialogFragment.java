package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;

/**
 * Full screen dialog to browse a list of photos.
 */
public class PhotoBrowserDialogFragment extends DialogFragment {
    private final static String TAG = PhotoBrowserDialogFragment.class.getSimpleName();

    /**
     * Static and shared by all instances, so each onCreate overwrites it.
     */
    static Context context;

    /**
     * the photo view pager
     */
    private ViewPager viewPager;

    /**
     * resources of this fragment
     */
    Resources resources;

    /**
     * the action bar layout of the browser
     */
    public RelativeLayout actionBar;

    /**
     * the back button
     */
    public ImageView backButton;

    /**
     * the photo index indicator
     */
    public TextView indicatorText;

    /**
     * paths of the photos to browse
     */
    ArrayList<String> photoPaths = null;

    /**
     * index of the photo selected at start
     */
    private int initialIndex = 0;

    /**
     * current photo index
     */
    int currentIndex = 0;

    /**
     * use custom adapter to handle fragments
     */
    private FragmentTabAdapter photoPagerAdapter;

    private ArrayList<Fragment> photoFragments;

    /**
     * slide in / slide out animations
     */
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    public PhotoBrowserDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PhotoBrowserDialogFragment.
     */
    public static PhotoBrowserDialogFragment newInstance(int position, ArrayList<String> photoPaths) {
        PhotoBrowserDialogFragment fragment = new PhotoBrowserDialogFragment();
        // pass parameters
        Bundle args = new Bundle();
        args.putInt("select", position);
        args.putStringArrayList("photo_paths", photoPaths);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Get the selected index and the image path list from arguments.
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (null != getArguments()) {
            // A missing "select" argument means index 0.
            initialIndex = getArguments().getInt("select");
            photoPaths = getArguments().getStringArrayList("photo_paths");
        }
    }

    /**
     * Inflate the browser layout and set up the photo pager.
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_browser_widget, container, false);
        // disables the title of the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // transparent dialog background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        viewPager = (ViewPager)view.findViewById(R.id.photo_browser_widget_viewpager);
        // initialize resources.
        resources = getResources();

        // get pager's outer layout
        actionBar = (RelativeLayout)view.findViewById(R.id.photo_browser_actionbar);
        indicatorText = (TextView)view.findViewById(R.id.photo_browser_indicator);
        // bind a back button, along with a click listener.
        backButton = (ImageView)view.findViewById(R.id.photo_browser_back);
        backButton.setOnClickListener(new PhotoBrowserDialogDismissListener(this));

        // Define the slide animations.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0);
        slideInAnimation.setDuration(500);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
        slideOutAnimation.setDuration(1000);

        // setup the photo pager.
        setupPager();

        return view;
    }

    /**
     * Create one fragment per photo and show the selected one.
     */
    private void setupPager() {
        // create a group of photo views.
        photoFragments = new ArrayList<>();
        // Requires photo_paths to be set in the arguments, as newInstance does. Each path gets one
        // page.
        for (String path : photoPaths) {
            photoFragments.add(PhotoUrlBrowserFragment.newInstance(path));
        }

        // then setup fixed tabs and pagers.
        photoPagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), photoFragments);
        viewPager.setAdapter(photoPagerAdapter);
        viewPager.setOnPageChangeListener(new PhotoBrowserDialogPageListener(this));
        // current selected photo
        currentIndex = initialIndex;
        viewPager.setCurrentItem(currentIndex);
        // The indicator is 1-based: index 2 of 5 photos reads 3 of 5.
        indicatorText.setText(context.getString(R.string.title_photo_indicator, currentIndex + 1, photoPaths.size()));
    }

    /**
     * Make the dialog window fill the screen.
     * */
    @Override
    public void onStart() {
        super.onStart();
        // set window size.
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog takes the full display height and width.
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        window.setLayout(screenWidth, screenHeight);
        // set location of the dialog.
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Drop the shared activity reference when this fragment goes away.
     * */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context == getActivity()) {
            context = null;
        }
    }
}
