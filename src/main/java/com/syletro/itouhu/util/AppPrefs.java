/*
 * Keeps the app's settings and cached account data in the single preferences file
 * "com.syletro.itouhu", using one static getter and setter per key so that screens can share state
 * without holding any objects. Each method opens the file by name and reads or writes one key. A
 * getter with no stored value returns a default chosen per key: -1 for ids and table versions, 0
 * or 1 for flags, and "" for text. saveUserInfo, saveLiverInfo and saveShareTexts copy whole
 * objects into many keys, and clearAll resets the account keys on logout.
 */
package com.syletro.itouhu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.ui.item.LiverItem;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 工具 对于存取SharedPreferences的一些封装
 */
public class AppPrefs {
	private static final String TAG = AppPrefs.class.getSimpleName();

	/**
	 * All values in this class live in one preferences file, "com.syletro.itouhu", opened with
	 * mode 0, which keeps it private to the app. Every setter uses commit(), which writes on the
	 * calling thread before returning and returns false if the write failed. When no version code
	 * has been saved, this returns 1000.
	 */
	public static int getVersionCode(Context context) {
		// Each method reopens the file by name. The framework keeps one SharedPreferences instance
		// per name in a process, so repeated calls read the same data rather than stale copies.
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getInt("com.syletro.itouhu.version.code", 1000);
	}

