/*
 * Screen that loads user info for a token: it shows a loading dialog and runs LoadUserInfoTask, or
 * finishes at once when the token is empty.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class LoadUserInfoActivity  extends BaseActivity {
    public static void start(Context context, String token, int type) {
        Intent intent = new Intent(context, LoadUserInfoActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("choose_type", type);
        // NEW_TASK lets start() be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    String token;
    int chooseType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        // For a null or empty token it shows a toast, finishes and returns, so no dialog or task
        // is created.
        if(TextUtils.isEmpty(token)){
            showToast(R.string.jar_need_login);
            finish();
            return;
        }
        // The value is 0 when the caller passes no type.
        chooseType = intent.getIntExtra("choose_type", 0);
        // The dialog is registered, so LoadUserInfoTask's hideLoading closes it.
        AutoLoginDialog dialog = new AutoLoginDialog(LoadUserInfoActivity.this);
        dialog.show();
        addDialog(dialog);

        new LoadUserInfoTask(this).execute(token);
    }
    
    
}
