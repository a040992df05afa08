/*
 * Integer result flags passed as the first argument of AdInnerCb.InnerResult.
 */
package telrelix.ltfee.ads.imps;

/**
 * Values overlap: SUCCESS, CAN_REWARD and PLAY_COMPLETE are 3; FAIL and PLAY_FAIL are 0; CANCEL,
 * NO_VIDEOS and RUNNING are -1. A flag is read by the context of its sender.
 */
public class AdResultCode {

	/** 添加视频开始播放标识 */
	public static final int VIDEO_START = 1;
	/** 添加视频关闭标识 */
	public static final int VIDEO_CLOSE = 2;
	/** 添加成功标识 */
	public static final int SUCCESS = 3;

	/** 添加是否还有广告视频标识 */
	public static final int CAN_REWARD = 3;
	/** 添加无广告视频标识 */
	public static final int NO_VIDEOS = -1;

	/** 播放完成 */
	public static final int PLAY_COMPLETE = 3;
	/** 播放失败 */
	public static final int PLAY_FAIL = 0;

	/** 请求失败，包括服务器返回异常，连接被拒绝等 */
	public static final int FAIL = 0;

	/** 已取消，包括关闭广告界面，或者主动点击取消按钮 */
	public static final int CANCEL = -1;

	/** 正在处理 */
	public static final int RUNNING = -1;

}
