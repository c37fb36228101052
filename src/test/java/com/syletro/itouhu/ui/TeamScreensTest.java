/*
 * Walks the T+0 team screens as a user would: the team list and its city filter, a team's detail,
 * the two-step T+0 application and trader recruiting forms, and the enter application with its
 * photo picker. Shared helpers fill a form's first step, turn the city filter's wheels, write PNG
 * photos into the cache folder and bring picker results back across a stop and start. Forms that
 * are committed and then opened again are checked to come back filled with what was typed. Each
 * test signs in first, and list and detail data load in the background, so the tests wait for them
 * before tapping or reading.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The T+0 team screens: list, detail, the T+0 application, the enter application and trader recruiting. */
public class TeamScreensTest extends TestSupport {

    /** Fills a first step (name, phone, email), picks the picker's first city and goes on. */
    static void fillFirstStep(Activity a, int[] ids, String name, String phone, String email) {
        // ids holds, in order, three text fields, the city picker's trigger and the next button.
        // enterFirstStep reuses this order for its phone, email and address fields, so the three
        // strings go to whatever fields the first three ids name.
        type(a, ids[0], name);
        type(a, ids[1], phone);
        type(a, ids[2], email);
        click(a, ids[3]);
        // Confirms the city picker without turning it, so it keeps the city it opens on.
        clickDialogText("确定");
        click(a, ids[4]);
    }

