/*
 * Worker thread that builds a crash record from the handler's context, type, title and content.
 * Depending on e.d.b it uploads the record via sendCrash (0) or stores it and sets the handler's
 * flag e (1).
 */
package com.testin.agent.a;

class e
		extends Thread {
	final String b;
	final String c;
	final int a_3;
	final d d_3;

	e(d handler, int type, String title, String content) {
		this.d_3 = handler;
		this.a_3 = type;
		this.b = title;
		this.c = content;
	}

	public void run() {

		com.testin.agent.b.a crash = 
				com.testin.agent.e.a.a(d_3.d_3, a_3, 10, "",
						b, c);

		switch (com.testin.agent.e.d.b(d_3.d_3)) {
		case 0:
			d.sendCrash(d_3, crash);
			break;
		case 1:
			try {
				com.testin.agent.e.a.a(d_3.d_3, crash);
			} catch (Exception ex) {
				d.a(ex);
			} finally {
				d_3.e = true;
			}
			break;
		}

		super.run();
	}

}
