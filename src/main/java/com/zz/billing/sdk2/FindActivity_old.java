/*
 * Plain screen that shows the configured support email and a back button wired to
 * BackClickListener; it inflates a normal layout instead of a dialog.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FindActivity_old extends BaseActivity {
    private SDKConfig config;
    /**
     * Created during field initialisation, before onCreate, so it is ready when initViews attaches
     * it.
     */
    private View.OnClickListener backClickListener = new BackClickListener(this);
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        config = SDKManager.getInstance(getBaseContext()).getConfig();
        setContentView(R.layout.com_zzsdk2_find);

        initViews();
    }


    private void initViews() {
        Context ctx = getBaseContext();
        ((TextView) findViewById(R.id.com_zzsdk2_tv_server_email)).setText(config.getServerEmail(ctx));
       
        findViewById(R.id.com_zzsdk2_bt_title_back).setOnClickListener(backClickListener);
    }
 
}