	public static boolean setVersionCode(Context context, int versionCode) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// The key string is repeated in the getter and the setter. Both must stay exactly the
		// same, or values that were already saved can no longer be read.
		return sp.edit()
				.putInt("com.syletro.itouhu.version.code", versionCode).commit();
	}

	/**
	 * Returns 0 until markGuideShown runs and 1 afterwards. No method in this class sets the value
	 * back to 0.
	 */
	public static int getGuidePages(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getInt("com.syletro.itouhu.guide.pages", 0);
	}

	public static boolean markGuideShown(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.guide.pages", 1).commit();
	}

	/**
	 * An empty stored value is treated like a missing one. Both fall back to
	 * NetworkUtils.getAppDataDir(), so callers never receive "".
	 */
	public static String getWorkspace(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		String workspace = sp.getString(
				"com.syletro.itouhu.current.workspace", "");
		// equals("") is safe here because getString's default is "". The stored value therefore
		// can never be null at this point.
		if (workspace.equals("")) {
			workspace = NetworkUtils.getAppDataDir();
		}
		return workspace;
	}

	/**
	 * 获取当前用户类型
	 */
	public static int getUserType(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Returns 0 when no type has been saved. After clearAll it returns -1 instead, because
		// clearAll writes -1. Code that checks for "no user type" must accept both values.
		return sp.getInt("com.syletro.itouhu.current.user.type", 0);
	}

	/**
	 * 设置当前用户类型
	 */
	public static boolean setUserType(Context context, int userType) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.current.user.type", userType).commit();
	}

	public static int getUserId(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// -1 means no user is stored. saveUserInfo writes an id only when it is greater than 0,
		// and clearAll writes -1 again.
		return sp.getInt("com.syletro.itouhu.current.user.id", -1);
	}

	public static boolean setUserId(Context context, int id) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.current.user.id", id)
				.commit();
	}

	/**
	 * The text "null", in any letter case, is stored as "". For example, "NULL" becomes "". A real
	 * Java null throws NullPointerException at equalsIgnoreCase, so callers must pass a non-null
	 * string.
	 */
	public static boolean setUserPhone(Context context, String phone) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit()
				.putString("com.syletro.itouhu.current.user.phone", phone.equalsIgnoreCase("null") ? "" : phone)
				.commit();
	}

	public static String getUserPhone(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getString("com.syletro.itouhu.current.user.phone", "");
	}

	/**
	 * Same rule as setUserPhone: any case of "null" is stored as "", and a null argument throws.
	 */
	public static boolean setUserNickname(Context context, String nickname) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit()
				.putString(
						"com.syletro.itouhu.current.user.nickname",
						nickname.equalsIgnoreCase("null") ? "" : nickname)
				.commit();
	}

	public static String getUserNickname(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getString("com.syletro.itouhu.current.user.nickname", "");
	}

	/**
	 * Same rule as setUserPhone: any case of "null" is stored as "", and a null argument throws.
	 */
	public static boolean setUserHeadUrl(Context context, String headUrl) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit()
				.putString("com.syletro.itouhu.current.user.head.url",
						headUrl.equalsIgnoreCase("null") ? "" : headUrl)
				.commit();
	}

	public static String getUserHeadUrl(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getString("com.syletro.itouhu.current.user.head.url", "");
	}

	public static int getUserGender(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Returns 0 when nothing is stored. clearAll writes -1, so after logout this getter
		// returns -1, not 0.
		return sp.getInt("com.syletro.itouhu.current.user.gender", 0);
	}

	public static boolean setUserGender(Context context, int gender) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.current.user.gender", gender)
				.commit();
	}

	/**
	 * This class has no getter for this key. saveUserInfo writes it, and clearAll resets it to 0.
	 */
	public static boolean setPersonCertification(Context context, int certification) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.user.person.certification", certification)
				.commit();
	}

	/**
	 * setIdName and setIdNumber have no matching getters in this class. Both turn "null" into ""
	 * and throw on a null argument.
	 */
	public static boolean setIdName(Context context, String name) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu",  0);
		return sp.edit().putString("com.syletro.itouhu.user.id.name", name.equalsIgnoreCase("null") ? "" : name).commit();
	}

	public static boolean setIdNumber(Context context, String number) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu",  0);
		return sp.edit().putString("com.syletro.itouhu.user.id.number", number.equalsIgnoreCase("null") ? "" : number).commit();
	}

	/**
	 * The brief is written only by saveUserInfo, and only when the login's extra info is
	 * non-empty. clearAll leaves it untouched.
	 */
	public static boolean setUserBrief(Context context, String brief) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit()
				.putString("com.syletro.itouhu.current.user.brief",
						brief.equalsIgnoreCase("null") ? "" : brief)
				.commit();
	}

	public static String getUserBrief(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getString("com.syletro.itouhu.current.user.brief", "");
	}

	public static long getLastLoginTime(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Returns 0 when no login has been recorded or after clearAll. Otherwise it holds the
		// System.currentTimeMillis() value written by saveUserInfo.
		return sp.getLong("com.syletro.itouhu.user.last.login.time",
				0);
	}

	public static boolean setLiverId(Context context, int liverId) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.liver.id", liverId)
				.commit();
	}

	public static int getLiverId(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// -1 means no liver record has been saved. saveLiverInfo always overwrites this value,
		// even when the item's id is 0.
		return sp.getInt("com.syletro.itouhu.liver.id", -1);
	}

	public static boolean setLiverCareerTitle(Context context, String careerTitle) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Same "null" to "" rule as the user setters. A null argument throws.
		return sp.edit()
				.putString("com.syletro.itouhu.liver.career.title",
						careerTitle.equalsIgnoreCase("null") ? "" : careerTitle)
				.commit();
	}

	public static String getLiverCareerTitle(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getString("com.syletro.itouhu.liver.career.title", "");
	}

	public static boolean setLiverGoodAt(Context context, String goodAt) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Same "null" to "" rule as the user setters. A null argument throws.
		return sp.edit()
				.putString("com.syletro.itouhu.liver.good.at",
						goodAt.equalsIgnoreCase("null") ? "" : goodAt)
				.commit();
	}

	public static String getLiverGoodAt(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getString("com.syletro.itouhu.liver.good.at", "");
	}

	public static boolean setLiverFollowCount(Context context, int followCount) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit()
				.putInt("com.syletro.itouhu.liver.follow.count", followCount)
				.commit();
	}

	public static int getLiverFollowCount(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Both counts default to 0 and are replaced wholesale by saveLiverInfo. Nothing here adds
		// to them.
		return sp.getInt("com.syletro.itouhu.liver.follow.count", 0);
	}

	public static boolean setLiverSubscribeCount(Context context, int subscribeCount) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit()
				.putInt("com.syletro.itouhu.liver.subscribe.count", subscribeCount)
				.commit();
	}

	public static int getLiverSubscribeCount(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getInt("com.syletro.itouhu.liver.subscribe.count", 0);
	}

	/**
	 * 记录最后登录时间
	 */
	private static boolean setLastLoginTime(Context context, long time) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Private, so login time changes only through saveUserInfo, which writes the current time,
		// and clearAll, which writes 0.
		return sp.edit().putLong("com.syletro.itouhu.user.last.login.time", time)
				.commit();
	}

	public static int getStaticSoftwareTableVersion(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// -1 means no table version has been stored yet. That makes any real version of 0 or more
		// compare as different from the saved one.
		return sp.getInt("com.syletro.itouhu.current.static.software.table.version",
				-1);
	}

	public static boolean setStaticSoftwareTableVersion(Context context, int version) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.current.static.software.table.version", version)
				.commit();
	}

	public static String getShowOrderId(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Returns "" when nothing is stored. The setter also turns a "null" string into "", so ""
		// is the only empty marker callers need to test.
		return sp.getString("com.syletro.itouhu.current.show.order.id", "");
	}

	public static boolean setShowOrderId(Context context, String id) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit()
				.putString("com.syletro.itouhu.current.show.order.id", id.equalsIgnoreCase("null") ? "" : id)
				.commit();
	}

	public static long getCancelReasonUpdateTime(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Returns 0 when never set. A caller comparing timestamps will then treat any server time
		// as newer.
		return sp.getLong("com.syletro.itouhu.cancel.reason.update.time",
				0);
	}

	public static boolean setCancelReasonUpdateTime(Context context, long time) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putLong("com.syletro.itouhu.cancel.reason.update.time", time)
				.commit();
	}

	public static int getSoftwareDirectoryTableVersion(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Same -1 default as the static software table version. Each table keeps its own key.
		return sp.getInt("com.syletro.itouhu.current.software.directory.table.version",
				-1);
	}

	public static boolean setSoftwareDirectoryTableVersion(Context context, int major_version) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.current.software.directory.table.version", major_version)
				.commit();
	}

	public static boolean resetPayPasswdMaxTry(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("com.syletro.itouhu", 0);
		// Only writes false. This class never reads this key and never sets it to true.
		return sp.edit().putBoolean("com.syletro.itouhu.is.pay.passwd.max.try", false)
				.commit();
	}

	public static boolean isPayPasswdSet(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// Defaults to false. clearAll writes false again on logout.
		return sp.getBoolean("com.syletro.itouhu.user.pay.passwd.set", false);
	}

	public static boolean setPayPasswdSet(Context context, boolean set) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putBoolean("com.syletro.itouhu.user.pay.passwd.set", set).commit();
	}

	public static int getShowLesseeLearning(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// The two getters default to 1 and their clear methods write 0, so 1 means "not yet
		// cleared". The withdraw flag below uses the opposite polarity: it starts at 0 and is
		// marked with 1.
		return sp.getInt("com.syletro.itouhu.show.lessee.learning", 1);
	}

	public static boolean clearShowLesseeLearning(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.show.lessee.learning", 0).commit();
	}

	public static int getShowLessorLearning(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getInt("com.syletro.itouhu.show.lessor.learning", 1);
	}

	public static boolean clearShowLessorLearning(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.show.lessor.learning", 0).commit();
	}

	public static boolean setOrderSlogan(Context context, String slogan) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// The key is spelled "solgan" in both the setter and the getter. Changing the spelling in
		// only one place would hide saved slogans.
		return sp.edit().putString("com.syletro.itouhu.order.solgan", slogan.equalsIgnoreCase("null") ? "" : slogan).commit();
	}

	public static String getOrderSlogan(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getString("com.syletro.itouhu.order.solgan", "");
	}

	public static int getWithdrawLearning(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// Starts at 0. markWithdrawLearned writes 1, and no method here writes 0 back.
		return sp.getInt("com.syletro.itouhu.withdraw.learning", 0);
	}

	public static boolean markWithdrawLearned(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putInt("com.syletro.itouhu.withdraw.learning", 1).commit();
	}

	public static boolean isNotificationEnabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// Unlike most flags in this class, this one defaults to true, so notifications count as
		// enabled until the user turns them off.
		return sp.getBoolean("com.syletro.itouhu.settings.notification", true);
	}

	public static boolean setNotificationEnabled(Context context, boolean enabled) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putBoolean("com.syletro.itouhu.settings.notification", enabled).commit();
	}

	public static boolean isFirstCheckUpdate(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// Defaults to false, so a fresh install reads false until setFirstCheckUpdate(true) is
		// called.
		return sp.getBoolean("com.syletro.itouhu.first.check.update", false);
	}

	public static boolean setFirstCheckUpdate(Context context, boolean checked) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putBoolean("com.syletro.itouhu.first.check.update", checked).commit();
	}

	public static boolean hasOngoingOrders(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// Defaults to false. clearAll also writes false, so a new login starts with no ongoing
		// orders recorded.
		return sp.getBoolean("com.syletro.itouhu.is.have.ongoing.orders", false);
	}

	public static boolean setHasOngoingOrders(Context context, boolean has) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putBoolean("com.syletro.itouhu.is.have.ongoing.orders", has).commit();
	}

	public static boolean isLessorKnown(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// Defaults to false. clearAll writes false.
		return sp.getBoolean("com.syletro.itouhu.lessor.have.known", false);
	}

	public static boolean setLessorKnown(Context context, boolean have) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.edit().putBoolean("com.syletro.itouhu.lessor.have.known", have).commit();
	}

	public static boolean setLiveNewestTimestamp(Context context, long timestamp) {
		// This class writes this timestamp but has no getter for it. It uses commit like the other
		// setters.
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putLong("com.syletro.itouhu.live.newest.timestamp", timestamp).commit();
	}

	public static boolean isLiveSendMessageTipShown(Context context) {
		// Defaults to false. markLiveSendMessageTip only ever writes true.
		return context.getSharedPreferences("com.syletro.itouhu", 0)
				.getBoolean("com.syletro.itouhu.live.send.message.tip", false);
	}

	public static boolean markLiveSendMessageTip(Context context) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putBoolean("com.syletro.itouhu.live.send.message.tip", true).commit();
	}

	public static int getCurrentShowLiverId(Context context) {
		// -1 means no liver is currently shown. This key is separate from the logged-in user's own
		// liver id.
		return context.getSharedPreferences("com.syletro.itouhu", 0).getInt("com.syletro.itouhu.current.show.liver.id", -1);
	}

	public static boolean setCurrentShowLiverId(Context context, int id) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putInt("com.syletro.itouhu.current.show.liver.id", id).commit();
	}

	public static long getLiveViewpointLastRequestTime(Context context) {
		// Both last-request times default to 0. A caller measuring elapsed time from 0 will
		// therefore see a very large interval on first use.
		return context.getSharedPreferences("com.syletro.itouhu", 0)
				.getLong("com.syletro.itouhu.live.viewpoint.last.request.time", 0);
	}

	public static boolean setLiveViewpointLastRequestTime(Context context, long time) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putLong("com.syletro.itouhu.live.viewpoint.last.request.time", time).commit();
	}

	public static long getLiveInteractionLastRequestTime(Context context) {
		return context.getSharedPreferences("com.syletro.itouhu", 0)
				.getLong("com.syletro.itouhu.live.interaction.last.request.time", 0);
	}

	public static boolean setLiveInteractionLastRequestTime(Context context, long time) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putLong("com.syletro.itouhu.live.interaction.last.request.time", time).commit();
	}

	public static boolean isLiveStopViewpointRequest(Context context) {
		// The two stop flags default to false, so requests run until a setter writes true.
		return context.getSharedPreferences("com.syletro.itouhu", 0)
				.getBoolean("com.syletro.itouhu.live.stop.viewpoint.request", false);
	}

	public static boolean setLiveStopViewpointRequest(Context context, boolean stop) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putBoolean("com.syletro.itouhu.live.stop.viewpoint.request", stop).commit();
	}

	public static boolean isLiveStopInteractionRequest(Context context) {
		return context.getSharedPreferences("com.syletro.itouhu", 0)
				.getBoolean("com.syletro.itouhu.live.stop.interaction.request", false);
	}

	public static boolean setLiveStopInteractionRequest(Context context, boolean stop) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putBoolean("com.syletro.itouhu.live.stop.interaction.request", stop).commit();
	}

	public static boolean setLastCommentId(Context context, long id) {
		// Stored as a long. This class has no getter for it.
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putLong("com.syletro.itouhu.moments.last.comment.id", id).commit();
	}

	public static Set<String> getLiveAdInfo(Context context) {
		// Returns a new empty HashSet when the key is absent. Per the SharedPreferences contract,
		// a stored set that is returned should not be modified in place, so copy it before editing
		// and pass the copy to setLiveAdInfo.
		return context.getSharedPreferences("com.syletro.itouhu", 0).getStringSet("com.syletro.itouhu.live.ad.info", new HashSet<String>());
	}

	public static boolean setLiveAdInfo(Context context, Set<String> infos) {
		// putStringSet stores the set's contents, so the whole set is replaced on every call. A
		// null set removes the key.
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putStringSet("com.syletro.itouhu.live.ad.info", infos).commit();
	}

	public static Set<String> getTAdInfo(Context context) {
		// Same behavior as getLiveAdInfo: it returns an empty set when the key is absent, and a
		// stored set should be copied before it is changed.
		return context.getSharedPreferences("com.syletro.itouhu", 0).getStringSet("com.syletro.itouhu.t.ad.info", new HashSet<String>());
	}

	public static boolean setTAdInfo(Context context, Set<String> infos) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putStringSet("com.syletro.itouhu.t.ad.info", infos).commit();
	}

	/**
	 * 获取直播间字号
	 */
	public static int getLiveRoomFontSize(Context context) {
		// Returns 15 when no size is stored. This class has no setter for this key.
		return context.getSharedPreferences("com.syletro.itouhu", 0).getInt(
				"com.syletro.itouhu.live.room.font.size", 15);
	}

	public static boolean setJpushAlias(Context context, String alias) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		// Same "null" to "" rule as the other string setters. A null alias throws
		// NullPointerException.
		return sp.edit().putString("com.syletro.itouhu.jpush.alias",
				alias.equalsIgnoreCase("null") ? "" : alias).commit();
	}

	public static String getJpushAlias(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.syletro.itouhu", 0);
		return sp.getString("com.syletro.itouhu.jpush.alias", "");
	}

	public static Set<String> getActivityInfo(Context context) {
		// Empty-set default and copy-before-edit rule, as for getLiveAdInfo.
		return context.getSharedPreferences("com.syletro.itouhu", 0).getStringSet("com.syletro.itouhu.activity.info", new HashSet<String>());
	}

	public static boolean setActivityInfo(Context context, Set<String> infos) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putStringSet("com.syletro.itouhu.activity.info", infos).commit();
	}

	public static int getCouponGetStatus(Context context) {
		// Defaults to 0. The meaning of each status value is defined by callers.
		return context.getSharedPreferences("com.syletro.itouhu", 0).getInt("com.syletro.itouhu.coupon.get.status", 0);
	}

	public static boolean setCouponGetStatus(Context context, int status) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putInt("com.syletro.itouhu.coupon.get.status", status).commit();
	}

	/**
	 * 是否有体验券，默认为有
	 */
	public static int getHasExperienceCoupon(Context context) {
		return context.getSharedPreferences("com.syletro.itouhu", 0).getInt("com.syletro.itouhu.has.experience.coupon", 1);
	}

	public static boolean setHasExperienceCoupon(Context context, int status) {
		// Writes the caller's status unchanged. When nothing has been written, the getter above
		// returns 1.
		return context.getSharedPreferences("com.syletro.itouhu", 0).edit()
				.putInt("com.syletro.itouhu.has.experience.coupon", status).commit();
	}


	/**
	 * for user
	 */
	public static void saveUserInfo(Context context, UserInfo user) {
		// A null user writes nothing at all. Otherwise every field goes through a separate commit,
		// so a failure partway through leaves the earlier keys updated.
		if (user != null) {
			setLastLoginTime(context, System.currentTimeMillis());
			// Most fields are read through UserInfo's static getters, not through the user
			// argument. Only the login type and the brief are taken from the instance.
			if (UserInfo.getUserId() > 0) {
				setUserId(context, UserInfo.getUserId());
			}
			// Text fields are written only when non-empty, so an empty value from the server keeps
			// the previously stored text.
			if (!TextUtils.isEmpty(UserInfo.getPhoneNum())) {
				setUserPhone(context, UserInfo.getPhoneNum());
			}
			// Type, gender, grade and certification status are always written, even when they are
			// 0.
			setUserType(context, UserInfo.getUserType());
			if (!TextUtils.isEmpty(UserInfo.getNickName())) {
				setUserNickname(context, UserInfo.getNickName());
			}
			if (!TextUtils.isEmpty(UserInfo.getHead())) {
				setUserHeadUrl(context, UserInfo.getHead());
			}
			setUserGender(context, UserInfo.getGender());
			int grade = UserInfo.getGrade();
			// This class has no named setter or getter for the grade, so it is written directly
			// under its own key.
			context.getSharedPreferences("com.syletro.itouhu", 0).edit()
					.putInt("com.syletro.itouhu.current.user.grade", grade).commit();
			setPersonCertification(context, UserInfo.getCertificationStatus());
			if (!TextUtils.isEmpty(UserInfo.getCertificationName())) {
				setIdName(context, UserInfo.getCertificationName());
			}
			if (!TextUtils.isEmpty(UserInfo.getCertificationId())) {
				setIdNumber(context, UserInfo.getCertificationId());
			}
			int loginType = user.getExtraType();
			// The login type is written directly as well. No getter in this class reads it.
			context.getSharedPreferences("com.syletro.itouhu", 0).edit()
					.putInt("com.syletro.itouhu.current.login.type", loginType).commit();
			if (!TextUtils.isEmpty(user.getExtraInfo())) {
				setUserBrief(context, user.getExtraInfo());
			}
		}
	}

	/**
	 * for liver
	 */
	public static void saveLiverInfo(Context context, LiverItem liverItem) {
		// A null item writes nothing. The id and both counts are always overwritten, while the
		// title and "good at" text change only when non-empty.
		if (liverItem != null) {
			setLiverId(context, liverItem.getLiverId());
			if (!TextUtils.isEmpty(liverItem.getCareerTitle())) {
				setLiverCareerTitle(context, liverItem.getCareerTitle());
			}
			if (!TextUtils.isEmpty(liverItem.getGoodAt())) {
				setLiverGoodAt(context, liverItem.getGoodAt());
			}
			setLiverFollowCount(context, liverItem.getFollowCount());
			setLiverSubscribeCount(context, liverItem.getSubscribeCount());
		}
	}

	/**
	 * 清理用户信息
	 */
	public static void clearAll(Context context) {
		// Resets only the account, order, pay-password and certification keys. The liver fields,
		// brief, grade, login type, settings and ad sets stay as they are. The empty strings pass
		// through the setters unchanged because "" is not "null".
		setLastLoginTime(context, 0);
		setUserId(context, -1);
		setUserPhone(context, "");
		setUserNickname(context, "");
		// Writes -1, not the getter's default of 0. After logout getUserType returns -1.
		setUserType(context, -1);
		setUserGender(context, -1);
		setUserHeadUrl(context, "");
		setHasOngoingOrders(context, false);
		setLessorKnown(context, false);
		setPayPasswdSet(context, false);
		setPersonCertification(context, 0);
		setIdName(context, "");
		setIdNumber(context, "");
	}


	/**
	 * 读取直播间分享文案，未存储时使用默认文案
	 */
	public static String getShareTextLiveRoom(Context context) {
		// The stored and default texts both have the form title + "@#@#" + description + "@#@#" +
		// link prefix. Readers split on "@#@#" and get three parts. The default is built from
		// string resources only when the key is absent.
		return context.getSharedPreferences("com.syletro.itouhu",0).getString("com.syletro.itouhu.share.text.live.room",
				context.getString(R.string.share_title_live_room) + "@#@#" + context.getString(R.string.share_desc_live_room)
						+ "@#@#http://www.stockapp.example/app/op_web/share_templets/liver/index.html?qx=");
	}

	/**
	 * 读取评论分享文案，未存储时使用默认文案
	 */
	public static String getShareTextCommentary(Context context) {
		// Same three-part "@#@#" format as getShareTextLiveRoom, built from the commentary
		// resources.
		return context.getSharedPreferences("com.syletro.itouhu",0).getString("com.syletro.itouhu.share.text.commentary",
				context.getString(R.string.share_title_moment_commentary) + "@#@#" + context.getString(R.string.share_desc_moment_commentary)
						+ "@#@#http://www.stockapp.example/app/op_web/share_templets/ttquan/index.html?para=");
	}

	/**
	 * 读取竞猜分享文案，未存储时使用默认文案
	 */
	public static String getShareTextGuessing(Context context) {
		// The guessing and new-guessing texts share the same title and description resources. They
		// differ only in their default link template.
		return context.getSharedPreferences("com.syletro.itouhu",0).getString("com.syletro.itouhu.share.text.guessing",
				context.getString(R.string.share_title_moment_guessing) + "@#@#" + context.getString(R.string.share_desc_moment_guessing)
						+ "@#@#http://www.stockapp.example/app/op_web/share_templets/ttquan/index.html?para=");
	}

	/**
	 * 读取新竞猜分享文案，未存储时使用默认文案
	 */
	public static String getShareTextNewGuessing(Context context) {
		return context.getSharedPreferences("com.syletro.itouhu",0).getString("com.syletro.itouhu.share.text.new.guessing",
				context.getString(R.string.share_title_moment_guessing) + "@#@#" + context.getString(R.string.share_desc_moment_guessing)
						+ "@#@#http://www.stockapp.example/app/op_web/share_templets/guessstk/index.html?tx=");
	}

	/**
	 * 存储分享文案配置信息，标题、描述、链接以 @#@# 拼接
	 */
	public static void saveShareTexts(Context context, JSONObject shareInfo) {
		// Each optString falls back when its key is missing. Those fallbacks match the getters'
		// defaults, so an empty JSON object stores exactly what the getters would build anyway. A
		// null shareInfo throws NullPointerException.
		String live_room_title = shareInfo.optString("title_live_room", context.getString(R.string.share_title_live_room));
		String live_room_desc = shareInfo.optString("desc_live_room", context.getString(R.string.share_desc_live_room));
		String live_room_url = shareInfo.optString("url_live_room",
				"http://www.stockapp.example/app/op_web/share_templets/liver/index.html?qx=");
		String commentary_title = shareInfo.optString("title_commentary", context.getString(R.string.share_title_moment_commentary));
		String commentary_desc = shareInfo.optString("desc_commentary", context.getString(R.string.share_desc_moment_commentary));
		String commentary_url = shareInfo.optString("url_commentary",
				"http://www.stockapp.example/app/op_web/share_templets/ttquan/index.html?para=");
		String guessing_title = shareInfo.optString("title_guessing", context.getString(R.string.share_title_moment_guessing));
		String guessing_desc = shareInfo.optString("desc_guessing", context.getString(R.string.share_desc_moment_guessing));
		String guessing_url = shareInfo.optString("url_guessing",
				"http://www.stockapp.example/app/op_web/share_templets/ttquan/index.html?para=");
		String new_guessing_title = shareInfo.optString("title_new_guessing", context.getString(R.string.share_title_moment_guessing));
		String new_guessing_desc = shareInfo.optString("desc_new_guessing", context.getString(R.string.share_desc_moment_guessing));
		String new_guessing_url = shareInfo.optString("url_new_guessing",
				"http://www.stockapp.example/app/op_web/share_templets/guessstk/index.html?tx=");

		// If a title or description itself contains "@#@#", splitting the stored text will produce
		// more than three parts.
		String text_live_room = live_room_title + "@#@#" + live_room_desc + "@#@#" + live_room_url;
		context.getSharedPreferences("com.syletro.itouhu",0).edit().putString("com.syletro.itouhu.share.text.live.room", text_live_room).commit();

		String text_commentary = commentary_title + "@#@#" + commentary_desc + "@#@#" + commentary_url;
		context.getSharedPreferences("com.syletro.itouhu",0).edit().putString("com.syletro.itouhu.share.text.commentary",
				text_commentary).commit();

		String text_guessing = guessing_title + "@#@#" + guessing_desc + "@#@#" + guessing_url;
		context.getSharedPreferences("com.syletro.itouhu",0).edit().putString("com.syletro.itouhu.share.text.guessing",
				text_guessing).commit();

		String text_new_guessing = new_guessing_title + "@#@#" + new_guessing_desc + "@#@#" + new_guessing_url;
		// Each of the four texts is committed separately, and their results are discarded. One
		// failed write does not stop the writes that come after it.
		context.getSharedPreferences("com.syletro.itouhu",0).edit().putString("com.syletro.itouhu.share.text.new.guessing",
				text_new_guessing).commit();
	}
}
