/*
 * Contract for objects that fetch a server reply by GET or POST.
 */
package com.telrelix.PaymentSdkV2.server;

/**
 * 统一定义请求服务器接口的方式，包括 sendGetToServer 请求服务器
 * 
 */
public interface RequestServerInterface {

	public String sendGetToServer();

	public String sendPostToServer();
}
