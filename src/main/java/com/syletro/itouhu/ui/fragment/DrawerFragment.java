/*
 * Navigation drawer content: a ListView with two header rows, user info and user type, above menu
 * rows from DrawerListAdapter. Row taps go to DrawerItemClickListener and the login button to
 * DrawerLoginClickListener, both given this fragment. selectItem checks the row, closes the drawer
 * and, after 200 ms, sends the position to DrawerMessageHandler. onActivityResult refreshes the
 * user header from AppPrefs when request code 1 or 2 returns RESULT_OK. The host must implement
 * DrawerMenuCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.DrawerListAdapter;
import com.syletro.itouhu.ui.item.IconTextItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu fragment.
 * Activities that contain this fragment must implement the
 * {@link DrawerMenuCallback} interface
 * to handle interaction events.
 */
public class DrawerFragment extends BaseFragment {
    private final static String TAG = DrawerFragment.class.getSimpleName();

    Context activity;
    /**
     * Set at attach from the host; package-private, so same-package listeners can reach it.
     */
    DrawerMenuCallback listener;
    ListView listView;

    /**
     * selectItem reads drawerView and drawerLayout and skips closing the drawer when drawerLayout
     * is null.
     */
    View drawerView;
    DrawerLayout drawerLayout;

    private ImageView avatarIcon;
    private ImageView genderIcon;
    private ImageView arrowIcon;
    private Button loginButton;
    private TextView nicknameText;
    private TextView phoneText;
    private TextView userTypeCurrent;
    private TextView userTypeAnother;
    private LinearLayout userInfoLayout;
    private LinearLayout loginButtonLayout;

    private List<IconTextItem> menuItems = new ArrayList<>();
    private Context context = null;

    /**
     * -1 means no row has been selected yet; selectItem stores the last chosen list position,
     * header rows included.
     */
    int selectedPosition = -1;

    // Handler for the delayed menu selection messages.
    Handler handler = new DrawerMessageHandler(this);

    public DrawerFragment() {
        // Required empty public constructor
    }

    // Checks the item, closes the drawer and posts the selection after a short delay.
    static void selectItem(DrawerFragment fragment, int position) {
        // listView is null before onCreateView runs and the drawer fields may be unset, so each of
        // those steps is guarded; the position is stored and the message is sent in every case.
        if (fragment.listView != null) {
            fragment.listView.setItemChecked(position, true);
        }
        if (fragment.drawerLayout != null) {
            fragment.drawerLayout.closeDrawer(fragment.drawerView);
        }
        fragment.selectedPosition = position;
        // The message carries what = 0 and the position in arg1. Tapping the first menu row below
        // the two headers sends arg1 = 2, which arrives after 200 ms.
        Message message = new Message();
        message.what = 0;
        message.arg1 = position;
        fragment.handler.sendMessageDelayed(message, 200L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        listView = (ListView) inflater.inflate(R.layout.drawer_main, container, false);
        // Adding the drawer header.
        View headerView = inflater.inflate(R.layout.drawer_list_header, listView, false);
        // Both headers are inflated against listView only for layout params, since attach is
        // false, and they are added before setAdapter, which older ListView versions require.
        View headerViewUserType = inflater.inflate(R.layout.drawer_list_header_user_type, listView, false);

        // 第一个参数是header，第二个参数是data，第三个参数boolean参数是是否允许点击header item数据，默认为否,所以此处要为true
        listView.addHeaderView(headerView, null, true);
        // The one-argument form also makes this header selectable, so list positions 0 and 1
        // belong to the two headers and menu rows start at 2.
        listView.addHeaderView(headerViewUserType);
        userInfoLayout = (LinearLayout) headerView.findViewById(R.id.drawer_header_user_info_layout);
        loginButtonLayout = (LinearLayout) headerView.findViewById(R.id.drawer_header_login_button_layout);
        nicknameText = (TextView) headerView.findViewById(R.id.drawer_header_nickname);
        phoneText = (TextView) headerView.findViewById(R.id.drawer_header_phone);

        loginButton = (Button) headerView.findViewById(R.id.drawer_header_login_button);
        loginButton.setOnClickListener(new DrawerLoginClickListener(this));

        arrowIcon = (ImageView) headerView.findViewById(R.id.drawer_header_arrow);
        avatarIcon = (ImageView) headerView.findViewById(R.id.drawer_header_icon);
        genderIcon = (ImageView) headerView.findViewById(R.id.drawer_header_gender_icon);
        userTypeCurrent = (TextView) headerViewUserType.findViewById(R.id.user_type_current);
        userTypeAnother = (TextView) headerViewUserType.findViewById(R.id.user_type_another);
        userTypeCurrent.setVisibility(View.VISIBLE);
        userTypeAnother.setVisibility(View.VISIBLE);

        // 设置drawer list.
        DrawerListAdapter adapter = new DrawerListAdapter(activity, menuItems);
        listView.setAdapter(adapter);
        // Click positions include the header rows, so a tap at position p corresponds to menuItems
        // index p - 2.
        listView.setOnItemClickListener(new DrawerItemClickListener(this));

        return listView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 or 2 with RESULT_OK refreshes the header; any other result leaves it
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                // Check and update user information at drawer header.
                String phone = AppPrefs.getUserPhone(activity);
                // A non-empty stored phone shows the user info and arrow and hides the login
                // button. The else branch does the reverse and passes a null head URL for the
                // avatar.
                if (phone != null && !phone.isEmpty()) {
                    String nickname = AppPrefs.getUserNickname(activity);
                    String headUrl = AppPrefs.getUserHeadUrl(activity);
                    int gender = AppPrefs.getUserGender(activity);

                    // Keeps the first three characters and everything from index 7 on, so an
                    // 11-digit "12345678901" becomes "123****8901". A phone shorter than 7
                    // characters makes substring throw.
                    String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                    phoneText.setText(maskedPhone);

                    if (nickname != null && !nickname.isEmpty()) {
                        nicknameText.setText(nickname);
                    } else {
                        nicknameText.setText(R.string.default_nickname);
                    }

                    // Gender 0 shows the male icon; every other value shows the female icon.
                    if (gender == 0) {
                        genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                    } else {
                        genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                    }

                    // Appending "?=" and the elapsed time makes the URL differ on every refresh,
                    // so a loader keyed by URL fetches the head image again rather than reusing an
                    // older one.
                    NetworkUtils.loadUserHead(activity, headUrl + "?=" + SystemClock.elapsedRealtime(), avatarIcon);
                    userInfoLayout.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    loginButtonLayout.setVisibility(View.GONE);

                } else {
                    NetworkUtils.loadUserHead(activity, null, avatarIcon);
                    userInfoLayout.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.GONE);
                    loginButtonLayout.setVisibility(View.VISIBLE);

                }
            }

        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The support library's onAttach(Context) also calls this overload for activity hosts, so
        // the same check may run twice.
        if (activity instanceof DrawerMenuCallback) {
            listener = (DrawerMenuCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof DrawerMenuCallback) {
            listener = (DrawerMenuCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
