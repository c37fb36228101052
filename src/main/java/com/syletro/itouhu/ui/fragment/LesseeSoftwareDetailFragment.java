/*
 * Shows the details of one software item to a lessee. onCreate reads the item's id, name, rating,
 * rent count, price and image URL from the arguments. onCreateView fills the header views with
 * those values straight away, then starts LoadSoftwareDetailTask, which is given this fragment,
 * the activity and the shared handler; when offline it shows a toast instead. The day, week and
 * month price rows start hidden, and the static showPriceLayouts reveals them. The host must
 * implement SoftwareLaunchListener, and onDestroyView cancels any load still running.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.CustomToast;

/**
 * 软件产品详情界面
 */
public class LesseeSoftwareDetailFragment extends BaseFragment {

    final private static String TAG = LesseeSoftwareDetailFragment.class.getSimpleName();

    Context activity;
    int dayPrice, weekPrice, monthPrice;

    String brandName;
    private int factoryPrice;
    private String imageUrl;

    private TextView factoryPriceView;
    TextView dayPriceView, weekPriceView, monthPriceView;
    private LinearLayout dayPriceLayout;
    private LinearLayout weekPriceLayout;
    private LinearLayout monthPriceLayout;

    TextView descView, featureView;

    SoftwareLaunchListener listener;
    private ImageView iconView;
    private TextView brandTitleView;
    private TextView rentCountView;
    private RatingBar ratingBar;
    private Button rentButton;

    /**
     * Stays -1 only when the fragment has no arguments at all; with arguments but no "s_id" key,
     * onCreate sets it to 0.
     */
    int softwareId = -1;
    /**
     * Static, so every instance shares the same message code. onCreate uses it to clear queued
     * messages from the handler.
     */
    static int messageWhat = 0;
    private int rentCount = 0, rating = 0;
    private boolean lastStatus = false;
    /**
     * Created with this fragment and handed to the load task in onCreateView, so the task's
     * results come back through it.
     */
    private Handler handler = new SoftwareDetailHandler(this);
    /**
     * Holds the running detail load. onDestroyView cancels it and sets it to null, so a recreated
     * view starts a fresh load.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;

    // makes the price layouts visible from outside this class
    static void showPriceLayouts(LesseeSoftwareDetailFragment fragment) {
        // Package-level static entry point for code outside the fragment. The price layouts are
        // only assigned in onCreateView, so this must not run before the view exists.
        fragment.setPriceVisible(true);
    }

    /**
     * 产生隶属于该类的新实例
     *
     * @param args 所选软件的参数
     * @return 返回隶属于该类型的新实例
     */
    public static LesseeSoftwareDetailFragment newInstance(Bundle args) {
        final LesseeSoftwareDetailFragment fragment = new LesseeSoftwareDetailFragment();
        // The bundle is copied, so the caller can reuse or change its own args without affecting
        // this fragment.
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These keys must match those written in
            // LesseeSoftwareListFragment.onItemClick. A missing int key reads as 0 and a
            // missing string key reads as null.
            softwareId = getArguments().getInt("s_id");
            brandName = getArguments().getString("s_nm");
            rating = getArguments().getInt("s_rate");
            rentCount = getArguments().getInt("s_tr");
            factoryPrice = getArguments().getInt("s_fp");
            imageUrl = getArguments().getString("s_simg");
        }

        // Cached before the view exists, because onCreateView uses it for image loading, string
        // lookup and the network check.
        activity = this.getActivity();
        // Drops any message with code messageWhat still queued on this handler before a new load
        // can post one.
        handler.removeMessages(messageWhat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lessee_software_detail, container, false);

        // Always false here, so the three price rows start GONE. Only showPriceLayouts turns them
        // on.
        boolean showDayPrice = false;

        // get views for update parameters
        iconView = (ImageView) rootView.findViewById(R.id.software_item_icon);
        // Loads the image from imageUrl into the icon view. imageUrl is null if "s_simg" was
        // absent from the arguments.
        NetworkUtils.loadUserHead(activity, imageUrl, iconView);

