/*
 * Declares four no-argument callback methods that an implementing class must supply.
 */
package com.example.callback;

public interface FragmentCallBack {

	void HuiyuanCallback();
	void ToubiaoCallback();
	void SetCallback();
	void LogOutCallback();
}
