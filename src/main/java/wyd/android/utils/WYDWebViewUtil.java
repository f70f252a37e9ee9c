package wyd.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import wyd.android.ui.WYDWebView;

/**
 * Dialog over the game holding a WebView and a close button, for WYDWebView. A url without a
 * scheme names a file in the APK assets. It tells the game when the page fails to load and when
 * the dialog closes.
 */
public class WYDWebViewUtil extends Dialog
{
	private String m_url;
	private WebView m_webView;

	public WYDWebViewUtil(Activity activity, String url)
	{
		// The translucent theme with no title lets the game show around the page.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		m_url = url;
		// This fires on the close button and on back, since cancel dismisses. hide() does not fire
		// it.
		setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				WYDWebView.didCloseWebView();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(getContext());
		m_webView = new WebView(getContext());
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.setWebViewClient(new WebViewClient()
		{
			// links open in this same view
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}

			// The error text goes to the game as it comes.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				WYDWebView.didFailLoadWebWithErrorMessage(description);
			}
		});
		layout.addView(m_webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Button closeButton = new Button(getContext());
		closeButton.setText("Close");
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				dismiss();
			}
		});
		// The button is added after the WebView, so it draws over the page's top right corner.
		layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
		m_webView.loadUrl(m_url.contains("://") ? m_url : "file:///android_asset/" + m_url);
	}

	/**
	 * Hides the dialog without closing it, or shows it again.
	 */
	public void setVisibility(boolean visible)
	{
		if (visible)
		{
			show();
		}
		else
		{
			// The page and its state stay loaded, and the game is not told of a close.
			hide();
		}
	}
}
