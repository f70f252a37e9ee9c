/*
 * Acts as the default uncaught-exception handler and reports each crash before passing control on.
 * uncaughtException calls a(int, String, String), which starts an e thread and spins until the
 * volatile flag e becomes true. That thread either sends the crash through sendCrash into the
 * private a(crash) upload, or stores it locally, and both paths set e. Afterwards the static
 * callback a_3 runs if set; otherwise the handler that was the default when this one was built is
 * called.
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class d
		implements Thread.UncaughtExceptionHandler {

	public static TestinUncaughtExceptionHandler a_3 = null;
	Context d_3;
	private Thread.UncaughtExceptionHandler c_3;
	private static d b;
	/**
	 * Written by the report thread and polled by the waiting caller, so it must stay volatile.
	 * Once it is true, a later uncaught exception kills the process.
	 */
	volatile boolean e = false;
	boolean f = false;



	private d(Context context) {
		this.d_3 = context;
		c_3 = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Only the first call's context is kept. Later calls return the same instance.
	 */
	public static d a(Context context) {
		if (b == null) {
			b = new d(context);
		}
		return b;
	}

	// Lets the report thread reach the private report method.
	static void sendCrash(d handler, com.testin.agent.b.a crash) {
		handler.a(crash);
	}

	public void uncaughtException(Thread thread, Throwable ex) {

		if (e)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			String title = com.testin.agent.e.g.a(ex);
			String content = "";
			a(0, title, content);
		}

		// When a callback is set, this waits 2000 ms before calling it, and the previous handler
		// is skipped.
		if (a_3 != null) {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				d.a(e);
			}
			a_3.testinUncaughtException();
		} else if (c_3 != null) {
			c_3.uncaughtException(thread, ex);
		}

	}

	private void a(com.testin.agent.b.a crash) {

		com.testin.agent.c.m reportCrash = new com.testin.agent.c.m();

		com.testin.agent.b.c dhCrash = new com.testin.agent.b.c(
				d_3);

		com.testin.agent.c.m cachedCrash = dhCrash.b();
		
		// When offline, or when reporting is Wi-Fi only and g.h() is false, the crash is stored
		// locally. e is set here so that the waiting caller returns.
		if (!com.testin.agent.e.c.a(d_3) || 
			!com.testin.agent.e.g.h() && h.a.isReportOnlyWifi()) 
		{
			com.testin.agent.e.a.a(d_3, crash);
			e = true;
			return ;
		}

		switch (Integer.valueOf(crash.c())) {
			case 10:
				reportCrash.a("submit");
				reportCrash.b(com.testin.agent.e.a.a(crash));
				break;
			case 11:
				reportCrash.a("exception");
				reportCrash.b(com.testin.agent.e.a.b(crash));
				break;
			default:
				;
		}
		// The new crash is put first and any cached crash second, so both go in one request.
		JSONArray reports = new JSONArray();
		reports.put(reportCrash.a());
		if (null != cachedCrash) {
			reports.put(cachedCrash.a());
		}

		try {
			com.testin.agent.e.g.a((Long) null);
			int timeout = com.testin.agent.e.d.j(d_3);
			String result = k.a(
					com.testin.agent.e.c.a("/cpi/crash"),
					reports.toString(), "submore", timeout);

			if (TextUtils.isEmpty(result)) {
				com.testin.agent.e.a.a(d_3, crash);
				return ;
			} else { 
				JSONObject res = new JSONObject(result);
				int en = res.getInt("en");
				// On en 0 only the cached crash is handled, through dhCrash.a(-1). Any other code
				// stores the new crash and calls dhCrash.b(-1).
				switch (en) {
				case 0:	
					if (null != cachedCrash) {
						dhCrash.a(-1);
					}
					break;
				default:
					com.testin.agent.e.a.a(d_3, crash);
					if (null != cachedCrash) {
						dhCrash.b(-1);
					}
				}
			}

		} catch (Exception ex) {
			com.testin.agent.e.a.a(d_3, crash);
			d.a(ex);
		} finally {
			// Runs on every path into the try, including the empty-response return, which ends the
			// wait loop in a(int, String, String).
			e = true;
		}

	}

	public static void a(Exception e) {

		try {
			if (com.testin.agent.e.g.h() || 
				!h.a.isReportOnlyWifi()) 
			{
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("et", com.testin.agent.e.g.a(e));
				String requestBodyJson = jsonobj.toString();

				if (com.testin.agent.e.c.a(h.b)) {
					k.a(
							com.testin.agent.e.c.a("/cpi/crash"),
							requestBodyJson, "sdkcatch", 30000);
				}
			}
		} catch (Exception ex) {

		}
	}

	public void a(final int rpType, final String title,
			final String content) {
		
		if (d_3 == null) {
			a(new Exception("mContext is null"));
		} else {
			com.testin.agent.e.g.a((Long) null);

			new e(this, rpType, title, content).start();
			// Busy-waits in 1 ms steps until the report thread sets e.
			while (!e) {
				try {
					Thread.sleep(1);
				} catch (Exception ex) {
					a(ex);
				}
			}
		}
	}

	public void b(final int rpType, final String title,
			final String content) {
		
		if (d_3 != null && (!f)) {

			com.testin.agent.e.g.a((Long) null);
			new f(
					this, rpType, title, content).start();
				} 
	}

}
