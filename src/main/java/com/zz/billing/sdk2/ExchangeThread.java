/*
 * Sends one owned purchase's data and signature, with the login name, to the server's getPromOrder
 * and acts on the returned code. Code 0 records propId and promToken on the manager, tells the
 * listener, and maps the token to this purchase data. Codes 1 and 2 consume the purchase. Any
 * other code is only logged.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.model.PromResponse;
import com.zz.sdk2.api.ApiClient;
import com.zz.sdk2.api.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class ExchangeThread extends Thread {
	final BillingManager manager;
	final String purchaseData;
	final String signature;

	ExchangeThread(BillingManager manager, String purchaseData,
			String signature) {
		super();
		this.manager = manager;
		this.purchaseData = purchaseData;
		this.signature = signature;
	}

	@Override
	public void run() {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("loginName", manager.loginName));
		list.add(new BasicNameValuePair("p_data", purchaseData));
		list.add(new BasicNameValuePair("p_sign", signature));
		PromResponse response = ApiClient.getInstance(manager.context)
				.getPromOrder(list);
		switch (response.getCode()) {
		case -1:
			Logger.debug("签名错误");
			break;
		case 0:
			Logger.debug("获取propId成功");
			manager.setPropId(response.propId);
			// promBegin runs on this worker thread, before promToken is updated.
			manager.promListener.promBegin(response.propId);
			manager.promToken = response.promToken;
			manager.orderTokens.put(manager.promToken, purchaseData);
			break;
		case 1:
			Logger.debug("已经兑换过");
			manager.consumePurchase(purchaseData);
			break;
		case 2:
			Logger.debug("交易无效");
			manager.consumePurchase(purchaseData);
			break;
		case 3:
			Logger.debug("无配置，暂时不能兑换");
			break;
		default:
			Logger.debug("网络访问失败");
			break;
		}
	}

}
