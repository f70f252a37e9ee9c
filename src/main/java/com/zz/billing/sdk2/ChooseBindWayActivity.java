/*
 * Shows one dialog that lets the user pick phone or email for three account actions chosen by the
 * choose_type extra: 0 bind, 1 unbind, 2 update password. The static start method packs the user
 * record and derived bound flags into the intent, and onCreate copies them into fields. showDialog
 * then builds the window, and updateDialogContent shows the panel for the current type. onClick
 * sends each choice to the next activity, or shows a toast when the chosen method is already bound
 * (bind) or not bound (unbind, password update). Bind and unbind test phone and email on userInfo,
 * while password update relies on the phoneBound and emailBound flags from the extras.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.sdk2.model.UserInfo;

/**
 * Personal account binding/unbinding/update password
 * Choose one of the bind mode
 * if bind phone ,jump BindPhoneActivity,if bind email jump EmailAddressInputActivity
 *
 */
public class ChooseBindWayActivity extends BaseActivity implements View.OnClickListener {
    private int chooseType;//0 bind, 1 unbind, 2 update password
    private String account;// account
    private String phoneNumber;//phone number
    private String email;//email address
    /**
     * Deserialized from the "userInfo" extra; the bind and unbind branches read phone, email and
     * token from it directly, so it must be present for types 0 and 1.
     */
    private UserInfo userInfo;
    /**
     * Read only by the password-update branch; start sets it true only when userInfo.phone is
     * non-null and non-empty, and it defaults to false when the extra is absent.
     */
    private boolean phoneBound;//whether a phone is bound
    private boolean emailBound;//whether an email is bound

    /**Start the binding / unbinding activity*/
    public static void start(Context context, int type, UserInfo userInfo) {
        // Besides "choose_type" and "userInfo", the bindings that password update (type 2) reads
        // are taken from userInfo; "account" is not set here, so it stays null when started this way.
        Intent intent = new Intent(context, ChooseBindWayActivity.class);
        intent.putExtra("choose_type", type);
        intent.putExtra("userInfo", userInfo);
        // A null and an empty string both count as unbound, e.g. phone "" gives false, the same
        // test onClick applies to userInfo.phone for bind and unbind.
        intent.putExtra("isbindphone", userInfo.phone != null && !"".equals(userInfo.phone));
        intent.putExtra("isbindemail", userInfo.email != null && !"".equals(userInfo.email));
        intent.putExtra("phone_number", userInfo.phone);
        intent.putExtra("email", userInfo.email);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so this flag lets callers pass any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Created in showDialog; updateDialogContent and every view lookup go through it, so it must
     * exist before they run.
     */
    private Dialog dialog;

    /** show the binding method selection dialog*/
    private void showDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
        dialog.show();
        addDialog(dialog);
        // The layout is set after show(), and every findViewById in updateDialogContent depends on
        // it having been set.
        dialog.setContentView(R.layout.com_zzsdk2_dialog_bind_way_choose);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Back presses and outside taps do not dismiss the dialog; key events go to the listener
        // set below instead.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BindWayKeyListener(this));
    }

