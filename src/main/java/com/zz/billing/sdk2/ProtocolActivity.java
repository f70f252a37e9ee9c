/*
 * Shows the user agreement as plain text inside a non-cancellable dialog, read line by line from a
 * raw resource. onCreate must call showProtocolDialog before setupViews, because the dialog's
 * content view is set there and setupViews looks up its views inside the dialog. The dialog's web
 * view is hidden, and its return control finishes the activity.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zz.sdk2.api.ApiConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

	private Dialog protocolDialog;
	private WebView protocolWebView;
	private String agreementUrl = ApiConfig.Endpoint.USER_AGREEMENT.getUrl();

	// protocol pop
	private void showProtocolDialog() {
		protocolDialog = new Dialog(this);
		protocolDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		protocolDialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
		protocolDialog.show();
		addDialog(protocolDialog);
		protocolDialog.setContentView(R.layout.com_zzsdk2_dialog_protocol);

		protocolDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Back presses and outside touches do not dismiss the dialog; key events go to
		// ProtocolKeyListener instead.
		protocolDialog.setCancelable(false);
		protocolDialog.setOnKeyListener(new ProtocolKeyListener(this));
	}

	private void setupViews() {
		// These lookups return null unless showProtocolDialog has already set the dialog's content
		// view.
		protocolWebView = (WebView) protocolDialog.findViewById(R.id.jar_dialog_protocol_wb);
		protocolDialog.findViewById(R.id.jar_dialog_protocol_fl_return).setOnClickListener(this);
		protocolWebView.setVisibility(View.GONE);
		TextView textView = (TextView) protocolDialog.findViewById(R.id.jar_dialog_protocol_tv);
		textView.setText(readProtocolText());
	}

	/**
	 * Every line gets a "\n" appended, so the text keeps a trailing newline and "\r\n" endings
	 * become "\n": lines "a" and "b" give "a\nb\n". The platform default charset is used, and a
	 * read error yields empty text.
	 */
	private CharSequence readProtocolText() {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		Resources res = getResources();
		try {
			inputStream = res.openRawResource(R.raw.protocol);
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Each stream is closed in its own try, so a failing close does not stop the others
			// from being closed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the return control finishes the activity; clicks on views without an id are
		// ignored.
		if (id != View.NO_ID && id == R.id.jar_dialog_protocol_fl_return) {
			finish();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProtocolDialog();
		setupViews();
	}

}
