/*
 * Shows a web page, either a URL or an HTML file from the app's assets, in a centred frame over a
 * Cocos2dx activity, with an optional image close button at its top right corner. The public
 * static methods work out the layout on the calling thread and then send a message to the Handler
 * created in setActivity, which builds, attaches, shows or removes the views. All state is held in
 * static fields shared by the handler, the WebView callbacks, a timeout Timer and the close
 * button. Page finish, timeout and close-button clicks are reported to native code through events
 * queued on the GL surface thread.
 */
package wyd.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class WZWebView
{
 	/**
 	 * Null when no page is shown; initWebView builds a new one for each load, and removeWebView
 	 * destroys it.
 	 */
 	static WebView          m_webView;           //webview
    static Activity         m_activity;          //activity
 	/**
 	 * Created in setActivity; every open, close and visibility change is sent through it as a
 	 * message.
 	 */
 	static Handler          m_handler;           //handler
 	/**
 	 * Shared by onPageStarted, onPageFinished, the timeout task and MSG_CLOSE; null when no
 	 * timeout is pending.
 	 */
 	static Timer            m_timer;             //time out timer 
 	private static RelativeLayout m_webLayout;   //web layout
 	private static int      m_closeBtnWidth;     //close button width
 	private static int      m_closeBtnHeight;    //close button height
 	/**
 	 * Sized to the web area plus the button size, with margins that centre it on the screen; its
 	 * width and height are also used as the WebView's size.
 	 */
 	private static FrameLayout.LayoutParams m_layoutParams;    //web param
 	private static RelativeLayout.LayoutParams m_webLayoutParams; //web layout param
 	private static ImageButton m_closeButton;    //close button
 	/**
 	 * Asset path of the close image; null or empty means no close button is built.
 	 */
 	private static String   m_closeImage = null; //close button name
 	private static boolean  m_pageIsFit;         //scale page to fit flag
 	/**
 	 * Root view added to the activity's content; holds m_webLayout and, on top, the close button.
 	 */
 	private static RelativeLayout m_outerLayout;
    private static ProgressDialog m_progressDialog; // 等待框

 	/**
 	 * Must run before any other entry point, since it creates the handler and both layouts that
 	 * they use. The no-argument Handler binds to the looper of the calling thread, so every
 	 * message below is handled on that thread. A second call replaces the layouts and the handler.
 	 */
 	public static void setActivity(Activity activity)
 	{
 		m_activity = activity;
 		m_pageIsFit = false;
 		m_outerLayout = new RelativeLayout(m_activity);
 		m_webLayout = new RelativeLayout(m_activity);
 		
 		m_handler = new Handler()
     	{
     		public void handleMessage(Message msg)
     		{
     			switch (msg.what) 
     			{
 				// Builds a fresh WebView, attaches the layouts, shows the progress dialog and
 				// loads the URL passed in msg.obj.
 				case MSG_LOAD_URL :       //load url
 					{
 						initWebView();
 						removeCloseButton();
 						initCloseButton(m_closeImage);
 						
 						if (m_webLayout.getParent()!=null) 
 						{
       	                     ((ViewGroup) m_webLayout.getParent()).removeView(m_webLayout);
 					    }
 						// m_webLayout is detached from any old parent first, because addView throws if
 						// the child already has a parent. m_outerLayout is detached the same way before
 						// addContentView.
 						m_outerLayout.addView(m_webLayout); 
 						if (m_outerLayout.getParent()!=null) 
 						{
       	                   ((ViewGroup) m_outerLayout.getParent()).removeView(m_outerLayout);
 					    }
 						
     					// The outer layout is laid over the existing content, and m_layoutParams
     					// gives its centred position and size.
     					m_activity.addContentView(m_outerLayout, m_layoutParams);
     					
     					// The close button is rebuilt after addContentView; it is added to
     					// m_outerLayout, so it sits over the top right corner of the web area.
     					removeCloseButton();
 						initCloseButton(m_closeImage);
 						System.out.printf("m_layoutParams.y=%d \n", m_layoutParams.topMargin);
 						
 						showProgressDialog();
     					// Loading fires onPageStarted, which arms the timeout.
     					m_webView.loadUrl((String)msg.obj);
 					}
 					break;
 				// Same steps as MSG_LOAD_URL, but msg.obj names an asset whose text is loaded as
 				// HTML.
 				case MSG_LOAD_DATA :      //load local file
 					{
 						initWebView();
 						removeCloseButton();
 						initCloseButton(m_closeImage);
 						String content = getFileContent((String)msg.obj);
 						System.out.printf("java: content=%s \n", content);
 						
 						if (m_webLayout.getParent()!=null) 
 						{
       	                     ((ViewGroup) m_webLayout.getParent()).removeView(m_webLayout);
 					    }
 						m_outerLayout.addView(m_webLayout); 
 						if (m_outerLayout.getParent()!=null) 
 						{
       	                   ((ViewGroup) m_outerLayout.getParent()).removeView(m_outerLayout);
 					    }
 						
     					m_activity.addContentView(m_outerLayout, m_layoutParams);
     					
     					removeCloseButton();
 						initCloseButton(m_closeImage);
 						
 						showProgressDialog();
 						System.out.printf("m_layoutParams.y=%d \n", m_layoutParams.topMargin);
 						// An asset that opens but is empty gives an empty string. In that case the
 						// WebView is removed, while the layouts and close button stay attached.
 						if (content.length() > 0)
 						{
 							m_webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
 						}
 						else
 						{
 							removeWebView();
 						}
 					}
 					break;	
 				// Re-attaches the existing layouts and rebuilds the close button, without creating
 				// a WebView or loading anything.
 				case MSG_ADD_TO_ACTIVITY :
 					{
 						if (m_webLayout.getParent()!=null) 
 						{
       	                     ((ViewGroup) m_webLayout.getParent()).removeView(m_webLayout);
 					    }
 						m_outerLayout.addView(m_webLayout); 
 						if (m_outerLayout.getParent()!=null) 
 						{
       	                   ((ViewGroup) m_outerLayout.getParent()).removeView(m_outerLayout);
 					    }
 					    m_activity.addContentView(m_outerLayout, m_layoutParams);
     						
     					removeCloseButton();
 						initCloseButton(m_closeImage);
 						System.out.printf("m_layoutParams.y=%d \n", m_layoutParams.topMargin);
 					}
 					break;
 				// Cancels any pending timeout, destroys the WebView, removes the button and
 				// dismisses the dialog. m_outerLayout and m_webLayout stay in the activity.
 				case MSG_CLOSE :         //close web
 					{
 						if (m_timer != null)
 						{
	 						m_timer.cancel();
	 						m_timer.purge();
	 						// A cancelled Timer cannot schedule again, so the field is cleared and
	 						// onPageStarted creates a new one.
	 						m_timer = null;
 					    }
 						removeWebView();
 						removeCloseButton();
 						clossProgressDialog();
 					}
 					break;
 				case MSG_VISIBLE :   //set visible
 					{
 						// A Boolean built by setVisible and unboxed below.
 						Boolean visible = (Boolean)msg.obj;
 						if (m_webView != null)
 						{
 							if (visible)
 							{
 								System.out.println("webview set visible true");
 								m_webView.setVisibility(View.VISIBLE);		
 							}
 							else
 							{
 								System.out.println("webview set visible false"); 
 								// INVISIBLE hides the view but keeps its layout space, unlike
 								// GONE.
 								m_webView.setVisibility(View.INVISIBLE);
 							}
 						}
 						if (m_closeButton != null)
 						{
 							if (visible)
 							{
 								m_closeButton.setVisibility(View.VISIBLE);	
 							}
 							else
 							{
 								m_closeButton.setVisibility(View.INVISIBLE);
 							}
 						}
 						
 					}
 					break;
 				default:
 					break;
 				}
     		}
 		};
 	}
 	
 	/**
 	 * Only a WebView that still has a parent is destroyed and cleared; a detached one stays in
 	 * m_webView.
 	 */
 	private static void removeWebView()
 	{
 		// remove webview
 		if (m_webView != null)
	    {
	 		if (m_webView.getParent()!=null) 
	 		{
	 			((ViewGroup) m_webView.getParent()).removeView(m_webView);
	 			// The view is taken out of the hierarchy before destroy, and clearing the field
	 			// lets initWebView build a new view.
	 			m_webView.clearView();   
	 			m_webView.destroy();    
	 			m_webView = null;
	        }
	    }
 	}
 	
 	/**
 	 * Only an attached button is removed and cleared; a detached button object is kept and reused
 	 * by initCloseButton.
 	 */
 	private static void removeCloseButton()
 	{
 		// remove close button
 		if (m_closeButton != null && m_closeButton.getParent()!= null) 
 		{
 			((ViewGroup)m_closeButton.getParent()).removeView(m_closeButton);
 			m_closeButton.destroyDrawingCache();
 			m_closeButton = null;
        }
 	}
 	
 	@SuppressLint("SetJavaScriptEnabled")
	private static void initWebView()
 	{
 	    // remove
 		removeWebView();
 		
 		if (m_webView == null)
 		{
 			m_webView = new WebView(m_activity)
 			{
 				public boolean onKeyDown(int keyCode, KeyEvent event)
 			    {
 			        // The back key is consumed, so it neither goes back in the page history nor
 			        // reaches the activity.
 			        if(keyCode == KeyEvent.KEYCODE_BACK)
 			        {
 			            return true;
 			        }
 			        return super.onKeyDown(keyCode,event);
 			    }
 			};
 			
 			// Overview mode together with a wide viewport zooms a page out to fit the view's width
 			// when m_pageIsFit is set.
 			m_webView.getSettings().setLoadWithOverviewMode(m_pageIsFit);
 			m_webView.getSettings().setUseWideViewPort(m_pageIsFit);
 			m_webView.getSettings().setSupportZoom(true);
 			m_webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        	m_webView.getSettings().setJavaScriptEnabled(true);         
        	m_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
 			m_webView.setWebChromeClient(new WebChromeClient());
 			m_webView.setWebViewClient(new WebViewClient()
 			{
 				// Each link is loaded in this same view; returning true stops WebView from
 				// handling the URL itself.
 				public boolean shouldOverrideUrlLoading(WebView view, String url)
 				{
 					view.loadUrl(url);
 					return true;
 				}
 				
 				@Override
 				public void onPageStarted(WebView view, String url,Bitmap favicon)
 				{
 					super.onPageStarted(view, url, favicon);

 					// A running timer is reused, so each page start, including redirects,
 					// schedules one more timeout task on it.
 					if (m_timer == null)
 					{
		 				m_timer = new Timer();
 					}
 					TimerTask timeTask = new TimerTask()
 					{
 						@Override
 						public void run() 
 						{
 							// The task runs on the Timer's background thread; post moves the
 							// progress check to the view's UI thread.
 							m_webView.post(new Runnable() {
								
								@Override
								public void run() {
									// If the page is still under 100% after TIME_OUT_MS (120000
									// ms, two minutes), the view is closed and the native side is
									// told on the GL thread; a view closed meanwhile is left.
									if (m_webView != null && m_webView.getProgress() < 100)
			 						{
			 							System.out.print("java: webView load web timeout \n");
			 							// send close message
			 							Message msg = new Message();
			 							msg.what = MSG_CLOSE;
			 							m_handler.sendMessage(msg);
			 							
			 							// queueEvent runs the native callback on the GL render
			 							// thread rather than the UI thread.
			 							if (m_activity != null && m_activity instanceof Cocos2dxActivity)
			 							{
			 								Cocos2dxActivity activity = (Cocos2dxActivity)m_activity;
			 								activity.getGLSurfaceView().queueEvent(new Runnable() {
			 						            public void run() {
			 						            	didFailLoadWebWithErrorMessage("load page");
			 						            }
			 						        });
			 							}
			 							
			 							if (m_timer != null)
					 					{
					 						m_timer.cancel();
					 						m_timer.purge();
					 						m_timer = null;
					 					}
			 						}
								}
							});
 							
 						}
 					};
 					// Runs once, at the timeout; a finished page or a close cancels it earlier.
 					m_timer.schedule(timeTask, TIME_OUT_MS);
 				}
 				
 				@Override
 				public void onPageFinished(WebView view, String url)
 				{
 					super.onPageFinished(view, url);
                    // The dialog was shown by the load message; it is dismissed as soon as any
                    // page finishes.
                    clossProgressDialog();

 					if (m_activity != null && m_activity instanceof Cocos2dxActivity)
 					{
 						Cocos2dxActivity activity = (Cocos2dxActivity)m_activity;
 						activity.getGLSurfaceView().queueEvent(new Runnable() {
 				            public void run() {
 				            	didFinishLoadWeb();
 				            }
 				        });
 					}
 					
 					// Cancelling here drops every pending timeout task for this timer.
 					if (m_timer != null)
 					{
 						m_timer.cancel();
 						m_timer.purge();
 						m_timer = null;
 					}
 				}
 				
 			});
 			// m_webLayout is centred inside m_outerLayout, and its margins are 30% of the button
 			// size, leaving room for the button overlapping the corner.
 			m_webLayout.setLayoutParams(m_webLayoutParams);
 			
 			// add webview
 			RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(m_layoutParams.width, m_layoutParams.height);
 			webViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
 			webViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
 			m_webView.setLayoutParams(webViewLayoutParams);
 			if (m_webView.getParent()!=null) 
 			{
     			((ViewGroup) m_webView.getParent()).removeView(m_webView);
        	}
 			m_webLayout.addView(m_webView);
 		} 	
 	}
 	
 	/**
 	 * Example: on a 1280x720 screen, with a width of 800, a height of 480 and a 60x60 button, the
 	 * frame is 860x540. Its margins are left (1280-860)*0.5=210, top (720-540)*0.5=90, right
 	 * 1280-210-800=270 and bottom 720-90-480=150.
 	 */
 	private static void initFrameLayout(int x, int y, int width, int height, int btnWidth, int btnHeight)
 	{
 		m_closeBtnWidth = btnWidth;
 		m_closeBtnHeight = btnHeight;
 		// The FILL_PARENT sizes are replaced at once by the explicit width and height below.
 		m_layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
 		m_layoutParams.leftMargin = 0;
 		m_layoutParams.topMargin = 0;
 		m_layoutParams.width = m_closeBtnWidth + width;
 		m_layoutParams.height = m_closeBtnHeight + height;
 		
 		m_webLayoutParams = new RelativeLayout.LayoutParams(m_closeBtnWidth + width, m_closeBtnHeight + height);
 		m_webLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
 		m_webLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
 		
 		
 		m_activity.getResources().getConfiguration(); 
 		Display display = m_activity.getWindowManager().getDefaultDisplay(); 
 		int scrWidth = display.getWidth();  
 		int scrHeight = display.getHeight();  
 		
 		int w = 0;  
 		if ((scrWidth + 0 - width)>0)  
 			w = scrWidth + 0 - width;   
 		int h = 0;  
 		if ((scrHeight + 0 - height) > 0) 
 			h = scrHeight + 0 - height;   
 		
 		// The int cast truncates toward zero. A frame larger than the screen gives a negative
 		// margin.
 		int leftMargin = (int) ((scrWidth - (m_closeBtnWidth +width)) * 0.50);  
 		int topMargin = (int) ((scrHeight -  (m_closeBtnHeight +height)) * 0.50); 
 		int rightMargin = scrWidth - leftMargin - width;  
 		int bottomMargin = scrHeight - topMargin - height;   
 		m_layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
 		// Example: a 60-pixel button gives (int)(60*0.3)=18 on each side.
 		m_webLayoutParams.setMargins((int)(m_closeBtnWidth * 0.3), (int)(m_closeBtnHeight * 0.3), 
 				                  (int)(m_closeBtnWidth * 0.3), (int)(m_closeBtnHeight * 0.3));
 	}
 	
    
 	/**
 	 * Does nothing when no dialog is showing. Clearing the field makes a repeated call do nothing.
 	 */
 	public static void clossProgressDialog()
 	{
 		if (m_progressDialog != null)
 		{
 			m_progressDialog.dismiss();
 			m_progressDialog = null;
 		}
 	}
 	
 	/**
 	 * Replaces any dialog already showing. Touching outside it cancels it, and otherwise it lasts
 	 * until onPageFinished or MSG_CLOSE.
 	 */
 	public static void showProgressDialog()
 	{
 		clossProgressDialog();
 		m_progressDialog = new ProgressDialog(m_activity); 
 		m_progressDialog.setCanceledOnTouchOutside(true);
 		m_progressDialog.show();
 	}
 	
 	/**
 	 * Scales the image so it matches the button size, then multiplies by a screen factor. Example:
 	 * on a 320x240 screen, scaleX is 0.333 and scaleY is 0.375; the smaller value is raised to the
 	 * 0.5 floor, so a 60x60 button is drawn at 30x30. On a 960x640 screen the factor is 1.
 	 */
 	private static void initCloseButton(String imageName)
 	{
 		removeCloseButton();
 		if (imageName != null && imageName.length() > 0)
 		{
 			// strip a leading "assets/" folder
 			if (imageName.startsWith("assets/"))
 				imageName = imageName.substring(imageName.indexOf("/")+1);
 		   // add close button
 			if (m_closeButton == null)
 				m_closeButton = new ImageButton(m_activity);
 			AssetManager assets = m_activity.getAssets();
 			try
 			{
 				DisplayMetrics dm=new DisplayMetrics();
 				m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
 				// If the asset cannot be opened, the catch below runs, and the button object
 				// exists but is neither added nor given a listener.
 				InputStream imageStream = assets.open(imageName);
 				Bitmap bmp = BitmapFactory.decodeStream(imageStream);
 				imageStream.close();
 				double scaleW = ((double)m_closeBtnWidth)/bmp.getWidth();
 				double scaleH = ((double)m_closeBtnHeight)/bmp.getHeight();
 				
 				Display display = m_activity.getWindowManager().getDefaultDisplay();
 				int width = display.getWidth();
 				int height = display.getHeight();
 				float scaleX = (width/960.0f);
 				float scaleY = (height/640.0f);
 				float scalefactor = scaleX < scaleY ? scaleX : scaleY;
 				if (scalefactor < 0.5)
 				{
 					scalefactor = 0.5f;
 				}
 				Matrix matrix = new Matrix();
 				matrix.postScale((float)scaleW * scalefactor, (float)scaleH * scalefactor);
 				final Bitmap reSizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
 				m_closeButton.setImageBitmap(reSizeBmp);
 				m_closeButton.setPadding(0, 0, 0, 0);
 				// The default button background is made transparent, so only the bitmap shows.
 				m_closeButton.getBackground().setAlpha(0);//去掉背景    
 				
 				// The button is sized from the scaled bitmap, not from m_closeBtnWidth and
 				// m_closeBtnHeight.
 				RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(reSizeBmp.getWidth(), reSizeBmp.getHeight());
 				closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
 				closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
 				m_closeButton.setLayoutParams(closeButtonLayoutParams);
 				
 				if (m_closeButton.getParent()!=null) 
 				{
       	             ((ViewGroup) m_closeButton.getParent()).removeView(m_closeButton);
 			    }
 				// The button is added to m_outerLayout, not m_webLayout, so it is laid out at the
 				// outer corner instead of inside the web area.
 				m_outerLayout.addView(m_closeButton);
 				
 				m_closeButton.setOnClickListener(new View.OnClickListener() 
 	 		    {   
 	                public void onClick(View view) 
 	                {   
 	                	// closeWebView is only sent while a WebView exists, but native code is
 	                	// told of the close in either case.
 	                	if (m_webView != null)
			 			{
	 	                	closeWebView();
			 			}
			 			if (m_activity != null && m_activity instanceof Cocos2dxActivity)
			 			{
			 				Cocos2dxActivity activity = (Cocos2dxActivity)m_activity;
			 				activity.getGLSurfaceView().queueEvent(new Runnable() {
			 		            public void run() {
			 		            	didCloseWebView();
			 		            }
			 		        });
			 			}
			 	
 	                }   
 				});
 			}
 			catch (IOException e)
 			{
 				e.printStackTrace();
 			}
 		}
 	}
 	
 	/**
 	 * The layout and m_closeImage are set before the message is sent, so the handler reads them
 	 * when it runs. A second call before the first message is handled overwrites them. x and y are
 	 * passed on to initFrameLayout.
 	 */
 	public static void openWebWithNetUrl(int x, int y, int width, int height, String url, String imageName, int btnW, int btnH)
	{
 		// set frame layout
		System.out.print("java: openWebWithNetUrl \n");
		System.out.printf("java: url=%s \n", url);
		initFrameLayout(x, y, width, height, btnW, btnH);
		m_closeImage = imageName;
		// send message
		Message msg = new Message();
		msg.what = MSG_LOAD_URL;
		msg.obj = url;
		m_handler.sendMessage(msg);
	}
 	
 	/**
 	 * Same flow as openWebWithNetUrl; name is an asset path read by getFileContent on the
 	 * handler's thread.
 	 */
 	public static void openWebWithLocalFile(int x, int y, int width, int height, String name, String imageName, int btnW, int btnH)
	{
		// set frame layout
		System.out.print("java: openWebWithLocalFile \n");
		System.out.printf("java: filename=%s \n", name);
		initFrameLayout(x, y, width, height, btnW, btnH); 
		m_closeImage = imageName;
		// send message
		Message msg = new Message();
		msg.what = MSG_LOAD_DATA;
		msg.obj = name;
		m_handler.sendMessage(msg);
   	}
 	
 	/**
 	 * Asynchronous: the views are removed when the handler processes MSG_CLOSE.
 	 */
 	public static void closeWebView()
 	{
 		System.out.print("java: closeWebView \n");
 		// send close message
		Message msg = new Message();
		msg.what = MSG_CLOSE;
		m_handler.sendMessage(msg);
 	}
 	
 	/**
 	 * Affects only the WebView and the close button; the layouts stay in place.
 	 */
 	public static void setVisible(boolean visible)
 	{
 		System.out.print("java: setVisible \n");
 		Message msg = new Message();
		msg.what = MSG_VISIBLE;
		msg.obj = new Boolean(visible);
		m_handler.sendMessage(msg);
 	}
 	
 	/**
 	 * The flag is stored for views built later by initWebView. An existing view is changed
 	 * directly on the calling thread, not through the handler.
 	 */
 	public static void setScalesPageToFit(boolean isFit)
 	{
 		m_pageIsFit = isFit;
 		if (m_webView != null)
 		{
 			m_webView.getSettings().setLoadWithOverviewMode(m_pageIsFit);
 			m_webView.getSettings().setUseWideViewPort(m_pageIsFit);
 		}
 	}
 	
 	/**
 	 * Reads with the platform default charset, line by line, adding '\n' after each line, so
 	 * "a\r\nb" becomes "a\nb\n". An open failure returns the exception's message instead of file
 	 * text. A read failure returns whatever text was read before it.
 	 */
 	private static String getFileContent(String name)
 	{  
 		InputStream inputStream;
		try 
		{
			inputStream = m_activity.getAssets().open(name);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return e.getMessage();
		} 
        StringBuffer stringBuffer = new StringBuffer();  
        String line;  
        BufferedReader bufReader;
		try
		{
			bufReader = new BufferedReader(new InputStreamReader(inputStream));
			while ((line = bufReader.readLine()) != null)  
			{
	            stringBuffer.append(line);  
	            stringBuffer.append('\n');  
	        }  
			bufReader.close();
		} 
		catch (IOException e) 
		{ 
		}	
        return stringBuffer.toString(); 
 	}
 	
 	/**
 	 * Implemented in native code; each is called from a Runnable queued on the GL surface thread.
 	 */
 	public static native void didFailLoadWebWithErrorMessage(String errorMessage);
 	public static native void didFinishLoadWeb();
 	public static native void didCloseWebView();
 	
 	/**
 	 * Values of Message.what that select a case in the handler.
 	 */
 	private static final int MSG_LOAD_URL = 1;
 	private static final int MSG_LOAD_DATA = 2;
 	private static final int MSG_ADD_TO_ACTIVITY = 3;
 	private static final int MSG_CLOSE = 4;
 	private static final int MSG_VISIBLE = 5;
 	private static final int TIME_OUT_MS = 120000;
 	
}
