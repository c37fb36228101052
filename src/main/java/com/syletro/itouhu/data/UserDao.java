/*
 * Reads and writes rows of the users table through the Android ContentResolver at
 * UsersColumns.CONTENT_URI, and selects single rows by the user_id column. Insert and update take
 * their column values from UserInfo's static getters, which all read one shared UserInfo instance.
 * queryUser writes what it reads back into that same instance through UserInfo's static setters.
 * updateUser first calls queryUser to choose between updating the existing row and inserting a new
 * one. The resolver is fetched from the context once and reused for every call.
 */
package com.syletro.itouhu.data;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.syletro.itouhu.db.UsersColumns;

@SuppressLint("UseSparseArrays")
public class UserDao {
	private static final String TAG = UserDao.class.getSimpleName();
	
	private ContentResolver resolver;
	
	public UserDao(Context context) {
		this.resolver = context.getContentResolver();
	}
	
	/**
	 * 删除数据库中的用户表
	 * <p>输入：userId，删除指定userId的数据；
	 *      userId不大于0，删除数据库中所有的数据。
	 */
	public final void deleteUser(int userId) {
		// The id is passed as a selection argument for the ? placeholder rather than being placed
		// in the where text.
		if (userId > 0) {
			resolver.delete(UsersColumns.CONTENT_URI,
					"user_id = ?",
					new String[] {String.valueOf(userId)});
		} else {
			resolver.delete(UsersColumns.CONTENT_URI, null, null);
		}
	}
	
	/**
	 * 数据库插入用户
	 * <p>输入： 单个用户info，插入数据库
	 * 
	 */
	public final Uri insertUser(UserInfo info) {
		new StringBuilder("insertUserInfoToDBt: ").append(info.toString());
		// Every column below is written unconditionally, including unset markers such as age -1.
		// Each value comes from UserInfo's static getters, that is from the shared instance, and
		// not from fields of info.
		ContentValues values = new ContentValues();
		//用户id
		values.put("user_id", UserInfo.getUserId());
		//手机号
		values.put("phone_num", UserInfo.getPhoneNum());
		//密码
		values.put("pass_wd", UserInfo.getPassWd());
		//支付密码
		values.put("pay_passwd", UserInfo.getPayPasswd());
		//用户类型
		values.put("user_type", UserInfo.getUserType());
		//诚信度
		values.put("credit_rate", UserInfo.getCreditRate());
		//等级
		values.put("grade", UserInfo.getGrade());
		//昵称
		values.put("nick_name", UserInfo.getNickName());
		//头像地址
		values.put("head", UserInfo.getHead());
		//性别
		values.put("gender", UserInfo.getGender());
		//年龄
		values.put("age", UserInfo.getAge());
		//行业
		values.put("industry", UserInfo.getIndustry());
		//职业
		values.put("career", UserInfo.getCareer());
		//签名
		values.put("signature", UserInfo.getSignature());
		//身份
		values.put("identify", UserInfo.getIdentify());
		//身份认证状态，0：审核中，1：通过，2：不通过
		values.put("certification_status", UserInfo.getCertificationStatus());
		//身份认证名字
		values.put("certification_name", UserInfo.getCertificationName());
		//身份认证身份证号
		values.put("certification_id", UserInfo.getCertificationId());
		//取消直播场次
		values.put("cancel_cnt", UserInfo.getCancelCnt());
		//总任务数
		values.put("total_send", UserInfo.getTotalSend());
		//总承接数
		values.put("total_grab", UserInfo.getTotalGrab());
		//总取消数
		values.put("total_cancel", UserInfo.getTotalCancel());
		//待付款
		values.put("order_not_pay", UserInfo.getOrderNotPay());
		// Returns the Uri that the provider's insert yields for the new row.
		return resolver.insert(UsersColumns.CONTENT_URI, values);
	}
	
