package com.syletro.itouhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletro.itouhu.server.BackendStub;
import com.syletro.itouhu.ui.HomeActivity;
import com.syletro.itouhu.ui.fragment.RentMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The start command (`mvn -q test -Dtest=AppStart`), the host's part, not a test: starts the backend
 * stand-in, launches the manifest's launcher activity, runs the main looper past the splash delay and
 * follows the activities the app starts, and on Home taps through to the rent home (a screen within Home).
 * For each it prints the class and the visible texts, and saves a picture of its window under
 * target/screens/. Where the first launch stops on a screen (a fresh
 * install shows the first-start page), the app is launched once more, as a returning user opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final int MAX_SCREENS = 4;
    private static final int LAUNCHES = 2;
    private static final long SETTLE_MILLIS = 6000;

    @Test
    public void start() throws Exception {
        BackendStub.start();
        showStatusBar();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent intent = launcher;
        for (int i = 1, launches = 1; intent != null && i <= MAX_SCREENS; i++) {
            if (intent.getComponent() == null) {
                // A system screen (e.g. the permission request): the host has none to follow.
                System.out.println("== the app asks the system: " + intent.getAction());
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = settle(activity);
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + i + ": " + type.getName());
            printTexts(root);
            save(root, new File(screens, i + "-" + type.getSimpleName() + ".png"));
            if (activity instanceof HomeActivity) {
                // Home's rent home has no activity of its own: 我的, then its row 软件账号租用.
                activity.findViewById(R.id.usercenter_btn_layout).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.user_center_rent_layout).performClick();
                settle(activity);
                System.out.println("== " + i + ": " + RentMainFragment.class.getName());
                printTexts(root);
                save(root, new File(screens, i + "-" + RentMainFragment.class.getSimpleName() + ".png"));
            }
            intent = next;
            if (intent == null && launches++ < LAUNCHES) {
                intent = launcher;
            }
        }
    }

    /**
     * A phone shows a status bar, which moves the action bar below it; Robolectric's host shows none
     * unless asked, through its SystemUi, which is not public.
     */
    private static void showStatusBar() throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method forDisplay = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
        Field standard = systemUi.getDeclaredField("STANDARD_STATUS_BAR");
        Method setBehavior = systemUi.getDeclaredMethod("setStatusBarBehavior", standard.getType());
        forDisplay.setAccessible(true);
        standard.setAccessible(true);
        setBehavior.setAccessible(true);
        setBehavior.invoke(forDisplay.invoke(null), standard.get(null));
    }

    /** Runs the main looper in real time (the app's own threads sleep) until the screen has settled. */
    private static Intent settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        Intent next = null;
        while (System.currentTimeMillis() < end && next == null) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + file.getPath() + ")");
    }
}
