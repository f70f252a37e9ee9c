/*
 * An account reply with its own three status messages (success, failure, user name already
 * exists), handed to lookupMessage.
 */
package com.zz.sdk2.model;

public class UserResult extends AccountResponse {

	final String[] statusMessages = { "成功", "失败", "用户名已经存在" };

	@Override
	protected String getStatusMessage(Integer status) {
		return lookupMessage(statusMessages, "未知错误", 0, status);
	}
}
