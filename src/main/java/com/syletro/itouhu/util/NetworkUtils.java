/*
 * Static helpers used across the app: filling a looping banner pager, checking ID numbers,
 * formatting and parsing dates, loading images through Picasso, MD5 and Base64 encoding, probing
 * storage, querying the package and network, and small string utilities. The methods share no
 * mutable state, and each call builds its own formatter, digest or stream. The date methods take
 * and return seconds since the epoch and multiply by 1000 only when handing a value to
 * SimpleDateFormat, so callers must not pass milliseconds. Several checks (network, storage, ID
 * card, server errors) show their own failure toast through ToastHelper as well as returning a
 * result. Stored user data comes in through AppPrefs.
 */
package com.syletro.itouhu.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.syletro.itouhu.R;
import com.syletro.itouhu.net.model.AdInfo;
import com.syletro.itouhu.widget.cycleviewpager.BannerViewFactory;
import com.syletro.itouhu.widget.cycleviewpager.CycleViewPager;
import com.syletro.itouhu.widget.cycleviewpager.OnItemSelectedListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class NetworkUtils {
    static final String TAG = NetworkUtils.class.getSimpleName();

    public static String formatFixed1(int x) {
        // The integer is read as hundredths and shown with one decimal, e.g. 1234 gives "12.3".
        // String.format uses the default locale, so the decimal separator may not be a dot.
        return String.format("%.1f", x / 100.0d);
    }

    public static String formatFixed2(int x) {
        // Same scaling by 100 with two decimals: 1234 gives "12.34" and 5 gives "0.05".
        return String.format("%.2f", x / 100.0d);
    }

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Size of the read buffer, 1 MiB, that each fileMd5 call allocates.
     */
    private static final int BUFFER_SIZE = 1048576;

    /**
     * Fills the pager with ad banners when three ad URLs are present and otherwise with three
     * bundled default images, then starts automatic scrolling.
     */
    public static void initBannerPager(Context context, CycleViewPager cycleViewPager, OnItemSelectedListener listener) {
        List<ImageView> views = new ArrayList<>();
        int[] icons = new int[]{
                R.drawable.default_banner_1,
                R.drawable.default_banner_2,
                R.drawable.default_banner_3};
        List<AdInfo> infos = new ArrayList<>();
        String adFirst = "";
        String adSecond = "";
        String adThird = "";
        // Ads are used only when all three URLs are non-empty. A single blank one leaves infos
        // empty, and the pager falls back to the default images.
        if (!adFirst.isEmpty() && !adSecond.isEmpty() && !adThird.isEmpty()) {
            String[] ads = new String[]{adFirst, adSecond, adThird};
            for (int i = 0; i < 3; i++) {
                AdInfo info = new AdInfo();
                info.setUrl(ads[i]);
                infos.add(info);
            }
        }
        cycleViewPager.enableLoop();
        // The page list is framed by a copy of the last item in front and a copy of the first item
        // behind, so three defaults give the sequence 3, 1, 2, 3, 1 (five views). setBanners gets
        // no infos and no listener here, so default pages carry no click data.
        if (infos.size() == 0) {
            views.add(BannerViewFactory.createBannerView(context, icons[2]));
            for (int i = 0; i < 3; i++) {
                views.add(BannerViewFactory.createBannerView(context, icons[i]));
            }
            views.add(BannerViewFactory.createBannerView(context, icons[0]));
            cycleViewPager.setBanners(views, null, null);
        } else {
            int size = infos.size();
            // The cap keeps both icons[size - 1] and icons[i] inside the three-element array.
            if (size > 3) size = 3;
            views.add(BannerViewFactory.createBannerView(context, infos.get(size - 1).getUrl(), icons[size - 1]));
            for (int i = 0; i < size; i++) {
                views.add(BannerViewFactory.createBannerView(context, infos.get(i).getUrl(), icons[i]));
            }
            // The trailing copy uses the URL-only factory overload, without a fallback drawable,
            // unlike the pages before it.
            views.add(BannerViewFactory.createBannerView(context, infos.get(0).getUrl()));
            cycleViewPager.setBanners(views, infos, listener);
        }
        cycleViewPager.startAutoScroll();
        cycleViewPager.resetInterval();
    }

    /**
     * Works like initBannerPager, but the ads come from preferences chosen by infoScene. Any scene
     * other than the two known keys, or an empty stored set, shows the default live images.
     */
    public static void initLiveBannerPager(String infoScene, Context context, CycleViewPager cycleViewPager, OnItemSelectedListener listener) {
        List<ImageView> views = new ArrayList<>();
        int[] icons = new int[]{
                R.drawable.default_live_banner_1,
                R.drawable.default_live_banner_2,
                R.drawable.default_live_banner_3};
        cycleViewPager.enableLoop();
        List<AdInfo> infos = null;
        if ("moments_t_strategy".equals(infoScene)) {
            infos = AdInfo.fromStringSet(AppPrefs.getTAdInfo(context));
        } else if ("live_recommend".equals(infoScene)) {
            infos = AdInfo.fromStringSet(AppPrefs.getLiveAdInfo(context));
        }
        if (infos == null || infos.size() <= 0) {
            views.add(BannerViewFactory.createBannerView(context, icons[2]));
            for (int i = 0; i < 3; i++) {
                views.add(BannerViewFactory.createBannerView(context, icons[i]));
            }
            views.add(BannerViewFactory.createBannerView(context, icons[0]));
            cycleViewPager.setBanners(views, null, null);
        } else {
            int size = infos.size();
            // The leading copy of the last ad always takes the first fallback icon, whatever that
            // ad's position.
            views.add(BannerViewFactory.createBannerView(context, infos.get(size - 1).getUrl(), icons[0]));
            for (int i = 0; i < size; i++) {
                // i % 3 cycles the three fallback icons for any number of ads, e.g. five ads use
                // icons 0, 1, 2, 0, 1. The pager receives size + 2 views in all.
                views.add(BannerViewFactory.createBannerView(context, infos.get(i).getUrl(), icons[i%3]));
            }
            views.add(BannerViewFactory.createBannerView(context, infos.get(0).getUrl()));
            cycleViewPager.setBanners(views, infos, listener);
        }
        cycleViewPager.startAutoScroll();
        cycleViewPager.resetInterval();
    }

    /**
     * Checks the length, then the digits, then the check character for 18-character numbers. Each
     * failure shows its own toast and returns false.
     */
    public static boolean isValidIdCard(Context context, String idCard) {
        boolean bTrue = false;
        String[] ValCodeArr = {"1", "0", "x", "9", "8", "7", "6", "5", "4",
                "3", "2"};
        String[] Wi = {"7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7",
                "9", "10", "5", "8", "4", "2"};

        int i, j = 0;
        String ai = "";
        if (idCard.length() != 15 && idCard.length() != 18) {
            ToastHelper.showMessage(context, "身份证号码长度应为15位或18位。");
            return bTrue;
        } else {
            if (idCard.length() == 18) {
                // Only the first 17 characters go through the digit test. The last one may be a
                // letter and is judged by the checksum below.
                ai = idCard.substring(0, 17);
            } else if (idCard.length() == 15) {
                // 15-digit numbers are widened to 18 digits by inserting the century
                ai = idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
            }

            // 数字验证
            if (!Pattern.compile("[0-9]*").matcher(ai).matches()) {
                ToastHelper.showMessage(context, "身份证号码中前15位或17位中含非数字字符。");
                return bTrue;
            }

            if (idCard.length() == 18) {
                // weighted checksum over the first 17 digits
                for (i = 0; i < 17; i++) {
                    // Each digit is multiplied by the weight at the same position and the products
                    // are summed. For example, a sum j of 35 gives 35 % 11 = 2, which selects "x"
                    // from ValCodeArr as the expected last character.
                    j = j + Integer.parseInt(String.valueOf(ai.charAt(i)))
                            * Integer.parseInt(Wi[i]);
                }
                String strVerifyCode = ValCodeArr[j % 11];
                String strCheckCode = ai + strVerifyCode;

                // The full number is rebuilt and compared ignoring case, so a trailing "X" matches
                // the computed "x".
                if (!strCheckCode.equalsIgnoreCase(idCard)) {
                    ToastHelper.showMessage(context, "不合法的身份证号，请重新输入");
                    return bTrue;
                } else {
                    bTrue = true;
                    return bTrue;
                }
            } else {
                // A 15-digit number has no check character, so passing the digit test is enough.
                bTrue = true;
                return bTrue;
            }
        }
    }

    /**
     * Returns true only for a positive status together with a stored last login less than 30 days
     * before now.
     */
    public static boolean isWithin30Days(Context context, int status) {
        boolean ret = false;
        if (status > 0) {
            long lastLoginTime = AppPrefs.getLastLoginTime(context);
            // The L on the last factor makes the product a long. The 2,592,000,000 ms would not
            // fit in an int.
            if (System.currentTimeMillis() - lastLoginTime < 30 * 24 * 60 * 60 * 1000L) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * A signed-in user counts as bound once a phone number is stored for him.
     */
    public static boolean isContactBound(Context context, int userId) {
        return userId > 0 && !TextUtils.isEmpty(AppPrefs.getUserPhone(context));
    }

    public static boolean isSameDay(long time, TimeZone tz) {
        // Zero or negative times are treated as unset and never count as today.
        if (time <= 0) {
            return false;
        }
        // Each call builds a new formatter because SimpleDateFormat holds mutable state. Comparing
        // formatted dates in tz means 23:59 and 00:01 on consecutive days differ although they are
        // two minutes apart.
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(tz);
        // time is in seconds, and multiplying by 1000 gives the milliseconds the formatter
        // expects.
        String timeText = format.format(time * 1000);
        String nowText = format.format(System.currentTimeMillis());
        return timeText.equalsIgnoreCase(nowText);
    }

    public static boolean isTomorrow(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(tz);
        String timeText = format.format(time * 1000);
        // Adds 86,400,000 ms to now and compares calendar dates. Unlike isSameDay, a zero or
        // negative time is not rejected.
        String tomorrowText = format.format(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        return timeText.equalsIgnoreCase(tomorrowText);
    }

    public static boolean isDayAfterTomorrow(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(tz);
        String timeText = format.format(time * 1000);
        // The two-day offset of 172,800,000 ms still fits in int arithmetic before it is added to
        // the long.
        String tomorrowText = format.format(System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000);
        return timeText.equalsIgnoreCase(tomorrowText);
    }

    public static String[] splitDateTime(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        format.setTimeZone(tz);
        String timeText = format.format(time * 1000);
        // The dashed pattern splits into six strings: year, month, day, hour, minute and second,
        // with leading zeros kept.
        return timeText.split("-");
    }

    public static String formatDate(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatDateMinute(long time, TimeZone tz) {
        // The pattern has two spaces between the date and the time, and they appear in the output.
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatDateMinuteDash(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatDateTime(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatTime(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatMonthDayTime(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatMonthDayWithTime(long time, TimeZone tz) {
        String text = "";
        DateFormat format = new SimpleDateFormat("MM-dd");
        format.setTimeZone(tz);
        text += format.format(time * 1000);
        // Month-day goes on the first line and HH:mm, from formatTime in the same zone, on the
        // second.
        text += "\n" + formatTime(time, tz);
        return text;
    }

    public static String formatDashDate(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatChineseMonthDay(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("MM月dd日");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatYearMonth(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy-MM");
        format.setTimeZone(tz);
        return format.format(time * 1000);
    }

    public static String formatRelativeTime(long time, TimeZone tz) {
        String timeText = "";
        SimpleDateFormat format;
        // A time on today's date in tz gets the prefix "今天 " and shows only hour and minute. Any
        // other time shows month, day, hour and minute.
        if (isSameDay(time, tz)) {
            format = new SimpleDateFormat("HH:mm");
            timeText += "今天 ";
        } else {
            format = new SimpleDateFormat("MM-dd HH:mm");
        }
        format.setTimeZone(tz);
        return timeText + format.format(time * 1000);
    }


    /**
     * Returns seconds. On any parse failure, including null input, the trace is printed and 0 is
     * returned, so callers see 0 as failure.
     */
    public static Long parseDateTime(String dateTime, TimeZone tz) {
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        df.setTimeZone(tz);
        Long secs = 0L;
        try {
            secs = df.parse(dateTime).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secs;
    }

    /**
     * Parses "yyyy-MM" as midnight on the first day of that month in tz. Returns 0 on failure.
     */
    public static Long parseYearMonth(String yearMonth, TimeZone tz) {
        DateFormat df = new SimpleDateFormat("yyyy-MM");
        df.setTimeZone(tz);
        Long secs = 0L;
        try {
            secs = df.parse(yearMonth).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secs;
    }

    public static Long roundToHour(long time, TimeZone tz) {
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH");
        format.setTimeZone(tz);
        // Formatting to the hour and appending ":00:00" truncates the time, e.g. 10:37:12 becomes
        // 10:00:00. The result passes back through parseDateTime, so it is 0 if parsing fails.
        String dateText = format.format(time * 1000) + ":00:00";
        return parseDateTime(dateText, tz);
    }

    /**
     * Shifts the day that contains time by quantity years when unit is Calendar.YEAR, and by
     * quantity months for any other unit. It then returns the last second, 23:59:59, of the
     * resulting day in the device default zone, in seconds.
     */
    public static long endOfRelativePeriod(long time, int quantity, int unit) {
        long result = 0;
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(tz);

        try {
            String dateText = formatDate(time, tz);
            // Formatting and reparsing the date drops the time of day before the shift.
            cal.setTime(format.parse(dateText));
            if (unit == Calendar.YEAR) {
                // Calendar.add clamps the day to the target month's length, e.g. the 31st plus one
                // month in a 30-day month becomes the 30th.
                cal.add(Calendar.YEAR, quantity);
            } else {
                cal.add(Calendar.MONTH, quantity);
            }
            dateText = format.format(cal.getTime());
            // Any exception along the way leaves the result at 0.
            result = parseDateTime(dateText + " 23:59:59", tz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the 23:59:59 of the day containing time, in the device default zone and in seconds,
     * or 0 if parsing fails.
     */
    public static long endOfDay(long time) {
        long result = 0;
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(tz);

        try {
            String dateText = formatDate(time, tz);
            result = parseDateTime(dateText + " 23:59:59", tz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void loadUserHeadDefault(Context context, ImageView imageView) {
        if (!TextUtils.isEmpty(null)) {
            Picasso.with(context).load((String) null).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.default_user_head).into(imageView);
        } else {
            Picasso.with(context).load(R.drawable.default_user_head).into(imageView);
        }
    }

    public static void loadUserHead(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // A failed load shows the default head. An empty or null URL shows it directly without
            // a request.
            Picasso.with(context).load(url).error(R.drawable.default_user_head).into(imageView);
        } else {
            Picasso.with(context).load(R.drawable.default_user_head).into(imageView);
        }
    }

    public static void loadMomentsImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).error(R.drawable.default_moments_image).placeholder(R.drawable.default_moments_image).into(imageView);
        } else {
            Picasso.with(context).load(R.drawable.default_moments_image).into(imageView);
        }
    }

    public static void loadUserHeadNoCache(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // Skipping both the memory and the network cache makes each call fetch the URL again,
            // so a changed image behind an unchanged URL shows up.
            Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.default_user_head).into(imageView);
        } else {
            Picasso.with(context).load(R.drawable.default_user_head).into(imageView);
        }
    }

    public static void loadSoftwareIcon(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // The default icon shows while loading and replaces the image if the load fails.
            Picasso.with(context).load(url).placeholder(R.drawable.default_software_icon).error(R.drawable.default_software_icon).into(imageView);
        } else {
            Picasso.with(context).load(R.drawable.default_software_icon).into(imageView);
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps no alpha channel, and Base64.DEFAULT wraps the encoded text
        // with line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static String pathToBase64(String path) {
        // The image is loaded scaled by BitmapUtils and then encoded the same way as in
        // bitmapToBase64. Returns null when loading yields no bitmap.
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static String md5(String string) {
        String md5Str = null;
        // Null or empty input returns null rather than a digest. getBytes uses the platform
        // default charset, so non-ASCII text is hashed in that encoding.
        if (string != null && !string.isEmpty()) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(string.getBytes());
                byte[] byteArray = md.digest();
                md5Str = bytesToHex(byteArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5Str;
    }

    /**
     * Returns the lowercase hex MD5 of the file's bytes, or "" when the file is missing or reading
     * fails.
     */
    public static String fileMd5(String fileName) {
        FileInputStream fis = null;
        String m = "";
        File file = new File(fileName);
        if (!file.exists()) {
            return m;
        }
        try {
            fis = new FileInputStream(file);
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            int n;
            byte[] buffer = new byte[BUFFER_SIZE];
            // read returns -1 at the end of the stream, which ends the loop. Only the n bytes
            // actually read are hashed.
            while ((n = fis.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            m = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream on success and on error alike.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return m;
    }

    private static String bytesToHex(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, e.g. -1 becomes 255 and then
            // "ff". Single-digit values get a leading zero, so 0x0a gives "0a" and each byte
            // yields two characters.
            int j = bytes[i] & 0xff;
            String temp = Integer.toHexString(j);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            str = str + temp;
        }
        return str;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Otherwise, including when the manager
     * is absent, it shows the unreachable-network toast and returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
            if (netInfoArray != null) {
                for (int i = 0; i < netInfoArray.length; i++) {
                    if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        ToastHelper.showMessage(context, context.getString(R.string.toast_error_network_unreachable));
        return false;
    }

    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            // Queries the hard-coded package name rather than context.getPackageName(). Returns -1
            // if that package is not found.
            versionCode = context.getPackageManager().getPackageInfo("com.syletro.itouhu", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // Returns "" if the package is not found.
            versionName = context.getPackageManager().getPackageInfo("com.syletro.itouhu", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
        return versionName;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageWritable() {
        boolean mExternalStorageWriteable = false;
        try {
            String state = Environment.getExternalStorageDirectory().toString();
            if (state != null) {
                String dirName = getAppDataDir();
                String tmp = dirName + "/tmp";
                File file = new File(tmp);
                // An existing probe file is deleted and taken as proof of writability without
                // writing anything.
                if (file.exists()) {
                    file.delete();
                    mExternalStorageWriteable = true;
                } else {
                    File dirFile = file.getParentFile();
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    file.setReadable(true, false);
                    file.setWritable(true, false);
                    // Writability is proven by creating the probe file, writing one byte and
                    // deleting it. Any exception along the way leaves the result false.
                    FileOutputStream writer = new FileOutputStream(file);
                    writer.write(122);
                    writer.close();
                    file.delete();
                    mExternalStorageWriteable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mExternalStorageWriteable;
    }

    /**
     * Runs the same probe as isExternalStorageWritable, but any failure also shows the SD-card
     * error toast.
     */
    public static boolean checkExternalStorageWritable(Context context) {
        boolean mExternalStorageWriteable = false;
        try {
            String state = Environment.getExternalStorageDirectory().toString();
            if (state == null) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_sdcard_error));
            } else {
                String dirName = getAppDataDir();
                String tmp = dirName + "/tmp";
                File file = new File(tmp);
                if (file.exists()) {
                    file.delete();
                    mExternalStorageWriteable = true;
                } else {
                    File dirFile = file.getParentFile();
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    file.setReadable(true, false);
                    file.setWritable(true, false);
                    FileOutputStream writer = new FileOutputStream(file);
                    writer.write(122);
                    writer.close();
                    file.delete();
                    mExternalStorageWriteable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showMessage(context, context.getString(R.string.toast_sdcard_error));
        }
        return mExternalStorageWriteable;
    }

    /**
     * Probes a caller-given directory the same way. A null dir shows a different toast from the
     * one for an I/O failure.
     */
    public static boolean checkDirWritable(Context context, String dir) {
        boolean mExternalStorageWriteable = false;
        try {
            if (dir == null) {
                ToastHelper.showMessage(context, context.getString(R.string.toast_head_not_change));
            } else {
                String tmp = dir + "/tmp";
                File file = new File(tmp);
                if (file.exists()) {
                    file.delete();
                    mExternalStorageWriteable = true;
                } else {
                    File dirFile = file.getParentFile();
                    // mkdirs creates any missing parents. If it fails, opening the
                    // FileOutputStream throws, and the catch reports failure.
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    file.setReadable(true, false);
                    file.setWritable(true, false);
                    FileOutputStream writer = new FileOutputStream(file);
                    writer.write(122);
                    writer.close();
                    file.delete();
                    mExternalStorageWriteable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showMessage(context, context.getString(R.string.toast_sdcard_error));
        }
        return mExternalStorageWriteable;
    }

    public static String getAppDataDir() {
        return Environment.getExternalStorageDirectory() + "/syletro/itouhu";
    }

    public static String formatFileSize(long fileSize) {
        String fileSizeString = "";
        // Sizes up to 10485.76 bytes are shown in KB, and larger ones in MB.
        if (fileSize <= 10485.76) {
            float temp = new Float(fileSize).floatValue() / 1024;
            // Digits after the second decimal are cut, not rounded. For example, 5000 bytes gives
            // 4.8828125 and then "4.88KB", while 2048 gives "2.0", which is kept whole as "2.0KB".
            fileSizeString = new Float(temp).toString();
            int index = fileSizeString.indexOf(".");
            if (index > 0 && index < fileSizeString.length() - 1) {
                if (fileSizeString.length() >= index + 3) {
                    index = index + 3;
                } else {
                    index = fileSizeString.length();
                }
                fileSizeString = fileSizeString.substring(0, index);
            }
            fileSizeString += "KB";
        } else {
            // For example, 3,000,000 bytes gives 2.861023 and then "2.86MB".
            float temp = new Float(fileSize).floatValue() / 1048576.0F;
            fileSizeString = new Float(temp).toString();
            int index = fileSizeString.indexOf(".");
            if (index > 0 && index < fileSizeString.length() - 1) {
                if (fileSizeString.length() >= index + 3) {
                    index = index + 3;
                } else {
                    index = fileSizeString.length();
                }
                fileSizeString = fileSizeString.substring(0, index);
            }
            fileSizeString += "MB";
        }
        return fileSizeString;
    }

    /**
     * Looks for a process whose name equals packageName, and the first match decides. EMPTY or
     * GONE importance counts as not running, and no match returns false.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isRunning = false;
        List<ActivityManager.RunningAppProcessInfo> infoList = manager.getRunningAppProcesses();
        for (int i = 0; i < infoList.size(); i++) {
            String processName = infoList.get(i).processName;
            if (processName.equals(packageName)) {
                if (infoList.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY
                        || infoList.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE) {
                    // the process exists but is not running
                } else {
                    isRunning = true;
                }
                return isRunning;
            }
        }
        return isRunning;
    }

    public static int daysBetween(long from, long to) {
        // The cast applies to (to - from) before the division. Both values are in seconds, the
        // count is inclusive and partial days are dropped, e.g. a difference of 172,800 seconds
        // gives 2 + 1 = 3.
        return (int) (to - from) / (60 * 60 * 24) + 1;
    }

    /**
     * Reads one manifest meta-data value of this app. Returns null when the key is missing or when
     * anything throws, including a missing meta-data bundle.
     */
    private static String getMetaData(Context context, String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            Object value = bundle.get(name);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getChannel(Context context) {
        String channel = getMetaData(context, "ITOUHU_CHANNEL");
        if (channel == null) {
            // Builds without this meta-data entry fall back to this fixed channel name.
            channel = "offical";
        }
        return channel;
    }

    /**
     * Reads all lines, Base64-decodes them as one text and returns the decoded lines read as
     * UTF-8. Returns null for a null stream, an empty result or any error.
     */
    public static List<String> parseEncodedLines(InputStream is) {
        if (is != null) {
            try {
                List<String> encodeLines = new ArrayList<>();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);

                String line;
                while ((line = br.readLine()) != null) {
                    encodeLines.add(line);
                }
                isr.close();

                // List.toString joins the lines as "[a, b]", so the brackets and ", " separators
                // are part of the string given to the decoder.
                String encodeDescStr = encodeLines.toString();
                byte[] decodeStr = Base64.decode(encodeDescStr, Base64.DEFAULT);
                List<String> result = new ArrayList<>();
                ByteArrayInputStream bais = new ByteArrayInputStream(decodeStr);
                InputStreamReader sr = new InputStreamReader(bais, "UTF-8");
                BufferedReader reader = new BufferedReader(sr);
                while ((line = reader.readLine()) != null) {
                    result.add(line);
                }
                if (result.size() > 0) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void startSwdsDownload(String url, Handler handler) {
        // Downloads go to a swds folder under the app data directory. The thread starts at once
        // and receives the handler, so this method returns before the download ends.
        String targetDir = getAppDataDir() + "/swds";
        FileDownloadThread downloadThread = new FileDownloadThread(url, targetDir, handler);
        downloadThread.start();
    }

    public static String maskDigits(String orginStr) {
        char[] chars = orginStr.toCharArray();
        // Character.isDigit also matches non-ASCII digits, e.g. "a1b23" becomes "a*b**".
        for (int i = 0; i < orginStr.length(); i++) {
            if (Character.isDigit(orginStr.charAt(i))) {
                chars[i] = '*';
            }
        }
        return String.valueOf(chars);
    }

    public static void showServerError(Context context, int errCode, String errMsg) {
        // Only an empty message is replaced, and only for the two codes shown. Any other code
        // keeps the empty message.
        if (TextUtils.isEmpty(errMsg)) {
            if (errCode == 40000) {
                errMsg = context.getString(R.string.toast_error_network_failed);
            } else if (errCode == 40002) {
                errMsg = context.getString(R.string.toast_error_unknown);
            }
        }
        ToastHelper.showMessage(context, errMsg);
    }

    public static String stripBom(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // The loop removes every leading U+FEFF, not just the first one.
        while (str.startsWith("\uFEFF")) {
            str = str.substring(1);
        }
        return str;
    }

    /**
     * Turns the emoji of a reply (characters outside the Basic Multilingual Plane) into HTML
     * numeric references, e.g. U+1F600 into "&#128512;"; every other character stays as it is.
     */
    public static String convertEmotions(String content) {
        StringBuilder builder = new StringBuilder();
        // Advancing by charCount steps two chars past a surrogate pair, so each emoji is read once
        // as a whole code point.
        for (int i = 0; i < content.length(); i += Character.charCount(content.codePointAt(i))) {
            int codePoint = content.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                builder.append("&#").append(codePoint).append(';');
            } else {
                builder.appendCodePoint(codePoint);
            }
        }
        return builder.toString();
    }

}
