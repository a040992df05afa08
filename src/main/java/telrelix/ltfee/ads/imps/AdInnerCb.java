package telrelix.ltfee.ads.imps;

import java.util.ArrayList;

public interface AdInnerCb {
	/**
	 * 广告回调函数，一般用于初始化时请求了网络服务器，处理需要放回的数据。
	 * 以及doFree的时候
	 * @param flag 结果标识，见AdResultCode
	 * @param data 回调的数据，adid及附加信息
	 */
	public void InnerResult(int flag,ArrayList<String> data);
}
