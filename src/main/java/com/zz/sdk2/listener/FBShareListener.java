package com.zz.sdk2.listener;

/**
 * Receives a single success or failure flag for a share attempt, with no further detail.
 */
public interface FBShareListener {
	/**
	 * 分享结果
	 * @param isShareSuccess true-分享成功；false-分享失败
	 */
	void onShareCallBack(boolean isShareSuccess);
}
