package com.share.net;

/**
 * 请求结果状态
 */
public enum ResultState {
	/**
	 * 网络故障
	 */
	STATE_NETERROR,
	/**
	 * 完成
	 */
	STATE_COMPLETED,
	/**
	 * 连接故障
	 */
	STATE_CONNECTERROR,
	/**
	 * 失败
	 */
	STATE_FAILED,
}
