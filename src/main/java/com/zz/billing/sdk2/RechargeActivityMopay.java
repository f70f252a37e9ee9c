/*
 * Runs a Mopay purchase from a single button and returns the outcome to the caller. onCreate
 * parses a PaymentConfig from JSON stored under the config's class-name key and takes its payload
 * as the purchase; it builds the screen even if parsing fails. launchPayment starts the purchase
 * only when both the purchase and the button exist. The Mopay base class calls paymentInprogress
 * and paymentResult; the latter stores a serialized PaymentRecord under its class-name key, sets
 * the result and finishes.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mopay.android.api.IMopayInprogress;
import com.mopay.android.api.IMopayPurchase;
import com.mopay.android.api.IMopayResult;
import com.mopay.android.api.MopayActivity;
import com.mopay.android.api.impl.MopayStatus;

import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.MopayHelper.PaymentConfig;
import com.zz.sdk2.api.MopayHelper.PaymentRecord;
import com.zz.sdk2.api.PrefsUtil;

import org.json.JSONObject;

/**
 * mopay SDK
 */
public class RechargeActivityMopay extends MopayActivity {
	private PaymentConfig mopayParams;
	private Button payButton;
	/**
	 * Stays null when the params are missing or invalid.
	 */
	IMopayPurchase purchase = null;

	private View buildView(Context context) {
		FrameLayout layout = new FrameLayout(context);
		Button btn = new Button(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		params.setMargins(24, 24, 24, 24);

		layout.addView(btn, params);
		btn.setText("Start Mopay");
		btn.setOnClickListener(new MopayClickListener(this));
		payButton = btn;
		setContentView(layout);
		return layout;
	}

	void launchPayment(IMopayPurchase purchase) {
		try {

			// payButton is non-null once buildView has run, so this mainly skips a purchase that
			// failed to parse.
			if (purchase != null && payButton != null)
				startPayment(purchase);
		} catch (Exception e) {
			e.printStackTrace();
			PrefsUtil.showMessage(getBaseContext(), "failed!");

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		try {

			PaymentConfig initParams = new PaymentConfig();
			String extraValue = getIntent().getStringExtra(initParams.getClassName());
			initParams.fromJson(new JSONObject(extraValue));
			mopayParams = initParams;

			// A payload of another type throws ClassCastException, which the catch below swallows.
			purchase = (IMopayPurchase) mopayParams.getPayload();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is outside the try, so the button appears even when the params could not be read.
		buildView(getBaseContext());

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void paymentInprogress(IMopayInprogress inprogress) {

		String inappPurchaseId = inprogress.getInappPurchaseId();
		String myId = inprogress.getMyId();
		String externalUid = inprogress.getExternalUid();
		String productName = inprogress.getProductname();
		String serviceName = inprogress.getServicename();
		Long reportingId = inprogress.getReportingId();

		// Setting RESULT_CANCELED with no data means that if the activity closes before
		// paymentResult arrives, the caller sees a plain cancel.
		setResult(RESULT_CANCELED, null);

		Logger.log("mopay status:paymentInprogress" + "inappPurchaseId:" + inappPurchaseId + "myId:"
				+ myId + "externuId:" + externalUid + "productName:" + productName
				+ "serviceName:" + serviceName + "reportingId:" + reportingId);
	}

	@Override
	public void paymentResult(IMopayResult result) {
		Logger.log("Received payment result: " + result);

		MopayStatus status = result.getStatus();
		PaymentRecord mopayRecord = new PaymentRecord(result);
		Intent intent = new Intent();
		intent.putExtra(mopayRecord.getClassName(), mopayRecord.toJsonString());
		// A success returns RESULT_OK with the record and an error returns RESULT_CANCELED with
		// the record; any other status returns RESULT_CANCELED with no data.
		if (MopayStatus.SUCCESS.equals(status)) {
			setResult(RESULT_OK, intent);
		} else if (MopayStatus.ERROR.equals(status)) {
			setResult(RESULT_CANCELED, intent);
		} else {
			setResult(RESULT_CANCELED, null);
		}
		finish();

	}

}
