/*
 * Holds one user profile in an eagerly created instance. Every profile getter and setter is static
 * and reads or writes that instance's fields, so all callers share one copy, which UserDao fills
 * from and writes to the database. The liver information, extraInfo and extraType are ordinary
 * instance members, so each object built with new keeps its own values for these. Fields are
 * volatile, so each single read or write is visible across threads, but a series of setter calls
 * is not applied atomically. Several numeric fields start at -1, which UserDao's update checks
 * skip.
 */
package com.syletro.itouhu.data;

import com.syletro.itouhu.ui.item.LiverItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	
	private static final String TAG = UserInfo.class.getSimpleName();
	
	/**
	 * Created at class load, so getInstance never returns null and needs no lazy check.
	 */
	private static UserInfo instance = new UserInfo();
	
	/**
	 * Set by parseLiverInfo on whichever object it is called on. It is separate from the static
	 * profile state.
	 */
	public volatile LiverItem liverInfo;
	//用户id
	private volatile int userId = 0;
	//手机号
	private volatile String phoneNum = "";
	//密码
	private volatile String passWd = "";
	//支付密码
	private volatile int payPasswd = 0;
	//用户类型
	private volatile int userType = 0;
	//诚信度
	private volatile int creditRate = 0;
	//等级
	private volatile int grade = 0;
	//昵称
	private volatile String nickName = "";
	//头像地址
	private volatile String head = "";
	//性别
	private volatile int gender = 0;
	//年龄
	private volatile int age = -1;
	//行业
	private volatile int industry = -1;
	//职业
	private volatile String career = "";
	//签名
	private volatile String signature = "";
	//身份
	private volatile int identify = -1;
	//身份认证状态，0：审核中，1：通过，2：不通过
	private volatile int certificationStatus = -1;
	//身份认证名字
	private volatile String certificationName = "";
	//身份认证身份证号
	private volatile String certificationId = "";
	//取消直播场次
	private volatile int cancelCnt = 0;
	//总任务数
	private volatile int totalSend = 0;
	//总承接数
	private volatile int totalGrab = 0;
	//总取消数
	private volatile int totalCancel = 0;
	//待付款订单数
	private volatile int orderNotPay = 0;
	//消息表中存放的id
	private volatile String extraInfo = "";
	//消息表中的消息类型
	private volatile int extraType = -1;
	
	/**
	 * Returns null and leaves liverInfo unchanged when liver_info is absent or JSON null. A
	 * liver_info value that is not an object throws JSONException to the caller.
	 */
	public final LiverItem parseLiverInfo(JSONObject jObject) throws JSONException {
		LiverItem liverItem = null;
		//主播信息
        if (!jObject.isNull("liver_info")) {
			JSONObject liverInfo = jObject.getJSONObject("liver_info");
			liverItem = new LiverItem(liverInfo);
			this.liverInfo = liverItem;
		}
        return liverItem;
	}
	
	/**
	 * Instance accessors, unlike the static profile accessors below: they act on the object they
	 * are called on, not on the shared instance.
	 */
	public final int getExtraType() {
		return extraType;
	}

	public final void setExtraType(int extraType) {
		this.extraType = extraType;
	}
	
	public final String getExtraInfo() {
		return extraInfo;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	/**
	 * The lock only covers handing back the reference. The field reads and writes done by the
	 * static accessors happen after it is released, so they rely on volatile alone.
	 */
	private static synchronized UserInfo getInstance() {
		return instance;
	}
	
	//userId
	public static int getUserId() {
		// Reads the shared instance, not any UserInfo object the caller may hold.
		return getInstance().userId;
	}

	public static void setUserId(int userId) {
		getInstance().userId = userId;
	}
	
	//phoneNum
	public static String getPhoneNum() {
		return getInstance().phoneNum;
	}

	public static void setPhoneNum(String phoneNum) {
		getInstance().phoneNum = phoneNum;
	}
	
	//passWd
	public static String getPassWd() {
		return getInstance().passWd;
	}

	public static void setPassWd(String passWd) {
		getInstance().passWd = passWd;
	}
	
	//payPasswd
	public static int getPayPasswd() {
		return getInstance().payPasswd;
	}

	public static void setPayPasswd(int payPasswd) {
		getInstance().payPasswd = payPasswd;
	}
	
	//userType
	public static int getUserType() {
		return getInstance().userType;
	}

	public static void setUserType(int userType) {
		getInstance().userType = userType;
	}
	
	//creditRate
	public static int getCreditRate() {
		return getInstance().creditRate;
	}

	public static void setCreditRate(int creditRate) {
		getInstance().creditRate = creditRate;
	}
	
	//grade
	public static int getGrade() {
		return getInstance().grade;
	}

	public static void setGrade(int grade) {
		getInstance().grade = grade;
	}
	
	//nickName
	public static String getNickName() {
		return getInstance().nickName;
	}

	public static void setNickName(String nickName) {
		getInstance().nickName = nickName;
	}
	
	//head
	public static String getHead() {
		return getInstance().head;
	}

	public static void setHead(String head) {
		getInstance().head = head;
	}
	
	//gender
	public static int getGender() {
		return getInstance().gender;
	}

	public static void setGender(int gender) {
		getInstance().gender = gender;
	}
	
	//age
	public static int getAge() {
		// Defaults to -1, which UserDao.updateUser skips because it writes age only when above 0.
		return getInstance().age;
	}

	public static void setAge(int age) {
		getInstance().age = age;
	}
	
	//industry
	public static int getIndustry() {
		return getInstance().industry;
	}

	public static void setIndustry(int industry) {
		getInstance().industry = industry;
	}
	
	//career
	public static String getCareer() {
		return getInstance().career;
	}

	public static void setCareer(String career) {
		getInstance().career = career;
	}
	
	//signature
	public static String getSignature() {
		return getInstance().signature;
	}

	public static void setSignature(String signature) {
		getInstance().signature = signature;
	}
	
	//identify
	public static int getIdentify() {
		return getInstance().identify;
	}

	public static void setIdentify(int identify) {
		getInstance().identify = identify;
	}
	
	//certification name
	public static String getCertificationName() {
		return getInstance().certificationName;
	}

	public static void setCertificationName(String name) {
		getInstance().certificationName = name;
	}
	
	//certification id
	public static String getCertificationId() {
		return getInstance().certificationId;
	}

	public static void setCertificationId(String id) {
		getInstance().certificationId = id;
	}
	
	//certification status
	public static int getCertificationStatus() {
		// The default -1 lies outside the 0 to 2 range in the field comment, and
		// UserDao.updateUser writes this only when it is at least 0, so a stored status stays
		// until one is set.
		return getInstance().certificationStatus;
	}

	public static void setCertificationStatus(int status) {
		getInstance().certificationStatus = status;
	}
	
	//cancelCnt
	public static int getCancelCnt() {
		return getInstance().cancelCnt;
	}

	public static void setCancelCnt(int cancelCnt) {
		getInstance().cancelCnt = cancelCnt;
	}
	
	//totalSend
	public static int getTotalSend() {
		return getInstance().totalSend;
	}

	public static void setTotalSend(int totalSend) {
		getInstance().totalSend = totalSend;
	}
	
	//totalGrab
	public static int getTotalGrab() {
		return getInstance().totalGrab;
	}

	public static void setTotalGrab(int totalGrab) {
		getInstance().totalGrab = totalGrab;
	}
	
	//totalCancel
	public static int getTotalCancel() {
		return getInstance().totalCancel;
	}

	public static void setTotalCancel(int totalCancel) {
		getInstance().totalCancel = totalCancel;
	}
	
	//orderNotPay
	public static int getOrderNotPay() {
		return getInstance().orderNotPay;
	}

	public static void setOrderNotPay(int orderNotPay) {
		// Like the other counters, UserDao.updateUser writes this only when above 0, so setting 0
		// here does not clear a stored value.
		getInstance().orderNotPay = orderNotPay;
	}
}
