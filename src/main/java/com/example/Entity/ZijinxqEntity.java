/*
 * Plain holder for one fund log entry, a remark and an amount, both kept as the strings they were
 * given.
 */
package com.example.Entity;

/**
 * 资金详情实体类
 */
public class ZijinxqEntity {
	private String remark;
	private String money;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
