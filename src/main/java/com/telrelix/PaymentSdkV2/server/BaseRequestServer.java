/*
 * Adds URL and body hooks that subclasses' send methods combine.
 */
package com.telrelix.PaymentSdkV2.server;

/**
 * 请求服务器的基类
 * 
 */
public abstract class BaseRequestServer implements RequestServerInterface {
	protected abstract String getRequestUrl();

	protected abstract String getRequestData();
}