	/**
	 * 数据库更新用户
	 * <p>输入： 单个用户info，根据userId更新数据库
	 * 
	 */
	public final int updateUser(UserInfo info) {
		// Starts at 1 so that the insert branch, which discards insertUser's Uri, still reports
		// one affected row. On the update branch the resolver's row count replaces it.
		int count = 1;
		int userId = UserInfo.getUserId();
		// With false, queryUser only checks that a row exists for this id, and it also writes
		// user_id into the shared instance. A negative id makes it return null, so such ids always
		// go to insert.
		if (queryUser(userId, false)!=null) {
			// Each field below is added only when it passes its test, so unset markers never
			// overwrite stored data: strings must be non-empty, and numbers must be above 0 or at
			// least 0. With the UserInfo defaults, user_type 0 and gender 0 are written, while
			// age, industry, identify and certification_status at -1 are skipped. phone_num is not
			// among them, so the stored number is kept. A counter at 0 is never written, so this
			// path cannot lower a stored count to 0.
			ContentValues values = new ContentValues();
			//用户id
			if (UserInfo.getUserId() > 0) {
				values.put("user_id", UserInfo.getUserId());
			}
			//密码
			if (!UserInfo.getPassWd().isEmpty()) {
				values.put("pass_wd", UserInfo.getPassWd());
			}
			//支付密码
			if (UserInfo.getPayPasswd() > 0) {
				values.put("pay_passwd", UserInfo.getPayPasswd());
			}
			//用户类型
			if (UserInfo.getUserType() >= 0) {
				values.put("user_type", UserInfo.getUserType());
			}
			//诚信度
			if (UserInfo.getCreditRate() > 0) {
				values.put("credit_rate", UserInfo.getCreditRate());
			}
			//等级
			if (UserInfo.getGrade() > 0) {
				values.put("grade", UserInfo.getGrade());
			}
			//昵称
			if (!UserInfo.getNickName().isEmpty()) {
				values.put("nick_name", UserInfo.getNickName());
			}
			//头像地址
			if (!UserInfo.getHead().isEmpty()) {
				values.put("head", UserInfo.getHead());
			}
			//性别
			if (UserInfo.getGender() >= 0) {
				values.put("gender", UserInfo.getGender());
			}
			//年龄
			if (UserInfo.getAge() > 0) {
				values.put("age", UserInfo.getAge());
			}
			//行业
			if (UserInfo.getIndustry() >= 0) {
				values.put("industry", UserInfo.getIndustry());
			}
			//职业
			if (!UserInfo.getCareer().isEmpty()) {
				values.put("career", UserInfo.getCareer());
			}
			//签名
			if (!UserInfo.getSignature().isEmpty()) {
				values.put("signature", UserInfo.getSignature());
			}
			//身份
			if (UserInfo.getIdentify() >= 0) {
				values.put("identify", UserInfo.getIdentify());
			}
			//身份认证状态，0：审核中，1：通过，2：不通过
			if (UserInfo.getCertificationStatus() >= 0) {
				values.put("certification_status", UserInfo.getCertificationStatus());
			}
			//身份认证名字
			if (!UserInfo.getCertificationName().isEmpty()) {
				values.put("certification_name", UserInfo.getCertificationName());
			}
			//身份认证身份证号
			if (!UserInfo.getCertificationId().isEmpty()) {
				values.put("certification_id", UserInfo.getCertificationId());
			}
			//取消直播场次
			if (UserInfo.getCancelCnt() > 0) {
				values.put("cancel_cnt", UserInfo.getCancelCnt());
			}
			//总任务数
			if (UserInfo.getTotalSend() > 0) {
				values.put("total_send", UserInfo.getTotalSend());
			}
			//总承接数
			if (UserInfo.getTotalGrab() > 0) {
				values.put("total_grab", UserInfo.getTotalGrab());
			}
			//总取消数
			if (UserInfo.getTotalCancel() > 0) {
				values.put("total_cancel", UserInfo.getTotalCancel());
			}
			//待付款
			if (UserInfo.getOrderNotPay() > 0) {
				values.put("order_not_pay", UserInfo.getOrderNotPay());
			}
			// The where clause uses the userId read before the checks, so the row updated is the
			// one queryUser found.
			count = resolver.update(UsersColumns.CONTENT_URI, values,
				"user_id = ?",
				new String[] {String.valueOf(userId)});
		} else {
			// No row exists, so every column is inserted, including the unset values that the
			// update path would have skipped.
			insertUser(info);
		}
		return count;
	}
	
	/**
	 * 数据库查询用户
	 * @param userId 小于0时返回null
	 * <p>注意：取出末尾及时关闭cursor
	 */
	public final UserInfo queryUser(int userId, boolean isCertChanged) {
		// UserInfo's setters are static, so every value read below lands in the shared instance.
		// The returned object only signals that a row was found, and its own fields keep their
		// defaults.
		UserInfo info = null;
		Cursor cursor = null;
		// A negative id skips the query and returns null, while 0 is still queried.
		if (userId >= 0) {
			try {
				cursor = resolver.query(UsersColumns.CONTENT_URI, null,
						"user_id = ?",
						new String[] {String.valueOf(userId)}, null);
				// Returning here still runs the finally block, so the cursor gets closed. No row
				// for the id gives null.
				if (cursor == null || !cursor.moveToFirst()) {
					return null;
				}
				info = new UserInfo();
				int index = cursor.getColumnIndex("user_id");
				// Each column is copied only if the result contains it (index not -1) and it is
				// not SQL NULL. Otherwise the shared instance keeps its current value for that
				// field.
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setUserId(cursor.getInt(index));
				}
				// With isCertChanged false only user_id is loaded, which is all updateUser's
				// existence check uses.
				if (isCertChanged == false) {
					return info;
				}
				index = cursor.getColumnIndex("phone_num");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setPhoneNum(cursor.getString(index));
				}
				index = cursor.getColumnIndex("pass_wd");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setPassWd(cursor.getString(index));
				}
				index = cursor.getColumnIndex("pay_passwd");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setPayPasswd(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("nick_name");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setNickName(cursor.getString(index));
				}
				index = cursor.getColumnIndex("user_type");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setUserType(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("credit_rate");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setCreditRate(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("grade");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setGrade(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("head");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setHead(cursor.getString(index));
				}
				index = cursor.getColumnIndex("gender");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setGender(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("age");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setAge(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("industry");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setIndustry(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("career");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setCareer(cursor.getString(index));
				}
				index = cursor.getColumnIndex("signature");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setSignature(cursor.getString(index));
				}
				index = cursor.getColumnIndex("identify");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setIdentify(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("certification_status");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setCertificationStatus(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("certification_name");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setCertificationName(cursor.getString(index));
				}
				index = cursor.getColumnIndex("certification_id");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setCertificationId(cursor.getString(index));
				}
				index = cursor.getColumnIndex("cancel_cnt");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setCancelCnt(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("total_cancel");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setTotalCancel(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("total_grab");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setTotalGrab(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("total_send");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setTotalSend(cursor.getInt(index));
				}
				index = cursor.getColumnIndex("order_not_pay");
				if (index != -1 && !cursor.isNull(index)) {
					UserInfo.setOrderNotPay(cursor.getInt(index));
				}
			} finally {
				// Close errors are printed and swallowed so they cannot replace the value already
				// being returned from the try.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return info;
	}
}
