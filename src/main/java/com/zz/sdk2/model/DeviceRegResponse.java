package com.zz.sdk2.model;

/**
 * Status codes index statusMessages from 0; anything outside the table reads as the unknown-error
 * text.
 */
public class DeviceRegResponse extends AuthResult {

	protected static final String[] statusMessages = { "成功", "失败", "设备号已经存在" };

	@Override
	protected String getStatusMessage(Integer status) {
		return lookupMessage(statusMessages, "未知错误", 0, status);
	}

	/** 2 (the device is already registered) counts as done too. */
	@Override
	public boolean isValid() {
		return hasResponse() && (getCode() == 0 || getCode() == 2);
	}

}
