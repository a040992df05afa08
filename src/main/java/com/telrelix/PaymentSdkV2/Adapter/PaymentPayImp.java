/*
 * Base class for a payment line: initPay registers the inner result callback, Pay starts a
 * payment, and the remaining methods follow the lifecycle.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;

/**
 * 付费线的抽象类，每条付费线一个实现
 */
public abstract class PaymentPayImp {

	/**
	 * 初始化付费线
	 * @param result 付费结果的内部回调
	 */
	public abstract boolean initPay(Activity activity, String appId, String appKey, PaymentInnerCb result);

	/**
	 * 付费，参数由各付费线自己定义
	 */
	public abstract void Pay(Activity activity, Object... objects);

	public abstract void Final();

	public abstract void doStart();

	public abstract void doStop();

	public abstract void doDestroy();
}
