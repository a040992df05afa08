/*
 * Payment result codes, each a distinct power of two from 1 to 256, so any set of them can be
 * OR-ed into one int and told apart; for example, SUCCESS with BUYED gives 17.
 */
package com.telrelix.PaymentSdkV2.common;

public class PaymentResultCode {
	//支付成功
	public static final int			PAYMENT_SUCCESS		=	1;
	//支付失败
	public static final int			PAYMENT_FAILED		=	2;
	//购买取消
	public static final int			PAYMENT_USR_CANCEL	=	4;
	//不支持该方法
	public static final int			PAYMENT_NOT_SUPPORT	=	8;
	//已经购买
	public static final int			PAYMENT_BUYED		=	16;
	//可以支付
	public static final int			PAYMENT_SUPPORT		=	32;
	//内部错误
	public static final int			PAYMENT_INNER_ERR	=	64;
	//中国移动以外的电话
	public static final int			PAYMENT_NOT_CMCC	=	256;
	//恢复购买成功
	public static final int			PAYMENT_RESTORE_OK	=	128;
	
}
