/*
 * Drives the become-liver screen in a test environment, covering the certification form with its
 * ID photos, the in-review page and later price changes. Each test signs in or passes extras,
 * opens BecomeLiverActivity through open or through the user center's modify-price row, and then
 * checks toasts, field texts, fragments and what ServerApi reports back. Photos are made as small
 * PNG files in the cache, and the picker's reply is fed straight into the activity's result
 * handler. Prices are typed in yuan, and the server is expected to hold them multiplied by 100.
 */
package com.syletro.itouhu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.ui.fragment.LiverCertInProgressFragment;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Becoming a liver: the certification form with its ID photos, the in-review page, new prices. */
public class BecomeLiverTest extends TestSupport {

    /**
     * Starts the activity with an empty intent when extras is null, and otherwise with the given
     * extras, such as a certification status.
     */
    private static BecomeLiverActivity open(Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        return launch(BecomeLiverActivity.class, intent);
    }

    /** Picks an ID photo from the gallery for the side whose add area is tapped. */
    private static void pickIdcardPhoto(BecomeLiverActivity activity, int addViewId) throws Exception {
        // Each side gets its own file name from the view id, so the front and back photos never
        // overwrite each other.
        File photo = new File(context().getCacheDir(), "idcard" + addViewId + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 bitmap saved as PNG at quality 100 gives the picker a real image file to
            // read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(addViewId).performClick();
        // No gallery runs here, so the reply the tapped add area waits for is handed in directly:
        // an OK result under request code 106 carrying the file's Uri.
        activity.onActivityResult(106, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * Walks the form from an empty submit to a stored application, then closes the confirmation
     * dialog.
     */
    @Test
    public void userSubmitsLiverCertification() throws Exception {
        signIn("13800000001");
        final BecomeLiverActivity activity = open(null);
        // An untouched form is refused, and the first error it reports is the missing name.
        activity.findViewById(R.id.become_liver_send_identification_btn).performClick();
        assertTrue(toastShown(R.string.toast_error_name_null));

        pickIdcardPhoto(activity, R.id.front_add_view);
        assertTrue(toastShown(R.string.toast_front_idcard_upload_succeed));
        pickIdcardPhoto(activity, R.id.back_add_view);
        assertTrue(toastShown(R.string.toast_back_idcard_upload_succeed));
        // the selectors hand their choice to the form through its handler (messages 2 and 3)
        activity.onGoodAtSelected("短线");
        activity.onCareerTitleSelected("投资顾问");
        idle();
        assertEquals("短线", text(activity, R.id.become_liver_software_view));
        assertEquals("投资顾问", text(activity, R.id.become_liver_career_title_view));

        type(activity, R.id.become_liver_name_et, "张小明");
        type(activity, R.id.become_liver_idnum_et, "11010519491231002X");
        type(activity, R.id.become_liver_price_month, "99");
        type(activity, R.id.become_liver_price_season, "268");
        type(activity, R.id.become_liver_price_year, "988");
        activity.findViewById(R.id.become_liver_role_investor).performClick();
        type(activity, R.id.become_liver_email_et, "zxm@example.com");
        activity.findViewById(R.id.become_liver_agreement_check_box).performClick();
        activity.findViewById(R.id.become_liver_send_identification_btn).performClick();

        // This waits until the server has a certification status for user 10001, which shows that
        // the submit has reached it.
        waitFor(() -> ServerApi.queryLiverCertificationStatus(10001).has("liver_cert_status"));
        waitFor(() -> activity.getString(R.string.dialog_message_submit_liver_information).equals(dialogMessage()));
        // The 99 yuan typed for a month is stored as 9900, which is 99 × 100.
        assertEquals(9900, ServerApi.queryLiverCertificationStatus(10001).getInt("rss_price_month"));
        clickDialog(R.id.dialog_btn_center);
        // The dialog's center button is expected to close the form.
        assertTrue(activity.isFinishing());
    }

    /**
     * A certification status of 0 passed in the extras opens the in-review fragment instead of the
     * form.
     */
    @Test
    public void applicationInReviewShowsTheReviewPage() {
        Bundle extras = new Bundle();
        extras.putInt("liver_cert_status", 0);
        BecomeLiverActivity activity = open(extras);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_liver_cert_in_progress")
                instanceof LiverCertInProgressFragment);
    }

    /** Taps the user center's modify-price row on Home and opens the screen it starts. */
    private static BecomeLiverActivity openFromModifyPrice(Activity home) throws Exception {
        // The row starts the screen from Home, so the test waits until Home has queued an activity
        // start and then launches that intent.
        click(home, R.id.user_center_modify_price_layout);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return launch(BecomeLiverActivity.class, started(home, BecomeLiverActivity.class));
    }

    /** From the user center's modify-price row, one who never applied gets the form, not the review page. */
    @Test
    public void userWithoutApplicationGetsTheCertificationForm() throws Exception {
        // This account has no application, so the row leads to the form fragment.
        signIn("13800000001");
        final Activity home = launch(HomeActivity.class, null);
        shadowOf(home).clearNextStartedActivities(); // Home's own permission request
        click(home, R.id.usercenter_btn_layout);
        BecomeLiverActivity activity = openFromModifyPrice(home);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_liver_cert"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_liver_cert_in_progress"));
    }

    /** From the user center's modify-price row: the liver's prices in yuan, a change read back the same. */
    @Test
    public void liverModifiesPricesShownInYuan() throws Exception {
        // This account is already a liver, with monthly and yearly prices of 49 and 468 yuan.
        signIn("13800000005");
        final Activity home = launch(HomeActivity.class, null);
        shadowOf(home).clearNextStartedActivities(); // Home's own permission request
        click(home, R.id.usercenter_btn_layout);
        BecomeLiverActivity activity = openFromModifyPrice(home);
        assertEquals("49", text(activity, R.id.become_liver_price_month));
        assertEquals("468", text(activity, R.id.become_liver_price_year));

        // Only the monthly price changes, and the right action-bar button saves it.
        type(activity, R.id.become_liver_price_month, "59");
        activity.findViewById(R.id.ab_right_btn).performClick();
        assertTrue(toastShown(R.string.toast_modify_price_success));
        // Reopening the screen reads the prices back: the new 59, the untouched season price of
        // 128, and 5900 on the server, which is 59 × 100.
        activity = openFromModifyPrice(home);
        assertEquals("59", text(activity, R.id.become_liver_price_month));
        assertEquals("128", text(activity, R.id.become_liver_price_season));
        assertEquals(5900, ServerApi.getLiverRssPrice(10001, 203).getInt("rss_price_month"));
    }
}
