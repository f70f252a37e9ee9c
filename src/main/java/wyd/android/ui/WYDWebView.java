/*
 * Drives a single web dialog for the native game code through a message queue. The static open,
 * close and visibility calls only post messages, and the Handler created in setActivity builds,
 * shows, hides or dismisses the WYDWebViewUtil dialog. The shared webDialog reference is replaced
 * on each open and cleared on close. setActivity must run before any other call, because m_handler
 * stays null until then.
 */
package wyd.android.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import wyd.android.utils.WYDWebViewUtil;

public class WYDWebView 
{
	private static final int MSG_LOAD_URL = 1;
	private static final int MSG_LOAD_DATA = 2;
	private static final int MSG_ADD_TO_ACTIVITY = 3;
	private static final int MSG_CLOSE = 4;
    private static final int MSG_VISIBLE = 5;
	
	private static Handler m_handler = null;

	private static Activity m_activity = null;
	
	private static WYDWebViewUtil webDialog = null;
	
	public static void setActivity(Activity activity) {
		m_activity = activity;

		// A Handler built without a Looper binds to the calling thread's looper, so all dialog
		// work runs on the thread that called setActivity, whichever thread posts the message.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				System.err.println("setActivity what: "+ msg.what);
				switch (msg.what) {
				case MSG_LOAD_URL:
                    // Each open replaces webDialog with a new dialog, and didFinishLoadWeb is
                    // reported to native code right after construction, before the dialog is
                    // shown.
                    webDialog = new WYDWebViewUtil(m_activity, msg.obj.toString());
					didFinishLoadWeb();
					webDialog.show();
					break;
				case MSG_LOAD_DATA:
					// A local file name takes the same path as a URL; the two messages differ only
					// in their what code.
					webDialog = new WYDWebViewUtil(m_activity, msg.obj.toString());
					didFinishLoadWeb();
					webDialog.show();
					break;
				case MSG_CLOSE:
                    // Dismissing tells the game didCloseWebView; clearing the reference makes later
                    // MSG_VISIBLE messages do nothing until the next open.
                    if (webDialog != null) {
                        webDialog.dismiss();
                        webDialog = null;
                    }
					break;
                case MSG_VISIBLE:
                {
                    // The cast undoes the autoboxing done in setVisible, so obj must be a Boolean
                    // here.
                    Boolean visible = (Boolean)msg.obj;
                    if (webDialog != null) {
                        webDialog.setVisibility(visible.booleanValue());
                    }
                    break;
                }
				default:
					break;
				}
			}
		
        };
	}

    /**
     * These are implemented by the native library; of the three, only didFinishLoadWeb is called
     * in this class.
     */
    public native static void didFinishLoadWeb();
    public native static void didFailLoadWebWithErrorMessage(String message);
    public native static void didCloseWebView();
    		
	//load the net web wiht url
	public static void openWebWithNetUrl(int x, int y, int width, int height, String url, String imageName)
	{
		//position, size and imageName are not used
		System.out.print("java: openWebWithNetUrl \n");
		System.out.printf("java: url=%s \n", url);
		
		Message msg = new Message();
		msg.what = MSG_LOAD_URL;
		msg.obj = url;
		// sendMessage only queues the request: the dialog is opened later on the handler's thread,
		// so this method returns before anything is shown.
		m_handler.sendMessage(msg);
	}
	
	//load the local web file
	public static void openWebWithLocalFile(int x, int y, int width, int height, String filename, String imageName)
	{
		//position, size and imageName are not used
		System.out.print("java: openWebWithLocalFile \n");
		System.out.printf("java: filename=%s \n", filename);
		
		Message msg = new Message();
		msg.what = MSG_LOAD_DATA; 
		msg.obj = filename;
		m_handler.sendMessage(msg);
	}
	


	//close the web view
	public static void closeWebView()
	{
		
		System.out.print("java: closeWebView \n");
		Message msg = new Message();
		msg.what = MSG_CLOSE;
		m_handler.sendMessage(msg);
		
	}
	
	public static void setVisible(boolean isVisible) {
        System.out.print("java: setVisible \n");
        Message msg = new Message();
        msg.what = MSG_VISIBLE;
        // The boolean is autoboxed to Boolean so it can travel in Message.obj.
        msg.obj = isVisible;
        m_handler.sendMessage(msg);
	}
	
}
