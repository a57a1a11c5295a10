/*
 * Holds one row of an investment listing as plain strings, with no parsing or checks on any value.
 * Callers fill it through the six-argument constructor or through the setters, and read it back
 * through the getters.
 */
package com.example.Entity;

/**
 * 理财列表实体类
 */
public class LiCailbIEntity {
	private String name;
	private String scale;
	private String id;
	private String apr;
	private String time_limit;
	private String account;
	private String time_limit_day;
	private String borrow_style;
	/**
	 * time_limit_day, borrow_style and isday are set only through their setters, because the
	 * six-argument constructor never touches them.
	 */
	private String isday;
	
	
	public String getBorrow_style() {
		return borrow_style;
	}

	public void setBorrow_style(String borrow_style) {
		this.borrow_style = borrow_style;
	}

	public String getIsday() {
		return isday;
	}

	public String getTime_limit_day() {
		return time_limit_day;
	}

	public void setTime_limit_day(String time_limit_day) {
		this.time_limit_day = time_limit_day;
	}

	public void setIsday(String isday) {
		this.isday = isday;
	}

	public String getName() {
		return name;
	}

	/**
	 * Leaves every field null, so a row built this way reads back null until each setter is
	 * called.
	 */
	public LiCailbIEntity() {
		
	}
	
	
	public LiCailbIEntity(String name, String scale, String id, String apr,
			String time_limit, String account) {
		this.name = name;
		this.scale = scale;
		this.id = id;
		this.apr = apr;
		this.time_limit = time_limit;
		this.account = account;
	}

	
	

	public void setName(String name) {
		this.name = name;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "LiCailbIEntity [name=" + name + ", scale=" + scale + ", id="
				+ id + ", apr=" + apr + ", time_limit=" + time_limit
				+ ", account=" + account + "]";
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
}