    @Test
    public void teamListOpensTheTappedTeam() throws Exception {
        signIn("13800000001");
        Activity a = launch(TTeamSortActivity.class, null);
        ListView list = (ListView) a.findViewById(R.id.t_team_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position and id are both 1, which is the second row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = started(a, TTeamDetailActivity.class);
        // Newest first: 1103, 1102, 1101.
        assertEquals(1102, detail.getIntExtra("t_team_id", -1));
    }

    /** Opens the list's city filter, turns its wheels to the province and the city and confirms. */
    static void pickCity(Activity a, int province, int city) {
        click(a, R.id.t_team_filter_layout);
        // The filter opens a dialog, and the group of wheels is the second child of the first
        // child of its content root: the province wheel first, the city wheel second.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The wheels are reached by child position, so any change to the order of the dialog's
        // layout breaks this lookup.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(province);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(city);
        clickDialogText("确定");
    }

    @Test
    public void cityFilterListsJustTheTeamsOfThePickedCity() throws Exception {
        signIn("13800000001");
        Activity a = launch(TTeamSortActivity.class, null);
        ListView list = (ListView) a.findViewById(R.id.t_team_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The arguments are wheel positions, not ids: here the first province and its third city.
        // The filtered list is then checked by the texts of its one row.
        pickCity(a, 0, 2);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // These are the row's visible texts in view order: name, minimum capital, expected return,
        // risk type and district.
        assertEquals(Arrays.asList("稳盈投资管理有限公司", "起投资金：10万", "预期收益：8-15%", "风险类型：稳健型", "朝阳区"),
                texts(rows(list)));
        pickCity(a, 2, 10);
        // A new filter reloads the list in the background, so the test waits for the new district
        // before counting rows.
        waitFor(() -> texts(rows(list)).contains("浦东新区"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void teamDetailShowsTheTeamAndOpensTheApplication() throws Exception {
        signIn("13800000001");
        Activity a = launch(TTeamDetailActivity.class, new Intent().putExtra("t_team_id", 1101));
        // The detail loads in the background, and the company name shows once it has.
        waitFor(() -> "稳盈投资管理有限公司".equals(text(a, R.id.tv_detail_company_name)));
        assertEquals("朝阳区", text(a, R.id.tv_detail_city));
        click(a, R.id.tv_detail_order);
        Intent apply = started(a, SendRTDApplyInfoActivity.class);
        assertEquals(1101, apply.getIntExtra("t_team_id", -1));
    }

    /** Fills both steps of the T+0 application with the expected return, then opens the screen that sends it. */
    static Activity applyThroughBothSteps(Activity a, String expectReturn) throws Exception {
        fillFirstStep(a, new int[] {R.id.et_rtd_name, R.id.et_rtd_phone, R.id.et_rtd_email, R.id.tv_rtd_select_city,
                R.id.tv_rtd_basic_next}, "李交易", "13800000002", "li@example.com");
        // The second step's first position block shows only after the first step passes its
        // checks.
        waitFor(() -> shown(a, R.id.ll_rtd_position_one));
        type(a, R.id.et_rtd_stock_code_one, "600036");
        type(a, R.id.et_rtd_count_one, "1000");
        type(a, R.id.et_rtd_expect_return, expectReturn);
        type(a, R.id.et_rtd_experience, "3");
        click(a, R.id.tv_rtd_invest_commit);
        // Committing finishes the form. The sending screen is then opened separately for team
        // 1101, as the detail's button would open it.
        waitFor(a::isFinishing);
        Activity info = launch(SendRTDApplyInfoActivity.class, new Intent().putExtra("t_team_id", 1101));
        // Waits until the stored application has loaded into the sending screen.
        waitFor(() -> shown(info, R.id.ll_send_apply_info));
        return info;
    }

    @Test
    public void firstApplicationForTPlusZeroGoesThroughBothSteps() throws Exception {
        signIn("13800000002");
        Activity a = launch(TApplyRotaryTradingDaysActivity.class, null);
        click(a, R.id.tv_rtd_basic_next);
        assertTrue(toastShown(R.string.toast_person_certification_name_null));
        type(a, R.id.et_rtd_name, "李交易");
        // Ten digits is one short of the 11 in a number like 13800000002, so the phone pattern
        // check rejects it.
        type(a, R.id.et_rtd_phone, "1380000000");
        click(a, R.id.tv_rtd_basic_next);
        assertTrue(toastShown(R.string.dialog_message_error_phone_pattern));
        // The screen that sends the application shows the stored return in percent.
        Activity info = applyThroughBothSteps(a, "12.5");
        assertEquals("李交易", text(info, R.id.tv_rtd_name));
        assertEquals("12.5", text(info, R.id.tv_rtd_expect_return));
    }

    @Test
    public void expectedReturnWithTwoDecimalsIsStoredAsTyped() throws Exception {
        signIn("13800000002");
        Activity a = launch(TApplyRotaryTradingDaysActivity.class, null);
        // Two decimals survive the round trip without rounding: 16.55 goes in and 16.55 comes out.
        Activity info = applyThroughBothSteps(a, "16.55");
        assertEquals("16.55", text(info, R.id.tv_rtd_expect_return));
    }

    @Test
    public void recruitFormKeepsTheWorkMonthsOnASecondVisit() throws Exception {
        signIn("13800000003");
        Activity a = launch(TRecruitTraderActivity.class, null);
        fillFirstStep(a, new int[] {R.id.et_trader_name, R.id.et_trader_phone, R.id.et_trader_email,
                R.id.tv_trader_select_city, R.id.tv_trader_basic_next}, "王操盘", "13800000003", "wang@example.com");
        waitFor(() -> shown(a, R.id.ll_trader_experience_one));
        type(a, R.id.et_trader_min_capital, "50");
        type(a, R.id.et_trader_experience, "6");
        // The work months are typed into these fields as plain text rather than chosen in a
        // picker.
        type(a, R.id.tv_trader_start_time_one, "2016-04");
        type(a, R.id.tv_trader_end_time_one, "2019-09");
        type(a, R.id.et_trader_company_one, "某证券公司");
        type(a, R.id.et_trader_work_content_one, "自营交易");
        click(a, R.id.tv_trader_invest_commit);
        waitFor(a::isFinishing);

        Activity again = launch(TRecruitTraderActivity.class, null);
        // On a second visit the form fills itself from the stored application, and the name
        // appearing marks that this load is done.
        waitFor(() -> "王操盘".equals(text(again, R.id.et_trader_name)));
        // The work months sit on the second step, so the test moves past the first step before
        // reading them.
        click(again, R.id.tv_trader_basic_next);
        waitFor(() -> "2016-04".equals(text(again, R.id.tv_trader_start_time_one)));
        assertEquals("2019-09", text(again, R.id.tv_trader_end_time_one));
    }

    /** Fills the enter application's first step and goes on to the investment step. */
    static void enterFirstStep(Activity a) throws Exception {
        type(a, R.id.et_enter_company_name, "稳盈投资");
        type(a, R.id.et_enter_contact_person, "周经理");
        fillFirstStep(a, new int[] {R.id.et_enter_phone, R.id.et_enter_email, R.id.et_enter_address,
                R.id.tv_enter_select_city, R.id.tv_enter_basic_next}, "13800000003", "zhou@example.com", "建国路1号");
        waitFor(() -> shown(a, R.id.et_enter_min_capital));
    }

    /** A photo file of the given size, as the picker hands it back. */
    static String photo(String name, int width, int height) throws Exception {
        // Each photo is a blank ARGB_8888 bitmap written as PNG, so its width and height set the
        // orientation that a later check reads.
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Taps the add-case button and comes back from the picker with the photos, as Android restarts the screen. */
    static void pickCases(ActivityController<TApplyTeamEnterActivity> screen, String... paths) {
        click(screen.get(), R.id.iv_add_invest_case);
        // The add-case tap starts the picker for a result, and its intent is needed to match the
        // result delivered below.
        Intent picker = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // Stops and restarts the screen, as leaving for the picker and coming back does, before
        // the result arrives.
        screen.pause().stop().start();
        // The paths come back under select_result with RESULT_OK. The resume and idle that follow
        // let the screen lay out the photos.
        shadowOf(screen.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
        screen.resume();
        idle();
    }

    @Test
    public void enterApplicationKeepsTheEditsAndTheNewPhotosAfterThePicker() throws Exception {
        signIn("13800000003");
        TApplyTeamEnterActivity first = launch(TApplyTeamEnterActivity.class, null);
        enterFirstStep(first);
        type(first, R.id.et_enter_min_capital, "10");
        type(first, R.id.et_enter_return_begin, "5");
        type(first, R.id.et_enter_return_end, "8");
        click(first, R.id.tv_enter_invest_next);
        // The company fragment showing up means the investment step was accepted.
        waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("apply_enter_company") != null);

        // This screen is built directly rather than through launch, so it is not in TestSupport's
        // list of screens ended after each test; it is ended at the close of this test instead.
        ActivityController<TApplyTeamEnterActivity> screen = Robolectric.buildActivity(TApplyTeamEnterActivity.class).setup();
        Activity again = screen.get();
        waitFor(() -> "周经理".equals(text(again, R.id.et_enter_contact_person)));
        click(again, R.id.tv_enter_basic_next);
        waitFor(() -> "10".equals(text(again, R.id.et_enter_min_capital)));
        type(again, R.id.et_enter_min_capital, "20");
        // Marks the low-risk option so that it can be checked again after the restart in
        // pickCases.
        click(again, R.id.tv_enter_low_risk);
        pickCases(screen, photo("wide1.png", 40, 20), photo("wide2.png", 40, 20));
        // Both the edited capital and the risk choice must survive the stop, the start and the
        // delivered result.
        assertEquals("20", text(again, R.id.et_enter_min_capital));
        assertTrue(again.findViewById(R.id.tv_enter_low_risk).isSelected());

        // picked again: two other photos, upright this time
        pickCases(screen, photo("tall1.png", 20, 40), photo("tall2.png", 20, 40));
        ViewGroup cases = (ViewGroup) again.findViewById(R.id.invest_case_image_container);
        // After the second pick the container holds two images, not all four picked.
        assertEquals(2, cases.getChildCount());
        Bitmap shown = ((BitmapDrawable) ((ImageView) cases.getChildAt(0)).getDrawable()).getBitmap();
        // The first pair was 40 by 20 and the second 20 by 40, so a bitmap taller than it is wide
        // shows that the second pair is the one displayed.
        assertTrue(shown.getHeight() > shown.getWidth());
        // Ends the directly built screen, which the cleanup after each test does not reach.
        screen.pause().stop().destroy();
    }
}
