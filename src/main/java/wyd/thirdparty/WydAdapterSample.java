/*
 * Shows two ways an adapter built on WydExtenderBase can answer calls: one through a later
 * callback, one through a direct return value.
 */
package wyd.thirdparty;

import android.util.Log;

import wyd.adapter.WydExtenderBase;

public class WydAdapterSample extends WydExtenderBase {

    public WydAdapterSample(long cppObjAddr) {
        super(cppObjAddr);
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    public void jniCallTest(String str) {
        Log.i("WydExtenderBase", str);

        // The callback is queued through runOnGLThread rather than made here, naming the method
        // jniCallTest and sending a fixed string to the object at m_cppObjectAddr.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //回调逻辑
                callbackByMethodName(m_cppObjectAddr, "jniCallTest", "this is call back params");
            }
        });
    }

    public String testStringReturn(String str) {
        Log.i("WydExtenderBase", str);

        // Answers synchronously with a fixed string.
        return "This is a message sended to lua directlly";
    }
}
