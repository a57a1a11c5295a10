package com.example.utils;

import com.example.Entity.LiCailbIEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicailbJson {
	/**
	 * Maps each object in the "info" array to an entity, in array order. Fields that are absent
	 * become empty strings through optString. A reply without an "info" array gives an empty list.
	 * Returns null, not an empty list, when result is not valid JSON.
	 */
	public List<LiCailbIEntity> getList(String result) {
		LiCailbIEntity info;
		List<LiCailbIEntity> list = new ArrayList<LiCailbIEntity>();
		try {
			JSONObject obj = new JSONObject(result);
			JSONArray ja = obj.optJSONArray("info");
			if (ja == null) {
				return list;
			}
			for (int i = 0; i < ja.length(); i++) {
				JSONObject obj1 = (JSONObject) ja.opt(i);
				info = new LiCailbIEntity();
				info.setId(obj1.optString("id"));
				info.setAccount(obj1.optString("account_yes"));
				info.setApr(obj1.optString("apr")); 
				info.setName(obj1.optString("name"));
				info.setIsday(obj1.optString("isday"));
				info.setTime_limit_day(obj1.optString("time_limit_day"));
				info.setScale(obj1.optString("scale"));
				info.setTime_limit(obj1.optString("time_limit"));
				info.setBorrow_style(obj1.optString("borrow_style"));
				list.add(info);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
