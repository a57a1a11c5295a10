/*
 * Wraps the private SharedPreferences file named "User" to store, read and wipe string values;
 * every method opens that same file through the Context given at construction.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 保存用户数据的自定义类 
 */
public class ShareUtils {
	private Context ctx;

	public ShareUtils(Context ctx) {
		super();
		this.ctx = ctx;
	}

	/*
	 * 此方法用于存储字符串
	 */
	public void addShared(String k, String v) {
		SharedPreferences shared = ctx.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putString(k, v);
		// commit writes synchronously, and its boolean result is ignored.
		edit.commit();
	}

	/*
	 * 此方法用于获取字符串
	 */
	public String getShared(String k) {
		SharedPreferences shared = ctx.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		return shared.getString(k, "-1");// 如果取不到值 就返回-1
	}

	/*
	 * 此方法用于清楚数据 清楚了之前保存在sp中的key_value值 基本用于退出登录
	 */
	public void clearShared() {
		SharedPreferences shared = ctx.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		// Removes every key in "User", including user_id, so later reads of those keys give "-1".
		edit.clear();
		edit.commit();
	}
}
