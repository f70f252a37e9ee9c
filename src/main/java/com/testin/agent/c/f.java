/*
 * Keeps one process-wide instance holding device and app details and writes them by hand as a JSON
 * object string. Values from e.g, the OS release, brand/model and the package name are read once
 * in the constructor. i is reread on every a(Context) call. The static a and b fields are written
 * as the sw and sh entries.
 */
package com.testin.agent.c;

import android.content.Context;

public class f {
	private String d = "NA";
	private String e_2 = "NA";
	private String f = "NA";
	private String g_2 = "NA";
	private String h_2 = "NA";
	private String i = "undefined";
	private Context j = null;
	public static int a = 0;
	public static int b = 0;

	private static f c;

	private f(Context context) {

		d = 
				com.testin.agent.e.g.b(context);
		e_2 = com.testin.agent.e.g
				.a(context);
		f = android.os.Build.VERSION.RELEASE;
		g_2 = android.os.Build.BRAND + "/" + android.os.Build.MODEL;
		h_2 = context.getPackageName();

		this.j = context;
	}

	/**
	 * Only the first context builds the instance, yet each call still refreshes i from the context
	 * it is given.
	 */
	public static f a(Context context) {
		if (c == null) {
			c = new f(context);
		}

		c.i = com.testin.agent.e.g.f(context);
		return c;
	}

	public String a() {
		StringBuffer stabuff = new StringBuffer();
		// Falls back to an empty channel when h.a is null.
		String channel = (com.testin.agent.a.h.a != null) ? com.testin.agent.a.h.a.getAppChannel() : "";
		
		stabuff.append("{");

		stabuff.append("\"und\":");
		stabuff.append("\"" + d + "\"");

		stabuff.append(",");
		stabuff.append("\"av\":");
		stabuff.append("\"" + e_2 + "\"");

		stabuff.append(",");
		stabuff.append("\"ov\":");
		stabuff.append("\"" + f + "\"");

		stabuff.append(",");
		stabuff.append("\"mt\":");
		stabuff.append("\"" + g_2 + "\"");
		
		stabuff.append(",");
		stabuff.append("\"chid\":");
		stabuff.append("\"" + channel + "\"");

		stabuff.append(",");
		stabuff.append("\"pgn\":");
		stabuff.append("\"" + h_2 + "\"");
		
		stabuff.append(",");
		stabuff.append("\"ori\":");
		stabuff.append("\"" + i + "\"");
		
		stabuff.append(",");
		stabuff.append("\"sh\":");
		// Numbers are written quoted, so a b of 800 gives "sh":"800".
		stabuff.append("\"" + b + "\"");
		
		stabuff.append(",");
		stabuff.append("\"sw\":");
		stabuff.append("\"" + a + "\"");
		
		stabuff.append(",");
		stabuff.append("\"sv\":");
		stabuff.append("\"" + "2.1.0" + "\"");
		
		stabuff.append(",");
		stabuff.append("\"on\":");
		// Apart from the loc object, on is the only value written without quotes.
		stabuff.append("1");
		
		stabuff.append(",");
		stabuff.append("\"pro\":");
		stabuff.append("\"" + "5.2.0" + "\"");
		

		
		// lot comes from e.e's b() and lat from its a(). Both are appended without quotes inside a
		// nested loc object.
		if(j != null)
		{
			stabuff.append(",");
			stabuff.append("\"loc\":");
			stabuff.append("{");
			stabuff.append("\"lot\":");
			stabuff.append(com.testin.agent.e.e.a(j).b());
			stabuff.append(",");
			stabuff.append("\"lat\":");
			stabuff.append(com.testin.agent.e.e.a(j).a());
			stabuff.append("}");	
		}
		
		stabuff.append("}");

		return stabuff.toString();
	}

	public String b() {
		return d;
	}

	public String c() {
		return e_2;
	}

	public String d() {
		return g_2;
	}

	public String e() {
		return h_2;
	}


}
