/*
 * Lists a liver's students, reusing the fans page layout with a different title. On view creation
 * it shows a loading indicator and, if the device is online and no load is running, starts
 * LoadLiverStudentsTask with the stored liver id and the static currentPage. The task reports
 * through onStudentsLoaded, which hides the loading indicator, builds the StudentListAdapter on
 * the first non-empty result and updates currentPage. Left-area clicks go to
 * LiverStudentClickListener. A login request is passed to the host's
 * LoadMoreListener.onStudentsBack.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.StudentListAdapter;
import com.syletro.itouhu.ui.item.TimedUser;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class LiverStudentFragment extends BaseFragment {
    static final String TAG = LiverStudentFragment.class.getSimpleName();

    Context context;
    public StudentListAdapter subscriberAdapter;
    ListView listView;
    public TextView titleView;
    public RelativeLayout leftHotArea;
    public Button rightButton;
    /**
     * Passed to the adapter when onStudentsLoaded creates it; that adapter then holds this same
     * list object.
     */
    List<TimedUser> subscribers;

    /**
     * Taken once in onCreate from the device's default calendar and given to the adapter to format
     * times.
     */
    TimeZone timeZone;
    LoadMoreListener listener;
    /**
     * A new load starts only when this is null or finished, so a view recreated during a load does
     * not start a second one.
     */
    private AsyncTask<Void, Void, Boolean> loadTask = null;
    /**
     * Static, so the page number is shared by every instance and is kept when a fragment is
     * recreated.
     */
    static int currentPage = 0;
    private View rootView;

    public LiverStudentFragment() {
        // Required empty public constructor
    }

    public static LiverStudentFragment newInstance() {
        return new LiverStudentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        timeZone = Calendar.getInstance().getTimeZone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Same layout as the fans page; only the title text and the click listener differ.
        rootView = inflater.inflate(R.layout.activity_liver_fans, container, false);
        listView = (ListView) rootView.findViewById(R.id.liver_fans_listview);
        // show student title

        titleView = (TextView) rootView.findViewById(R.id.ab_title);
        titleView.setText(R.string.title_liver_student);
        leftHotArea = (RelativeLayout) rootView.findViewById(R.id.ab_left_hot_area);
        leftHotArea.setOnClickListener(new LiverStudentClickListener(this));
        rightButton = (Button) rootView.findViewById(R.id.ab_right_btn);
        rightButton.setVisibility(View.GONE);

        // Shown before the network check, so when offline the loading view stays up and a
        // network-error toast appears.
        showLoading(rootView, context.getString(R.string.loading_help_information));
        if (NetworkUtils.isNetworkConnected(context)) {
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                // The task gets the fragment so it can report back through onStudentsLoaded.
                loadTask = new LoadLiverStudentsTask(LiverStudentFragment.this, AppPrefs.getLiverId(context), currentPage, (byte) 0).execute();
            }
        } else {
            ToastHelper.showNetworkError(context);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoadMoreListener) {
            listener = (LoadMoreListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LoadMoreListener) {
            listener = (LoadMoreListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onLoginRequired() {
        // The request is dropped after detach, when the listener has been cleared.
        if (listener != null) {
            listener.onStudentsBack();
        }
    }

    // Called with the result of a page load; creates the adapter on the first non-empty result.
    static void onStudentsLoaded(LiverStudentFragment fragment, List list, int page, boolean resetPage) {
        // The page is stored first, so an empty or null result still leaves currentPage at the
        // page passed in. With page 3, a non-empty list and resetPage true, currentPage ends at 0;
        // with an empty list it stays at 3.
        LiverStudentFragment.currentPage = page;
        fragment.hideLoading();
        if (list != null && list.size() != 0) {
            // The adapter is built and attached only once; later results reuse it and nothing here
            // refreshes it.
            if (fragment.subscriberAdapter == null) {
                fragment.subscriberAdapter = new StudentListAdapter(fragment.context, fragment.subscribers, fragment.timeZone);
                fragment.listView.setAdapter(fragment.subscriberAdapter);
            }
            if (resetPage) {
                LiverStudentFragment.currentPage = 0;
            }
        } else {
            // Shown for both a null and an empty result.
            ToastHelper.showMessage(fragment.context, "get liver subscriber none");
        }
    }

}
