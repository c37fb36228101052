/*
 * Reaches the rent home inside Home from a real start: sign-in, the launcher intent into the
 * splash, its first-start page, then Home's user centre and its rent entry. One test goes through
 * the lessee screens to place an order and checks the ongoing list after the result comes back.
 * The other enters the lessor screen as the owner account. Started activities are only recorded,
 * so each next screen is launched by hand from the intent the previous one started.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.fragment.LesseeOrderConfigFragment;
import com.syletro.itouhu.util.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The rent home, reached from the start through Home's 我的 → 软件账号租用. */
public class RentHomeTest extends TestSupport {

    /** Signed in, the launcher intent, the splash's first-start page, Home, then its rent home. */
    Activity rentHome(String phone) throws Exception {
        // Signing in comes first, so Home and the rent home load as this account.
        signIn(phone);
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = launch(SplashActivity.class, launcher);
        waitFor(() -> shown(splash, R.id.splash_first_start_layout));
        splash.findViewById(R.id.splash_start_exp).performClick();
        Activity home = launch(HomeActivity.class, started(splash, HomeActivity.class));
        shadowOf(home).clearNextStartedActivities(); // Home's own permission request
        click(home, R.id.usercenter_btn_layout);
        click(home, R.id.user_center_rent_layout);
        return home;
    }

    @Test
    public void lesseeOrderShowsInTheOngoingListAndTheLessorButtonOffersToAddAnAccount() throws Exception {
        Activity home = rentHome("13800000001");
        waitFor(() -> shown(home, R.id.ongoing_order_none_layout));
        assertTrue(shown(home, R.id.rent_carousel_container));

        click(home, R.id.rent_lessee_btn);
        Intent toLessee = started(home, MainLesseeActivity.class);
        MainLesseeActivity lessee = launch(MainLesseeActivity.class, toLessee);
        RecyclerView list = (RecyclerView) lessee.findViewById(R.id.software_list_recycler_view);
        waitFor(() -> texts(Collections.singletonList(list)).contains("大智慧365"));
        // Robolectric runs no layout pass on its own; measuring and laying out the list creates
        // its row views, and without them findViewHolderForAdapterPosition(0) finds no holder to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shown(lessee, R.id.software_detail_rent_now_btn));
        click(lessee, R.id.software_detail_rent_now_btn);
        click(lessee, R.id.order_config_week_button);
        // what the begin-time picker's confirm sends
        Message msg = lessee.handler.obtainMessage(LesseeOrderConfigFragment.MSG_BEGIN_TIME_SELECTED);
        Bundle data = new Bundle();
        data.putLong(LesseeOrderConfigFragment.KEY_BEGIN_TIME, System.currentTimeMillis() / 1000 + 2 * 86400);
        msg.setData(data);
        msg.sendToTarget();
        idle();
        click(lessee, R.id.order_config_send_order_btn);
        waitFor(() -> shadowOf(lessee).peekNextStartedActivity() != null);
        // Sending the order opens the order status screen.
        started(lessee, LesseeOrderStatusActivity.class);

        // back from the lessee screens: the rent home hears its request code 120 and reloads
        shadowOf(home).receiveResult(toLessee, Activity.RESULT_CANCELED, null);
        // The ongoing list replaces the empty layout once the reload brings in the new order.
        waitFor(() -> shown(home, R.id.ongoing_order_list_list_view));
        assertTrue(texts(rows((ListView) home.findViewById(R.id.ongoing_order_list_list_view))).contains("大智慧365"));

        click(home, R.id.rent_lessor_btn);
        // This account has no rentable software, so the lessor button offers to add some, and the
        // right button opens that screen.
        waitFor(() -> str(R.string.dialog_message_not_add_rentable_software).equals(dialogMessage()));
        clickDialog(R.id.dialog_btn_right);
        started(home, AddRentableActivity.class);
    }

    @Test
    public void ownerEntersTheLessorScreenAndItsDaysFilterOffersAll() throws Exception {
        Activity home = rentHome("13800000004");
        click(home, R.id.rent_lessor_btn);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent toLessor = started(home, MainLessorActivity.class);
        // Entering as lessor stores user type 1 for this account.
        assertEquals(1, AppPrefs.getUserType(home));

        // Set before launching, so the lessor screen opens for a lessor already marked as known.
        AppPrefs.setLessorKnown(context(), true);
        Activity lessor = launch(MainLessorActivity.class, toLessor);
        click(lessor, R.id.lessor_grab_order_btn);
        waitFor(() -> shown(lessor, R.id.order_list_rent_days_selector));
        click(lessor, R.id.order_list_rent_days_selector);
        // The latest dialog is the one this click opened, and its grid lists the all-days choice
        // first.
        GridView days = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.days_picker_grid_view);
        assertEquals("全部", days.getAdapter().getItem(0));
    }
}
