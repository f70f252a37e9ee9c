/*
 * Runs agent setup on a background thread in a fixed order: a permission check, then the server
 * configuration, then a usage-limit check and registration. After that come optional Java and
 * native crash monitoring, j's startup and the activity lifecycle callbacks. A failed check logs
 * and ends the thread before any later step runs, and h.e_2 is set true only at the very end.
 * Registration is stored through b.c when offline or when the send fails. Values from the
 * configuration reply are saved through e.d.
 */
package com.testin.agent.a;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.testin.agent.TestinAgentConfig;

import org.json.JSONObject;

public class g {

	private class a extends Thread {

		private Context b_3;

		private a(Context context) {
			this.b_3 = context;
		}

		@SuppressLint("NewApi")
		public void run() {
			try {
				if (!e(b_3)) {
					com.testin.agent.e.f.a("TestinAgent Init Failed.");
					return;
				}

				h.a().b();
				if (com.testin.agent.e.d.f(b_3)) {
					c(b_3);
					com.testin.agent.e.f.b("Get server configuration finished.");
				}

				if (!com.testin.agent.e.d.c(b_3)) {						
					com.testin.agent.e.f.a("Your MAU over limit.");
					return;
				}


				b(b_3);
				com.testin.agent.e.f.b("Regist finished.");
				
				if (h.a.isOpenCrash()) {
					com.testin.agent.e.f.b("Monitor java code crash.");
					Thread.setDefaultUncaughtExceptionHandler(d
							.a(b_3));
				}
				
				if (h.a.isCollectNDKCrash()) {
					com.testin.agent.e.f.b("Monitor native code crash.");
					com.testin.agent.e.b.a(b_3);
				}		
				
				d(b_3);
				
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{					
				    // h.b must be an Application. Otherwise the cast throws, the catch below logs
				    // the failure, and h.e_2 stays false.
				    final Application app = (Application) h.b;
				    app.registerActivityLifecycleCallbacks( new c() ); 
				}			   
				else
				{
					com.testin.agent.e.f.a("API Level is less than 14. App on background don't report data function can not be used!!!");
				}
				h.e_2 = true;
				com.testin.agent.e.f.a("TestinAgent Init Successed");
				
				
			} catch (Exception ex) {
				com.testin.agent.e.f.a("TestinAgent Init Failed. " + ex.toString());
				d.a(ex);
			}
			super.run();
		}
	};

	private void d(Context context) {
		j.a(context).a();
		
	}

	private boolean e(Context context) {
		boolean result = true;

		// Stops at the first missing permission, so only that permission is logged even if several
		// are absent.
		for (int i = 0, len = TestinAgentConfig.permissions.length; i < len; i++) {
			if (!com.testin.agent.e.g.a(context, TestinAgentConfig.permissions[i])) {
				com.testin.agent.e.f.a(TestinAgentConfig.permissions[i] + " is missing!!!");
				result = false;
				break;
			}
		}

		return result;
	}

	public void a(Context context) {
		final a initThread = new a(context);
		initThread.start();
	}

	public void b(Context context) {

		String requestBodyJson = com.testin.agent.e.a
				.a(context);

		com.testin.agent.b.c dhRegist = new com.testin.agent.b.c(context);

		if (!com.testin.agent.e.c.a(context)) {

			dhRegist.a(requestBodyJson);

		} else {

			String url = com.testin.agent.e.c.a("/cpi/crash");

			Boolean sendSuccess = k.b(
					url, requestBodyJson, "register", 30000);

			// A false result stores the body through dhRegist.a, the same as the offline branch
			// does.
			if (!sendSuccess) {
				dhRegist.a(requestBodyJson);
			}

		}
	}
	
	public void c(Context context)
	{
		String requestBodyJson = com.testin.agent.e.a
				.b(context);

		if (!com.testin.agent.e.c.a(context)) {
			return;
		} else {
			try {
				String url = com.testin.agent.e.c.a();
				String result = k.a(url,
						requestBodyJson, "config", 30000);
				
				if (TextUtils.isEmpty(result)) {
					return;
				} else {
					JSONObject res = new JSONObject(result);
					// optInt returns 0 for an absent key, so a reply without en counts as success.
					int en = res.optInt("en");
					if(en == 0)
					{
						com.testin.agent.e.d.a(context, res.optInt("cv"));
						// An absent up gives 0, which stores true. Only -1 stores false.
						com.testin.agent.e.d.a(context, res.optInt("up") != -1);
						// to is multiplied by 1000 before it is stored, so a to of 15 stores
						// 15000.
						com.testin.agent.e.d.c(context, res.optInt("to") * 1000);
						com.testin.agent.e.d.b(context, res.optInt("rc"));
						// Stores the current time in milliseconds together with the values above.
						com.testin.agent.e.d.a(context, System.currentTimeMillis());
						com.testin.agent.e.f.a("Update configuration successed!");
					}					
					else
					{
						com.testin.agent.e.f.a("Update configuration failed!");
					}
				}
			} catch (Exception ex) {
				d.a(ex);
			}

		}
		
	}
}
