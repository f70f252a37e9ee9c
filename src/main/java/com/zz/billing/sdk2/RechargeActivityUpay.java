/*
 * Runs one Upay payment. onCreate builds a frame holding a hidden, disabled start button and a
 * progress spinner, copies four string extras from the launching intent into payParams, and
 * initializes the Upay SDK with the first two. startPayment later fetches the SDK instance by the
 * same app key and pays with the third and fourth values, and onDestroy exits that instance.
 * payParams is positional, so slot 0 app key, 1 secret, 2 good key and 3 extra must stay in that
 * order for every reader.
 */
package com.zz.billing.sdk2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.upay.billing.sdk.Upay;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivityUpay extends Activity{
	private Upay upay;
	/**
	 * Raw list filled by readPayParams; every reader casts its slot to String.
	 */
	private List payParams ;
	Button startButton;
	ProgressBar progressBar;
	
	private View createContentView(Context context){
		FrameLayout frame = new FrameLayout(context);
		startButton = new Button(context);
		// Margins are raw pixels, not dp.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
		lp.setMargins(24,24,24,24);
		frame.addView(startButton,lp);
		startButton.setText("Start Upay");
		startButton.setVisibility(View.GONE);
		startButton.setEnabled(false);
		startButton.setOnClickListener(startClickListener);
		// Added after the button, so it draws above it.
		progressBar = new ProgressBar(context);
		frame.addView(progressBar);
		setContentView(frame);
		return frame;
	}
	
	public View.OnClickListener startClickListener = new UpayClickListener(this);
	final void startPayment(){
		Upay instance = Upay.getInstance((String) payParams.get(0));
		Log.i("good_key=",(String) payParams.get(2));
		instance.pay(this, (String) payParams.get(2), (String) payParams.get(3), new UpayPaymentCallback(this));
	}

	private void readPayParams(Intent intent) {
		Log.i("RechargeActivityUpay",intent.getStringExtra("appkey"));
		payParams.add(intent.getStringExtra("appkey") != null ? getIntent()
				.getStringExtra("appkey") : null);
		payParams.add(intent.getStringExtra("appSecret") != null ? getIntent()
				.getStringExtra("appSecret") : null);
		payParams.add(intent.getStringExtra("good_key") != null ? getIntent()
				.getStringExtra("good_key") : null);
		payParams.add(intent.getStringExtra("extra") != null ? getIntent()
				.getStringExtra("extra") : null);

	}
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Runs before payParams exists, which works because createContentView touches no payment
	    // state and sets the content view itself.
	    createContentView(getBaseContext());
	    payParams = new ArrayList();
	    readPayParams(getIntent());
		upay = Upay.initInstance(this, (String) payParams.get(0),
				(String) payParams.get(1), new UpayInitCallbackImpl(this));

	}
	
	@Override  
	protected void onDestroy() {  
	    super.onDestroy();  
	   Upay.getInstance((String) payParams.get(0)).exit();
	   payParams = null;
	   
	}  

}
