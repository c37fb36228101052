/*
 * Exercises the profile page of a freshly registered user: editing the nickname, editing the intro
 * through the title bar's finish button, submitting an identity check, and a malformed id number.
 * Each edit is checked in three places where they apply: the page's text, the user row that
 * StubState reads on the server side, and the local prefs. A last case signs in the seeded user,
 * starts afresh and checks that a passed check still shows that user's name.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.server.StubState;
import com.syletro.itouhu.util.AppPrefs;

import org.junit.Test;

public class AccountProfileTest extends TestSupport {

    /**
     * Registers and signs in the phone, then opens the profile. Each test passes its own phone
     * (…21 to …24), so no two tests share a server user.
     */
    static UserInfoActivity openProfile(String phone) throws Exception {
        registerUser(phone);
        signIn(phone);
        UserInfoActivity activity = launch(UserInfoActivity.class, null);
        View root = activity.getWindow().getDecorView();
        // the loaded profile fills in the age row
        waitFor(() -> text(root, R.id.user_info_age_text).length() > 0);
        return activity;
    }

    @Test
    public void editNickname() throws Exception {
        UserInfoActivity activity = openProfile("13900000021");
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.user_info_nickname_layout).performClick();
        // The edit view is looked up until it exists, because the nickname page is not in the view
        // tree until the click has been handled.
        waitFor(() -> root.findViewById(R.id.user_profile_edit_text_et) != null);
        type(root, R.id.user_profile_edit_text_et, "新昵称21");
        root.findViewById(R.id.user_profile_edit_text_submit_btn).performClick();
        waitFor(() -> "新昵称21".equals(text(root, R.id.user_info_nickname_text)));

        // The nickname is checked on the server row (u_nn), on the page and in the prefs, so the
        // edit must reach all three.
        assertEquals("新昵称21", StubState.user("13900000021").optString("u_nn"));
        assertEquals("新昵称21", text(root, R.id.user_info_nickname_text));
        assertEquals("新昵称21", AppPrefs.getUserNickname(activity));
    }

    /** The intro page shows its finish button, which saves the brief. */
    @Test
    public void editIntroWithTheFinishButton() throws Exception {
        UserInfoActivity activity = openProfile("13900000023");
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.user_info_introduce_layout).performClick();
        waitFor(() -> root.findViewById(R.id.user_brief_edit_text) != null);
        type(root, R.id.user_brief_edit_text, "专注短线交易");
        // The finish button lives in the activity's title bar as rightButton, and it must be
        // visible while the intro page is open.
        assertTrue(activity.rightButton.isShown());
        activity.rightButton.performClick();
        waitFor(() -> "专注短线交易".equals(text(root, R.id.user_info_introduce_text)));

        assertEquals("专注短线交易", StubState.user("13900000023").optString("brief"));
        assertEquals("专注短线交易", text(root, R.id.user_info_introduce_text));
    }

    /** After a submit the check is under inspection, on the page, in the prefs and on the profile. */
    @Test
    public void identityCheckIsUnderInspectionAfterSubmit() throws Exception {
        UserInfoActivity activity = openProfile("13900000022");
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.user_info_person_certification_layout).performClick();
        // The uncertified form is what a new user sees; the wait covers both the view being added
        // and it being shown.
        waitFor(() -> root.findViewById(R.id.person_certification_none) != null
                && root.findViewById(R.id.person_certification_none).isShown());
        type(root, R.id.person_certification_name_et, "王小二");
        // An 18-digit number, which makes the submit button enabled below.
        type(root, R.id.person_certification_identify_card_et, "110101199003074514");
        assertTrue(root.findViewById(R.id.person_certification_submit_btn).isEnabled());
        root.findViewById(R.id.person_certification_submit_btn).performClick();
        waitFor(() -> root.findViewById(R.id.person_certification_status).isShown());

        assertEquals("王小二", StubState.user("13900000022").optString("u_idnm"));
        assertEquals("实名认证审核中", text(root, R.id.person_certification_status_title));
        // After a submit the form's name field is emptied while the status view takes its place.
        assertEquals("", text(root, R.id.person_certification_name_et));
        // The certification pref is 0 after a submit, the value that goes with the "审核中" status;
        // -1 is only the default for a missing key.
        assertEquals(0, activity.getSharedPreferences("com.syletro.itouhu", 0)
                .getInt("com.syletro.itouhu.user.person.certification", -1));
        // Going back to the main profile must update its certification row from the submit just
        // made.
        activity.findViewById(R.id.ab_left_hot_area).performClick();
        waitFor(() -> "审核中".equals(text(root, R.id.user_info_person_certification_text)));
        assertEquals("审核中", text(root, R.id.user_info_person_certification_text));
    }

    /** Submit stays enabled when a digit is deleted from a valid number: the server refuses it. */
    @Test
    public void malformedIdNumberIsRefused() throws Exception {
        UserInfoActivity activity = openProfile("13900000024");
        View root = activity.getWindow().getDecorView();
        // A newly registered user starts as "未认证".
        assertEquals("未认证", text(root, R.id.user_info_person_certification_text));
        root.findViewById(R.id.user_info_person_certification_layout).performClick();
        waitFor(() -> root.findViewById(R.id.person_certification_none) != null
                && root.findViewById(R.id.person_certification_none).isShown());
        type(root, R.id.person_certification_name_et, "王小二");
        type(root, R.id.person_certification_identify_card_et, "110101199003074514");
        // Retyping with the last digit removed leaves 17 digits, so submit stays clickable and the
        // refusal comes from the server's message.
        type(root, R.id.person_certification_identify_card_et, "11010119900307451");
        root.findViewById(R.id.person_certification_submit_btn).performClick();

        assertTrue(toastShown("身份证号码格式错误，应为15位或18位"));
        assertTrue(root.findViewById(R.id.person_certification_none).isShown());
        // The server row's u_pc is still -1, so the refused number changed nothing there.
        assertEquals(-1, StubState.user("13900000024").optInt("u_pc"));
    }

    /** A user whose identity check passed sees it so when the app starts again, with the name kept on the phone. */
    @Test
    public void passedIdentityCheckShowsAfterARestart() throws Exception {
        signIn("13800000001");
        freshStart(); // a new process: the signed-in user is read back from the phone's database
        // No network sign-in happens after freshStart, so the profile and certification shown come
        // from what was stored before it.
        UserInfoActivity activity = launch(UserInfoActivity.class, null);
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.user_info_person_certification_layout).performClick();
        waitFor(() -> root.findViewById(R.id.person_certification_status) != null
                && root.findViewById(R.id.person_certification_status).isShown());

        // The passed status shows the real name kept for this user.
        assertEquals("张小明", text(root, R.id.person_certification_status_name));
    }
}