    /**
     * Sets which panels, title, tip text and icon are visible for chooseType; a value other than
     * 0, 1 or 2 changes no panel and only wires the three click listeners at the end.
     */
    private void updateDialogContent() {
        if (chooseType == 0) {//bind
            ((TextView) dialog.findViewById(R.id.jar_dialog_bind_unbind_title))
                    .setText(getBaseContext().getResources().getString(R.string.jar_bind_account));
            dialog.findViewById(R.id.jar_question).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_bind_and_unbind).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.jar_dialog_update_icon).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_update_pwd).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.jar_txt_bind_or_unbind_tip))
                    .setText(getResources().getString(R.string.jar_bind_account_tip));
            Drawable drawable = getResources().getDrawable(R.drawable.com_zzsdk2_bind_tip_icon);
            ((ImageView) dialog.findViewById(R.id.jar_choose_bind_tip_img)).setImageDrawable(drawable);
        } else if (chooseType == 1) {//unbind
            dialog.findViewById(R.id.jar_question).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.jar_dialog_bind_unbind_title))
                    .setText(getBaseContext().getResources().getString(R.string.jar_unbind_account));
            dialog.findViewById(R.id.layout_bind_and_unbind).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.jar_dialog_update_icon).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_update_pwd).setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.com_zzsdk2_unbind_tip_icon);
            ((ImageView) dialog.findViewById(R.id.jar_choose_bind_tip_img)).setImageDrawable(drawable);
            ((TextView) dialog.findViewById(R.id.jar_txt_bind_or_unbind_tip))
                    .setText(getResources().getString(R.string.jar_unbind_account_tip));
        } else if (chooseType == 2) {//update password
            // Password update hides the bind/unbind panel, shows its own panel and the question
            // link, and writes its title into jar_dialog_bind_unbind_title1 rather than the shared
            // title view.
            dialog.findViewById(R.id.layout_bind_and_unbind).setVisibility(View.GONE);
            dialog.findViewById(R.id.jar_dialog_update_icon).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.layout_update_pwd).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.jar_question).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.jar_question).setOnClickListener(new ChooseBindWayClickListener(this));
            ((TextView) dialog.findViewById(R.id.jar_dialog_bind_unbind_title1))
                    .setText(getBaseContext().getResources().getString(R.string.jar_update_account_pwd));
        }
        // These listeners are attached for every type, so onClick has to branch on chooseType
        // itself.
        dialog.findViewById(R.id.jar_dialog_choose_bind_way_phone).setOnClickListener(this);
        dialog.findViewById(R.id.jar_dialog_choose_bind_way_eamil).setOnClickListener(this);
        dialog.findViewById(R.id.jar_zzsdk2_choose_close).setOnClickListener(this);
    }

    /**Click event of dialog control*/
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.jar_dialog_choose_bind_way_phone) {
            if (chooseType == 0) {
                // Binding by phone is offered only when no phone is on record; otherwise a toast
                // says one is already bound.
                if (userInfo.phone == null || "".equals(userInfo.phone)) {
                    Intent intent = new Intent(getBaseContext(), BindPhoneActivity.class);
                    intent.putExtra("type", 1);
                    // The user's token is passed under the "result_code" key, together with type
                    // 1.
                    intent.putExtra("result_code", userInfo.token);
                    openActivity(intent, this);
                } else {
                    showToast(getResources().getString(R.string.jar_already_bind_phone_tip));
                }
            } else if (chooseType == 1) {
                if (userInfo.phone != null && !"".equals(userInfo.phone)) {//phone is bound
                    Intent intent = new Intent(getBaseContext(), UnbindByPhoneActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    openActivity(intent, this);
                } else showToast(getResources().getString(R.string.jar_unbind_phone));
            } else if (chooseType == 2) {
                // Uses the flag from the extras rather than userInfo, and forwards the
                // phone_number extra that start copied from userInfo.phone.
                if (phoneBound) {
                    Intent intent = new Intent(getBaseContext(), ForgetPasswordActivity.class);
                    intent.putExtra("extraType", 5);
                    intent.putExtra("phone_number", phoneNumber);
                    openActivity(intent, this);
                } else showToast(getResources().getString(R.string.jar_unbind_phone));
            }
        } else if (viewId == R.id.jar_dialog_choose_bind_way_eamil) {
            if (chooseType == 0) {
                if (userInfo.email == null || "".equals(userInfo.email)) {
                    Intent intent = new Intent(getBaseContext(), EmailAddressInputActivity.class);
                    intent.putExtra("token", userInfo.token);
                    // No type extra is set, so the input dialog opens in its default bind mode and
                    // sends the address the user types along with this token.
                    intent.putExtra("email", email);
                    openActivity(intent, this);
                } else {
                    showToast(getResources().getString(R.string.jar_already_bind_email_tip));
                }
            } else if (chooseType == 1) {
                if (userInfo.email != null && !"".equals(userInfo.email)) {//email is bound
                    Intent intent = new Intent(getBaseContext(), EmailUnbindActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    openActivity(intent, this);
                } else showToast(getResources().getString(R.string.jar_unbind_email));
            } else if (chooseType == 2) {
                if (emailBound) {
                    Intent intent = new Intent(getBaseContext(), EmailAddressInputActivity.class);
                    // Type 1 opens the input dialog in reset-password mode, where it sends to this
                    // email extra instead of reading user input.
                    intent.putExtra("type", 1);
                    intent.putExtra("email", email);
                    openActivity(intent, this);
                } else showToast(getResources().getString(R.string.jar_unbind_email));
            }
        } else if (viewId == R.id.jar_zzsdk2_choose_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 0, the bind mode.
            chooseType = intent.getIntExtra("choose_type", 0);
            this.account = intent.getStringExtra("account");
            this.phoneNumber = intent.getStringExtra("phone_number");
            this.email = intent.getStringExtra("email");
            this.userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
            this.phoneBound = intent.getBooleanExtra("isbindphone", false);
            this.emailBound = intent.getBooleanExtra("isbindemail", false);
        }
        // showDialog must run before updateDialogContent, because the latter looks up views inside
        // the dialog's content view.
        showDialog();
        updateDialogContent();
    }
}