        // this is title and brand name
        brandTitleView = (TextView) rootView.findViewById(R.id.software_detail_brand_title);
        brandTitleView.setText(brandName);

        // this is factory price fixed for lessee to know
        factoryPriceView = (TextView) rootView.findViewById(R.id.software_detail_factory_price);
        // The price is in cents, so 12999 shows as 129.99.
        factoryPriceView.setText(String.format(
                activity.getString(R.string.software_factory_price),
                factoryPrice / 100.0));

        // this is for dynamic price assignment
        dayPriceView = (TextView) rootView.findViewById(R.id.software_detail_uprice_day_text);
        weekPriceView = (TextView) rootView.findViewById(R.id.software_detail_uprice_week_text);
        monthPriceView = (TextView) rootView.findViewById(R.id.software_detail_uprice_month_text);

        dayPriceLayout = (LinearLayout) rootView.findViewById(R.id.software_detail_uprice_day_layout);
        weekPriceLayout = (LinearLayout) rootView.findViewById(R.id.software_detail_uprice_week_layout);
        monthPriceLayout = (LinearLayout) rootView.findViewById(R.id.software_detail_uprice_month_layout);

        rentCountView = (TextView) rootView.findViewById(R.id.software_detail_rent_cnt_text);
        String cnts;
        // Counts below 10000 are shown as they are; larger counts switch to the large-count
        // string, scaled by 10000.
        if (rentCount < 10000) {
            cnts = String.format(
                    rootView.getResources().getString(R.string.lessor_rent_cnt),
                    rentCount);
        } else {
            // Example: 25000 rentals gives 25000 / 10000 = 2.5, which is passed to the large-count
            // format.
            final double valueFraction = (double) rentCount / 10000;
            cnts = String.format(
                    rootView.getResources().getString(R.string.lessor_rent_large_cnt),
                    valueFraction);
        }
        rentCountView.setText(cnts);
        // Must run after the three price layouts above have been found, because setPriceVisible
        // uses all of them.
        setPriceVisible(showDayPrice);

        // this is the feature description
        featureView = (TextView) rootView.findViewById(R.id.software_detail_feature_text);

        // this is the detail description
        descView = (TextView) rootView.findViewById(R.id.software_detail_desc_text);

        // this is the rating bar with fixed rating
        ratingBar = (RatingBar) rootView.findViewById(R.id.software_detail_ratting_bar);
        // The rating arrives scaled by ten, so 45 becomes 4.5 stars.
        ratingBar.setRating((float) (rating / 10.0));

        // this is the rent now button
        rentButton = (Button) rootView.findViewById(R.id.software_detail_rent_now_btn);
        // The listener is given the fragment itself, so it can read this fragment's state when the
        // button is pressed.
        rentButton.setOnClickListener(new LaunchConfigClickListener(this));

        // start to load details
        if (NetworkUtils.isNetworkConnected(activity)) {
            // A task that is pending or running is left alone, so only one detail load runs at a
            // time.
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                loadTask = new LoadSoftwareDetailTask(this, activity, handler).execute();
            }
        } else {
            CustomToast.makeText(activity,
                    activity.getResources().getString(R.string.toast_error_network_unreachable))
                    .show();
        }

        return rootView;
    }

    /**
     * Changes all three rows together. GONE also removes the space they take up, unlike INVISIBLE.
     */
    private void setPriceVisible(boolean visible) {
        if (visible) {
            dayPriceLayout.setVisibility(View.VISIBLE);
            weekPriceLayout.setVisibility(View.VISIBLE);
            monthPriceLayout.setVisibility(View.VISIBLE);
        } else {
            dayPriceLayout.setVisibility(View.GONE);
            weekPriceLayout.setVisibility(View.GONE);
            monthPriceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SoftwareLaunchListener; any other host makes attaching fail with
        // a RuntimeException.
        if (context instanceof SoftwareLaunchListener) {
            listener = (SoftwareLaunchListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SoftwareLaunchListener) {
            listener = (SoftwareLaunchListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that nothing calls back into a detached host.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            // cancel(true) may interrupt the background work. Setting the field to null lets the
            // next onCreateView start again.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

}
