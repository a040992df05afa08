/*
 * Callback through which a payment channel reports a result code, payment type and parameter list.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import java.util.ArrayList;

public interface PaymentInnerCb {

	/**
	 * 1、整个付费的流程，付费对象初始化完成事件
	 * 2、商品一次性付费成功，付费失败，回调的通知
	 * @param result 付费对象初始化后，一次性付费成功，失败应返回的结果
     */
	void InnerResult(int result,int payType,ArrayList<String> paramList);
}
