// Stand-in for the Tencent XG push SDK (its service can't be had here): how a push call ends.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
