/*
 * Reports an exchanged purchase to the server through notifyProm, sending the login name, custom
 * data, server, role, propId and prom token. It then consumes the order on codes 0 and 2.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.api.ApiClient;
import com.zz.sdk2.api.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class PropRequestThread extends Thread {
	final BillingManager manager;
	final String customData;
	final String serverName;
	final String roleName;

	PropRequestThread(BillingManager manager, String customData,
			String serverName, String roleName) {
		super();
		this.manager = manager;
		this.customData = customData;
		this.serverName = serverName;
		this.roleName = roleName;
	}

	@Override
	public void run() {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("loginName", manager.loginName));
		list.add(new BasicNameValuePair("selfDefine", customData));
		list.add(new BasicNameValuePair("gameServerName", serverName));
		list.add(new BasicNameValuePair("roleName", roleName));
		list.add(new BasicNameValuePair("propId", manager.getPropId()));
		list.add(new BasicNameValuePair("prom_token", manager.promToken));
		// Skipped unless an exchange has stored a promToken with its purchase data; in that case
		// the list built above is discarded.
		if (manager.promToken == null
				|| !manager.orderTokens.containsKey(manager.promToken)) {
			return;
		}
		AuthResult authResult = ApiClient.getInstance(
				manager.context).notifyProm(list);
		// Posted before the switch, so the listener gets every code, failures included, on the
		// handler's thread.
		manager.handler.post(new ResultNotifier(this, authResult));
		switch (authResult.getCode()) {
		case -1:
			Logger.debug("签名错误");
			break;
		case 0:
			Logger.debug("兑换成功");
			manager.consumeOrder();
			break;
		case 1:
			Logger.debug("无效道具");
			break;
		case 2:
			Logger.debug("交易无效");
			manager.consumeOrder();
			break;
		default:
			Logger.debug("网络访问失败");
		}
	}

}
