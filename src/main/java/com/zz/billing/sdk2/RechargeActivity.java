/*
 * Runs a payment screen: it loads the available payment channels from the server, lets the user
 * pick one and enter an amount, asks the server for an order, then runs the chosen channel's
 * payment task on a worker thread. A successful payment may first report its parameters back to
 * the server and then polls the order status. Once the result is known it reports to the caller
 * through resultHandler and setResult. orderInfo collects the order as the steps run, and
 * orderNum, set from the charge response, ties the feedback, the order query and the final result
 * together. Background work is registered with addTask and addThread, and dialogs with addDialog,
 * so hideDialogs and cancelTask can tear them down.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.sdk2.session.PayItem;
import com.zz.sdk2.session.BillingOption;
import com.zz.sdk2.session.OrderRequest;
import com.zz.sdk2.session.PaymentChannel;
import com.zz.sdk2.api.GooglePayHelper;
import com.zz.sdk2.api.TwMobilePayHelper;
import com.zz.sdk2.api.FortumoPayHelper;
import com.zz.sdk2.api.MopayHelper;
import com.zz.sdk2.api.PaypalHelper;
import com.zz.sdk2.api.UpayHelper;
import com.zz.sdk2.api.BluePayHelper;
import com.zz.sdk2.api.GamecashHelper;
import com.zz.sdk2.api.FeedbackManager;
import com.zz.sdk2.api.PaymentProvider;
import com.zz.sdk2.api.PayTypeHelper;
import com.zz.sdk2.api.ObjectRegistry;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.ApiClient;
import com.zz.sdk2.api.SdkInit;
import com.zz.sdk2.api.DialogUtils;
import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.SignUtil;
import com.zz.sdk2.api.CurrencyUtil;
import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.model.OrderResult;
import com.zz.sdk2.model.PropListResponse;
import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.model.PaymentRequest;
import com.zz.sdk2.model.GooglePayRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 充值流程：
 * <ol>
 * <li>用户填充充值数量
 * <li>用户选择支付平台
 * <li>用户点充值，获得支付参数
 * <li>构造支付对象
 * <li>发起支付请求
 * </ol>
 */
public class RechargeActivity extends BaseActivity {

	/**
	 * Filled in stages: intent arguments in readIntentArgs, then payType and amount in
	 * validateChargeInput; read later by the tasks, the feedback record and finishWithState.
	 */
	private OrderRequest orderInfo = new OrderRequest();

	PayTypeAdapter payTypeAdapter;
	/**
	 * Holds the concrete item to pay with; validateChargeInput replaces a BillingOption with its
	 * resolved sub-item, so later code never sees the group.
	 */
	private PayItem selectedPay = null;

	private GridView payListView;

	private TextView amountEdit;

	/**
	 * 0 while open, 1 after finishWithState has reported a result, -1 after finish has reported a
	 * cancel; finish checks it so the caller gets only one of these reports.
	 */
	private int resultState = 0;

	private int fixedAmount;

	private GooglePayHelper googlePayHelper;
	private TwMobilePayHelper twMobilePayHelper;
	private FortumoPayHelper fortumoPayHelper;
	private MopayHelper mopayHelper;
	private PaypalHelper paypalHelper;
	private UpayHelper upayHelper;
	private BluePayHelper bluePayHelper;
	private GamecashHelper gamecashHelper;

	private FeedbackManager reporter;

	String orderNum;

	/**
	 * The running payment thread, kept so cancelRecharge can stop its payment; null when no
	 * payment is running.
	 */
	private PayPollingThread payThread;

	SDKManager.IBaseListener listener;

	private SDKConfig sdkConfig;

	/**
	 * Receives the final result message from both finishWithState and finish, each sent with the
	 * same message code.
	 */
	Handler resultHandler = new RechargeHandler(this);
	private View.OnClickListener clickListener = new RechargeButtonClickListener(this);

	/**
	 * Packs the call arguments into intent extras that readIntentArgs reads back. The amount
	 * string becomes whole cents: "12.5" gives 1250, and a null, empty or unparsable string gives
	 * 0. The listener cannot travel in an Intent, so only its registry id is passed. recharge=true
	 * is sent as isBuyMode 0 and false as 1. NEW_TASK is added because the context may not be an
	 * Activity.
	 */
	public static void start(Context context, SDKManager.IBaseListener listener, String account, String rolename,
			String gameServerName, String selfDefine, String amount, boolean recharge) {
		int fixedPrice;
		if (amount != null && amount.length() > 0) {
			try {
				fixedPrice = (int) (Double.parseDouble(amount) * 100);
			} catch (NumberFormatException e) {
				Logger.log("bad price:" + amount);
				fixedPrice = 0;
			}
		} else {
			fixedPrice = 0;
		}
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtra("listener", ObjectRegistry.register(listener));
		intent.putExtra("account", account);
		if (rolename != null) {
			intent.putExtra("roleName", rolename);
		}
		if (gameServerName != null) {
			intent.putExtra("gameServerName", gameServerName);
		}
		if (selfDefine != null) {
			intent.putExtra("selfDefine", selfDefine);
		}
		intent.putExtra("price", fixedPrice);
		intent.putExtra("propId", amount);
		intent.putExtra("isBuyMode", recharge ? 0 : 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Restores the order fields from the intent or saved state, leaving each default in place when
	 * its extra is missing.
	 */
	private void readIntentArgs(Intent intent, Bundle state) {
		long listenerId = readLong(intent, state, "listener", -1L);
		// An id of -1 or less means no listener was passed; a registered one is fetched back from
		// the registry by id.
		if (listenerId > 0) {
			SDKManager.IBaseListener registeredListener = (SDKManager.IBaseListener) ObjectRegistry.unregister(listenerId,
					SDKManager.IBaseListener.class);
			if (registeredListener != null) {
				this.listener = registeredListener;
			}
		}
		String account = readString(intent, state, "account");
		if (account != null) {
			orderInfo.loginName = account;
		}

		String rolename = readString(intent, state, "roleName");
		if (rolename != null) {
			orderInfo.roleName = rolename;
		}

		String gameServerName = readString(intent, state, "gameServerName");
		if (gameServerName != null) {
			orderInfo.gameServerName = gameServerName;
		}

		String selfDefine = readString(intent, state, "selfDefine");
		if (selfDefine != null) {
			orderInfo.selfDefine = selfDefine;
		}

		// -1 means the extra was absent; 1 sets wayFlag to true and 0 to false.
		int buyMode = readInt(intent, state, "isBuyMode", -1);
		if (buyMode >= 0) {
			orderInfo.wayFlag = buyMode == 1;
		}
		String propId = readString(intent, state, "propId");
		if (propId != null) {
			orderInfo.propId = propId;
		}
		if (reporter == null) {
			reporter = FeedbackManager.getInstance(getBaseContext());
		}
		// Helpers are created here so they exist before initViews and the pay-list task need them.
		initHelpers();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sdkConfig = SDKManager.getInstance(getBaseContext()).getConfig();

		// Arguments must be read before initViews, which shows orderInfo.loginName and branches on
		// orderInfo.propId.
		readIntentArgs(getIntent(), savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.com_zzsdk2_recharge);

		initViews(this);
		loadPayList(getBaseContext());

	}

	/**
	 * Fills the header, wires the buttons to the shared click listener, and locks the amount field
	 * when the price or the item is fixed. The pay grid starts with an empty list that
	 * handlePayListResult fills later.
	 */
	private void initViews(Context ctx) {
		((TextView) findViewById(R.id.com_zzsdk2_tv_label_account)).setText(orderInfo.loginName);
		((TextView) findViewById(R.id.com_zzsdk2_tv_server_email)).setText(sdkConfig.getServerEmail(ctx));

		findViewById(R.id.com_zzsdk2_bt_title_back).setOnClickListener(clickListener);

		findViewById(R.id.com_zzsdk2_bt_amount_select).setOnClickListener(clickListener);
		findViewById(R.id.com_zzsdk2_bt_commit).setOnClickListener(clickListener);

		// The cost panel stays hidden until a pay item is selected and updateCostPanel shows it.
		findViewById(R.id.com_zzsdk2_panel_cost).setVisibility(View.INVISIBLE);

		amountEdit = (TextView) findViewById(R.id.com_zzsdk2_et_amount);
		if (fixedAmount > 0) {
			findViewById(R.id.com_zzsdk2_panel_amount).setEnabled(false);
			findViewById(R.id.com_zzsdk2_bt_amount_select).setVisibility(View.GONE);
			amountEdit.setEnabled(false);
			amountEdit.setText(PrefsUtil.formatAmount(fixedAmount / 100.0));
		} else if (orderInfo.propId != null) {
			findViewById(R.id.com_zzsdk2_panel_amount).setEnabled(false);
			findViewById(R.id.com_zzsdk2_bt_amount_select).setVisibility(View.GONE);
			amountEdit.setEnabled(false);
			// With a prop id the amount comes from the chosen pay item, so the field only shows
			// the id.
			amountEdit.setText("D:ID - " + orderInfo.propId);
		} else {
			findViewById(R.id.com_zzsdk2_panel_amount).setEnabled(true);
			findViewById(R.id.com_zzsdk2_bt_amount_select).setVisibility(View.VISIBLE);
			amountEdit.setEnabled(true);
		}
		payListView = (GridView) findViewById(R.id.com_zzsdk2_gv_paylsit);
		payTypeAdapter = new PayTypeAdapter(ctx, new ArrayList());
		payListView.setAdapter(payTypeAdapter);
		payListView.setOnItemClickListener(new RechargeItemClickListener(this));
	}

	/**
	 * Starts the pay-list query and shows a progress dialog whose cancel listener ends the screen.
	 * The task's result comes back through callHandlePayListResult.
	 */
	private void loadPayList(Context context) {
		AsyncTask query = new RechargeQueryTask(this);
		query.execute(ApiClient.getInstance(context), PrefsUtil.getListParam(context), orderInfo.loginName, orderInfo.propId);
		addTask(query);
		addDialog(DialogUtils.showProgressDialogWithMessage(this, new RechargeCancelFinishListener(this), getString(R.string.com_zzsdk2_recharge_tip_paylist)));
	}

	/**
	 * Sends the order request only after validation has filled orderInfo.payType and
	 * orderInfo.amount; the result comes back through callHandleChargeResult.
	 */
	final void commitCharge() {
		if (!validateChargeInput()) {
			return;
		}
		AsyncTask task = new RechargeRequestTask(this);
		task.execute(ApiClient.getInstance(getBaseContext()), orderInfo, selectedPay);
		addTask(task);
		addDialog(DialogUtils.showProgressDialogWithMessage(this, new RechargeCancelDismissListener(this), getString(R.string.com_zzsdk2_recharge_tip_charge)));
	}

	/**
	 * Checks the selection and amount and writes them into orderInfo, showing the reason to the
	 * user and returning false on the first failed check.
	 */
	private boolean validateChargeInput() {
		// check pay type
		int idx = payTypeAdapter.getSelectedIndex();
		if (idx == -1) {
			showToast(R.string.com_zzsdk2_recharge_err_paytype);
			return false;
		}
		selectedPay = payTypeAdapter.getSelectedPayItem();
		// A group whose sub-option is not yet chosen opens the chooser and stops here; the user
		// must press commit again after choosing.
		if (selectedPay instanceof BillingOption) {
			PayItem pay = ((BillingOption) selectedPay).asItem();
			if (pay == null) {
				showPayTypeDialog(this, (BillingOption) selectedPay);
				return false;
			} else {
				selectedPay = pay;
			}
		}
		orderInfo.payType = selectedPay.getPayType();

		// checkamount
		if (orderInfo.propId == null) {
			// Unparsable text leaves the amount at 0.0, so it fails the check below as an error
			// and not as a crash; "0.01" passes while "0.005" or "abc" is rejected.
			double amount = 0.0;
			try {
				amount = Double.parseDouble(amountEdit.getText().toString().trim());
			} catch (NumberFormatException e) {
			}
			if (amount < 0.01) {
				showToast(R.string.com_zzsdk2_recharge_err_amount);
				amountEdit.requestFocus();
				return false;
			}
			orderInfo.amount = amount;
		} else {
			// In item mode the price is the one attached to the selected pay item, not the text
			// field.
			orderInfo.amount = selectedPay.amount;
		}

		// A TW_MOBILE item without extra data must map its amount to a product id, since
		// handleChargeResult uses that mapping; an unknown amount is rejected now, before any
		// order exists.
		if (selectedPay.extra == null && orderInfo.payType != PaymentChannel.GOOGLE_PLAY) {
			// twmobile
			if (orderInfo.payType == PaymentChannel.TW_MOBILE) {
				String id = TwMobilePayHelper.getProductId(orderInfo.amount);
				if (id == null || id.length() == 0) {
					showToast(R.string.com_zzsdk2_recharge_err_not_found);
					return false;
				}
			}
		}

		// Validate google play
		if (orderInfo.payType == PaymentChannel.GOOGLE_PLAY) {
			String currency = selectedPay.currency;

			// A missing Google helper counts as a failed price check.
			boolean ok = googlePayHelper == null ? false : googlePayHelper.checkPrice(getBaseContext(), orderInfo.amount, currency);
			if (!ok) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(R.string.com_zzsdk2_recharge_err_google_00);
				dialog.setTitle(R.string.com_zzsdk2_recharge_tip);
				dialog.setPositiveButton(android.R.string.ok, null);
				dialog.create().show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Single-choice list of the group's sub-option names, with the current choice checked; the
	 * click listener records the pick.
	 */
	public void showPayTypeDialog(Activity context, BillingOption item) {
		PaymentOptionClickListener listener = new PaymentOptionClickListener(this, item);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.com_zzsdk2_recharge_tip_paytype).setSingleChoiceItems(item.getNames(), item.getSelectedIndex(), listener)
				.create().show();
	}

	/**
	 * A group with exactly one sub-option is selected at once and the labels are updated. A larger
	 * group opens the chooser only on a real click, so the automatic pick of item 0 after loading
	 * never pops up a dialog.
	 */
	private void selectPayItem(int selectedIndex, boolean isAutoSelect) {
		Logger.log("PAY-CLICK:" + selectedIndex);
		payTypeAdapter.setSelectedIndex(selectedIndex);
		PayItem param = payTypeAdapter.getSelectedPayItem();
		if (param instanceof BillingOption) {
			BillingOption item = (BillingOption) param;
			if (item.getNames() != null && item.getNames().length == 1) {
				item.select(0);
				updatePayNameLabel(param);
				updateCostPanel(param);
				payTypeAdapter.notifyDataSetChanged();
			} else if (!isAutoSelect) {
				showPayTypeDialog(this, item);
			}
		} else {
			updatePayNameLabel(param);
			updateCostPanel(param);
		}
	}

	/**
	 * Hides the label when there is no item, its pay type is disabled, or a group has no chosen
	 * sub-option (asItem returns null); a null name shows as "?".
	 */
	private void updatePayNameLabel(PayItem item) {
		if (item == null || !item.getPayType().isEnabled()) {
			findViewById(R.id.com_zzsdk2_recharge_panel_payname).setVisibility(View.INVISIBLE);
			return;
		}
		item = item.asItem();
		if (item == null) {
			findViewById(R.id.com_zzsdk2_recharge_panel_payname).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.com_zzsdk2_recharge_panel_payname).setVisibility(View.VISIBLE);
			setViewText(R.id.com_zzsdk2_recharge_label_payname, item.getName() == null ? "?" : item.getName());
		}
	}

	/**
	 * Shows either the item's prop description or its price with a local currency symbol, never
	 * both; hidden under the same conditions as the pay-name label.
	 */
	private void updateCostPanel(PayItem item) {
		if (item == null || !item.getPayType().isEnabled()) {
			findViewById(R.id.com_zzsdk2_panel_cost).setVisibility(View.INVISIBLE);
			return;
		}
		item = item.asItem();
		if (item == null) {
			findViewById(R.id.com_zzsdk2_panel_cost).setVisibility(View.INVISIBLE);
		} else if (item.hasPropDesc()) {
			findViewById(R.id.com_zzsdk2_panel_prop_des).setVisibility(View.VISIBLE);
			findViewById(R.id.com_zzsdk2_panel_cost).setVisibility(View.GONE);
			setViewText(R.id.com_zzsdk2_tv_label_propdes, item.propDesc);
		} else {
			findViewById(R.id.com_zzsdk2_panel_prop_des).setVisibility(View.GONE);
			findViewById(R.id.com_zzsdk2_panel_cost).setVisibility(View.VISIBLE);
			setViewText(R.id.com_zzsdk2_tv_label_cost, item.amount == null ? "?" : PrefsUtil.formatAmount(item.amount.doubleValue()));
			setViewText(R.id.com_zzsdk2_tv_label_currency, CurrencyUtil.toLocalCurrencySymbol(this, item.currency));
		}
	}

	/**
	 * A null task means the channel could not build a payment, so the user only gets a not-found
	 * message.
	 */
	private void startPay(BaseTask task) {
		if (task == null) {
			showToast(R.string.com_zzsdk2_recharge_err_not_found);
		} else {
			ProgressDialog progressDialog = new ProgressDialog(RechargeActivity.this);
			// The bar's maximum comes from the task's status code, and the increment by minus the
			// current progress resets the bar to 0.
			progressDialog.setMax(task.getStatusCode());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getString(R.string.com_zzsdk2_recharge_msg_paying));
			progressDialog.incrementProgressBy(-progressDialog.getProgress());
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new RechargeCancelListener(this));
			progressDialog.show();
			addDialog(progressDialog);
			addListener(task.getResultListener());

			// Stored in payThread so cancelRecharge can reach the payment; the thread later hands
			// the task back through callHandlePayResult.
			PayPollingThread thread = new PayPollingThread(this, "pay-task", task, progressDialog);
			payThread = thread;
			addThread(thread);
			thread.start();
		}
	}

	/**
	 * The record is saved locally before the upload starts; it is only deleted once
	 * handleFeedbackResult sees a valid answer. The dialog cannot be cancelled, so the user waits
	 * for the upload.
	 */
	private void submitFeedback(ParamsProvider paramsProvider) {
		reporter.saveRecord(paramsProvider, orderInfo, orderNum);

		ProgressDialog dialog = new ProgressDialog(RechargeActivity.this);
		dialog.setMessage(getString(R.string.com_zzsdk2_recharge_tip_feedback));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		addDialog(dialog);
		AsyncTask task = new RechargeTask(this);
		task.execute(paramsProvider, ApiClient.getInstance(getBaseContext()), orderInfo, orderNum);
		addTask(task);
	}

	/**
	 * Called with the pay-list response. A failed or empty list ends in an error dialog. Otherwise
	 * the Google products are loaded, the grid is filled, and the first item is selected
	 * automatically.
	 */
	private void handlePayListResult(PropListResponse result) {
		hideDialogs();
		if (result == null || !result.isOk() || !result.isValid()) {
			AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.com_zzsdk2_recharge_err_feedback)
					.setTitle(R.string.com_zzsdk2_recharge_tip).setPositiveButton(android.R.string.ok, new RechargeClickFinishListener(this))
					.create();
			dialog.setOnCancelListener(new RechargeBackCancelListener(this));
			dialog.show();
			addDialog(dialog);
		} else {
			// The hide-summary flag drives both the wifi state update and the commit summary
			// panel.
			PayTypeHelper.updateWifiState(getBaseContext(), result.isHideSummary());
			// An empty option list is treated the same as a failed response: the user gets the
			// same error dialog with the same handlers.
			List items = BillingOption.groupItems(result.items, this);
			findViewById(R.id.com_zzsdk2_panel_commit_summary).setVisibility(result.isHideSummary() ? View.GONE : View.VISIBLE);
			if (items.size() == 0) {
				AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.com_zzsdk2_recharge_err_feedback)
						.setTitle(R.string.com_zzsdk2_recharge_tip).setPositiveButton(android.R.string.ok, new RechargeClickFinishListener(this))
						.create();
				dialog.setOnCancelListener(new RechargeBackCancelListener(this));
				dialog.show();
				addDialog(dialog);
			} else {
				if (googlePayHelper != null) {
					googlePayHelper.loadProducts(getBaseContext(), orderInfo, result);
				}
				payTypeAdapter.setItems(items);
				// isAutoSelect=true makes a first item that is a multi-option group wait for a
				// click instead of opening the chooser.
				selectPayItem(0, true);
				reporter.startFeedback(this);
			}
		}
	}

	final void closeActivity() {
		finish();
	}

	/**
	 * Drops the running request or payment and its dialogs; the screen stays open. A payment waits
	 * for its step to finish and ignores interrupts, so it is finished too.
	 */
	final void cancelRecharge() {
		// payThread is cleared before cancelling so later code sees no running payment.
		PayPollingThread thread = payThread;
		payThread = null;
		cancelTask();
		if (thread != null) {
			thread.payment.finish();
		}
		// Clearing the result listener stops a cancelled task from reporting back into the screen.
		setResultListener(null);
		hideDialogs();
	}

	/**
	 * Turns a successful order response into a channel-specific payment task and starts it. A
	 * connection failure and an invalid response get different messages, and no payment is started
	 * for either.
	 */
	private void handleChargeResult(RechargeResult result) {
		if (result == null || !result.isOk()) {
			hideDialogs();
			showToast(R.string.com_zzsdk2_err_connect);
			return;
		}
		if (!result.isValid()) {
			hideDialogs();
			showToast(R.string.com_zzsdk2_recharge_err_charge);
			return;
		}
		// Saved before the channel branch because feedback, order queries and the final result all
		// refer to it.
		this.orderNum = result.cmgeOrder;

		PaymentChannel payway = orderInfo.payType;
		hideDialogs();
		BaseTask pay = null;
		switch (payway) {
		case GOOGLE_PLAY:
			// Prefers the item's extra field as the product key and falls back to a mapping by
			// amount; an empty key leaves pay null, so startPay shows not-found.
			String payKey = selectedPay != null && selectedPay.extra != null ? selectedPay.extra : GooglePayHelper.getProductId(orderInfo.amount);
			String productId = ((GooglePayRequest) result).productId;
			if (payKey == null || payKey.length() <= 0) {
				pay = null;
			} else {
				pay = googlePayHelper.createTask(this, payKey, 2014, productId,
						((GooglePayRequest) result).payload);
			}
			startPay(pay);
			break;
		case TW_MOBILE:
			productId = selectedPay != null && selectedPay.extra != null ? selectedPay.extra : TwMobilePayHelper.getProductId(orderInfo.amount);
			if (productId == null || productId.length() <= 0) {
				pay = null;
			} else {
				pay = twMobilePayHelper.createPay(this, productId);
			}
			startPay(pay);
			break;
		case FORTUMO:
			String service = null;
			String billing = null;
			if (selectedPay != null && selectedPay.extra != null) {
				// extra has the form "service.billing": "abc.xyz" gives service "abc" and billing
				// "xyz"; without a dot both stay null.
				String[] parts = selectedPay.extra.split("\\.");
				if (parts != null && parts.length > 1) {
					service = parts[0];
					billing = parts[1];
				}
			}
			pay = fortumoPayHelper.createPay(this, service, billing, null, orderNum);
			startPay(pay);
			break;
		case MOPAY:
			pay = mopayHelper.createSession(this, 2015, selectedPay, result);
			startPay(pay);
			break;
		case PAYPAL:
			pay = paypalHelper.createPay(this, 2015, selectedPay, result, orderInfo.amount);
			startPay(pay);
			break;
		case UPAY:
			String appCode = null, partnerId = null, key = null;
			if (selectedPay != null && selectedPay.extra != null) {
				// extra has the form "appCode|partnerId|key", split on the pipe; with two parts a
				// notice dialog is shown and the three values stay null.
				String[] parts = selectedPay.extra.split("[|]");
				if (parts != null && parts.length > 1) {
					if (parts.length < 3) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Notice");
						builder.setMessage("Lost less parameters necessary please contact management background");
						builder.setPositiveButton("Confirmation", new RechargeOkListener(this));
						builder.create().show();

					} else {
						appCode = parts[0];
						partnerId = parts[1];
						key = parts[2];
					}
				}
			}
			pay = upayHelper.createPay(this, appCode, partnerId, key, orderNum);
			startPay(pay);
			break;
		case BLUE_PAY:
		case BLUEPBANK:
		case BLUEPSMS:
		case BLUELINEPAY:
		case BLUEPCARD12CALL:
		case BLUEPCARDHAPPY:
		case BLUEPCARDTELKOMSEL:
		case BLUEPCARDTRUEMONEY:
		case BLUEPCARMOGPLAY:
		case BLUEPCARDUNIPIN:
			// Every listed BluePay variant uses the same helper; which one was picked travels in
			// selectedPay.
			pay = bluePayHelper.createPay(this, 2018, selectedPay, result, orderInfo.amount);
			startPay(pay);
			break;
		case GAMECASH:
			String gamecashKey = null;
			if (selectedPay != null && selectedPay.extra != null) {
				gamecashKey = selectedPay.extra;
			}
			pay = gamecashHelper.createPay(this, 2019, gamecashKey, orderNum);
			startPay(pay);
			break;
		case GASH_PLUS_TW:
		case GASH_PLUS_TELCHT05:
		case GASH_PLUS_TELCHT06:
		case GASH_PLUS_TELCHT07:
		case GASH_PLUS_BNK80801:
		case GASH_PLUS_BNK80802:
		case GASH_PLUS_BNK80803:
		case GASH_PLUS_BNK82201:
		case GASH_PLUS_COPPEZ01:
		case GASH_PLUS_TELFET01:
		case GASH_PLUS_TELTCC01:
		case GASH_PLUS_TELSON04:
		case GASH_PLUS_PINHALL:
		case GASH_PLUS_COPGAM09_TWD:
		case GASH_PLUS_HK:
		case GASH_PLUS_GLOAB_RBS_EUR:
		case GASH_PLUS_GLOAB_RBS_USD:
		case GASH_PLUS_GLOAB_PINHALL_HKD:
		case GASH_PLUS_GLOAB_PINHALL_MYR:
		case GASH_PLUS_GLOAB_PINHALL_PHP:
		case GASH_PLUS_GLOAB_PINHALL_MOB_MYR:
		case GASH_PLUS_GLOAB_PINHALL_MOB_PHP:
		case GASH_PLUS_GLOAB_INDONESIA:
		case GASH_PLUS_GLOAB_MOZCOM:
		case GASH_PLUS_GLOAB_PAYSBUY:
		case GASH_PLUS_GLOAB_DANAL_MOB:
		case GASH_PLUS_GLOAB_PEACESOFT:
		case GASH_PLUS_GLOAB_MALAYSIA:
		case GASH_PLUS_GLOBAL_COPGAM09_TWD:

		case MY_CARD_BILLING:
		case MY_CARD_BILLING_21:
		case MY_CARD_BILLING_22:
		case MY_CARD_BILLING_23:
		case MY_CARD_BILLING_24:
		case MY_CARD_BILLING_25:
		case MY_CARD_BILLING_47:
		case MY_CARD_INGAME:
		case YUAN_CHUAN:
		case MOL_POINTWALLET:
		case MOL_RIXTY:
		case MOL_COUPON:
		case MOL_PAYMENT_WALL:

		case MOLTH_12CALL:
		case MOLTH_EASY2PAY:
		case MOLTH_POINT:
		case MOLTH_ZEST:
		case MOLTH_TRUEMONEY:
		case UNIPIN:
		case MAXIS:
		case Codapay_Indonesia:
		case Codapay_Malaysia:
		case Codapay_Phillipines:
		case Codapay_Singapore:
		case Codapay_TH:
		case Codapay_tw:
		case MOLPoints_wallet:
		case MOLPoints_DirectTopUp:
			// All channels in this group build their task from the charge response, which must be
			// a PaymentRequest for the cast to hold.
			startPay(PaymentProvider.create(this, (PaymentRequest) result));
			break;
		default:
			hideDialogs();
			break;
		}
	}

	/**
	 * Success (hasNoValue and isOffline both true) either reports the payment parameters to the
	 * server first or, when there are none, goes straight to the order query. Any other outcome
	 * shows the task's own description, or a generic error message when that is empty.
	 */
	private void handlePayResult(BaseTask task, ProgressDialog dialog) {
		hideDialogs();
		if (task.hasNoValue() && task.isOffline()) {
			Logger.log("p-s：" + task.describe(getBaseContext()));
			ParamsProvider qr = task.getParamsProvider();
			if (qr == null) {
				handlePayOutcome(true);
			} else {
				submitFeedback(qr);
			}
		} else {
			String msg = task.describe(getBaseContext());
			Logger.log("p-f：" + msg);
			if (msg == null || msg.length() <= 0) {
				msg = getString(R.string.com_zzsdk2_recharge_err_pay);
			}
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
			dialog2.setIcon(android.R.drawable.ic_dialog_info);
			dialog2.setTitle(R.string.com_zzsdk2_recharge_err_pay);
			dialog2.setMessage(msg).setPositiveButton(android.R.string.ok, null).create().show();
			handlePayOutcome(false);
		}
	}

	/**
	 * A failed upload offers retry, detail and give-up; the saved record stays so it can be sent
	 * again. A valid answer deletes the record by order number and moves on to the order query.
	 */
	private void handleFeedbackResult(ParamsProvider feedback, AuthResult result) {
		hideDialogs();
		if (result == null || !result.isOk() || !result.isValid()) {
			AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.com_zzsdk2_recharge_err_feedback)
					.setTitle(R.string.com_zzsdk2_recharge_tip).setPositiveButton(R.string.com_zzsdk2_recharge_retry, new RechargeFeedbackRetryListener(this, feedback))
					.setNegativeButton(R.string.com_zzsdk2_recharge_detail, new RechargeFeedbackDetailListener(this, feedback))
					.setNeutralButton(R.string.com_zzsdk2_recharge_giveup, new RechargeDismissClickListener(this)).create();
			dialog.show();
			return;
		} else {
			reporter.deleteRecord(orderNum);
			handlePayOutcome(true);
		}
	}

	/**
	 * Only a completed payment leads to an order query; false does nothing.
	 */
	private void handlePayOutcome(boolean completed) {
		if (completed) {
			queryOrder(orderNum);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one line: a signed random nonce paired with the thread CPU time, then each key=value
	 * pair, then loginName=orderNum, the SDK version, and finally a signature over everything so
	 * far with "zzsdk" appended. Parts are joined by File.pathSeparatorChar, which is ':' on
	 * Android. Example: params {a=1} gives "N=T:a=1:user=ord:V:S". The nonce makes each call give
	 * a different string.
	 */
	private String buildFeedbackParams(ParamsProvider paramsProvider) {
		char separator = File.pathSeparatorChar;

		StringBuilder params = new StringBuilder();
		params.append(SignUtil.sign(String.valueOf(SdkInit.random.nextDouble()))).append('=').append(SystemClock.currentThreadTimeMillis());
		for (Map.Entry e : (Set<Map.Entry>) paramsProvider.getParams().entrySet()) {
			params.append(separator).append((String) e.getKey()).append('=').append((String) e.getValue());
		}
		params.append(separator).append(orderInfo.loginName).append('=').append(orderNum);
		params.append(separator).append(SDKManager.getVersionDesc());
		params.append(separator).append(SignUtil.sign(params.toString() + "zzsdk"));
		return params.toString();
	}

	/**
	 * Shows the feedback line built above, with a button that copies it.
	 */
	private void showFeedbackDetail(ParamsProvider paramsProvider) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(buildFeedbackParams(paramsProvider));
		builder.setTitle(R.string.com_zzsdk2_recharge_msg_detail);
		builder.setPositiveButton(android.R.string.ok, new RechargeCloseListener(this));
		builder.setNegativeButton(R.string.com_zzsdk2_recharge_copy, new RechargeCopyListener(this, paramsProvider));
		builder.create().show();
	}

	/**
	 * Reports a known order state (0 paid, 1 pending) to the caller and shows the success dialog.
	 * For Google Play the order is saved and the helper released first, since the screen is about
	 * to close.
	 */
	private void finishWithState(int res) {
		if (orderInfo.payType == PaymentChannel.GOOGLE_PLAY && googlePayHelper != null) {
			Context context = getBaseContext();
			googlePayHelper.saveOrder(context, orderInfo.loginName, PrefsUtil.getOrderParam(context), orderInfo.amount, null, orderNum);
			googlePayHelper.release(context);
		}
		// Set before any close so that finish does not also send a cancel result.
		this.resultState = 1;

		Intent data = new Intent();
		data.putExtra("state", res);
		data.putExtra("code", orderNum);

		resultHandler.obtainMessage(20131128, data).sendToTarget();
		setResult(Activity.RESULT_OK, data);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.com_zzsdk2_recharge_tip_success).setOnCancelListener(new RechargeCancelExitListener(this))
				.setPositiveButton(android.R.string.ok, new RechargeFinishListener(this)).create().show();

	}

	/**
	 * Polls the order on a worker thread behind a dialog that cannot be cancelled; the result
	 * comes back through callHandleQueryResult.
	 */
	final void queryOrder(String orderNum) {
		Dialog dialog = DialogUtils.showProgressDialogWithMessage(this, null, "");
		dialog.setCancelable(false);
		addDialog(dialog);
		Thread thread = new OrderQueryThread(this, "q-r", orderNum);
		addThread(thread);
		thread.start();
	}

	/**
	 * A connection failure offers retry or give-up. A valid answer is mapped to a state: 0 and 1
	 * finish the screen with that state, and anything else (-2) shows the order number and the
	 * support email so the user can follow up.
	 */
	private void handleQueryResult(OrderResult orderResult) {
		hideDialogs();
		if (orderResult == null || !orderResult.isOk()) {
			AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.com_zzsdk2_err_connect)
					.setTitle(R.string.com_zzsdk2_recharge_tip)
					.setPositiveButton(R.string.com_zzsdk2_recharge_retry, new RechargeRetryClickListener(this))
					.setNeutralButton(R.string.com_zzsdk2_recharge_giveup, new RechargeExitClickListener(this)).create();
			dialog.show();
			return;
		}

		// 0: paid, 1: pending, -2: unknown
		int res = -2;
		if (orderResult != null && orderResult.isOk()) {
			if (!orderResult.isValid()) {
				res = -2;
			} else if (orderResult.isSuccessStatus()) {
				res = 0;
			} else if (orderResult.isPendingStatus()) {
				res = 1;
			} else {
				res = -2;
			}
		}
		if (res == -2) {
			String msg = String.format("Your OrderNum: %s\nPlease contect: %s", orderNum, sdkConfig.getServerEmail(
					getBaseContext()));

			AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
			builder.setMessage(msg);
			builder.setTitle(R.string.com_zzsdk2_recharge_err_pay);
			builder.setPositiveButton(android.R.string.ok, new RechargeDismissListener(this));
			builder.setNegativeButton(R.string.com_zzsdk2_recharge_copy, new RechargeCopyNumberListener(this));
			builder.create().show();
		} else {
			finishWithState(res);
		}
	}

	// entry points used by the activity's listeners, tasks and threads
	static void callSelectPayItem(RechargeActivity activity, int selectedIndex, boolean isAutoSelect) {
		activity.selectPayItem(selectedIndex, isAutoSelect);
	}

	static void callUpdatePayNameLabel(RechargeActivity activity, PayItem item) {
		activity.updatePayNameLabel(item);
	}

	static void callShowFeedbackDetail(RechargeActivity activity, ParamsProvider paramsProvider) {
		activity.showFeedbackDetail(paramsProvider);
	}

	static void callHandleFeedbackResult(RechargeActivity activity, ParamsProvider feedback, AuthResult result) {
		activity.handleFeedbackResult(feedback, result);
	}

	static void callHandlePayResult(RechargeActivity activity, BaseTask task, ProgressDialog dialog) {
		activity.handlePayResult(task, dialog);
	}

	static void callHandleQueryResult(RechargeActivity activity, OrderResult orderResult) {
		activity.handleQueryResult(orderResult);
	}

	static void callHandlePayListResult(RechargeActivity activity, PropListResponse result) {
		activity.handlePayListResult(result);
	}

	static void callHandleChargeResult(RechargeActivity activity, RechargeResult result) {
		activity.handleChargeResult(result);
	}

	static void callUpdateCostPanel(RechargeActivity activity, PayItem item) {
		activity.updateCostPanel(item);
	}

	static void callSubmitFeedback(RechargeActivity activity, ParamsProvider paramsProvider) {
		activity.submitFeedback(paramsProvider);
	}

	static String callBuildFeedbackParams(RechargeActivity activity, ParamsProvider paramsProvider) {
		return activity.buildFeedbackParams(paramsProvider);
	}

	/**
	 * The first close without a reported result sends state -1 and RESULT_CANCELED; later calls,
	 * or calls after finishWithState, just close the screen.
	 */
	@Override
	public void finish() {
		if (resultState == 1 || resultState == -1) {
			super.finish();
			return;
		}
		resultState = -1;
		Intent data = new Intent();
		data.putExtra("state", -1);
		resultHandler.obtainMessage(20131128, data).sendToTarget();
		setResult(RESULT_CANCELED);
		super.finish();
	}

	/**
	 * Grid adapter for the pay items that also tracks the highlighted selection by position.
	 */
	static class PayTypeAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List items;
		private int selectedIndex;

		PayTypeAdapter(Context context, List items) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			// -1 means nothing is selected.
			this.selectedIndex = -1;
		}

		/**
		 * Falls back to the SDK logo when the pay type has no icon (resource id 0), and swaps the
		 * background to mark the selected cell.
		 */
		private void bindItem(View view, int position) {
			PayItem item = getPayItem(position);
			if (item == null) {
				return;
			}

			// set image
			View iconView = view.findViewById(R.id.com_zzsdk2_iv_payicon);
			if (iconView instanceof ImageView) {
				int res = PayTypeHelper.getPayIcon(item.getPayType());
				res = res == 0 ? R.drawable.com_zz_sdk_logo : res;
				((ImageView) iconView).setImageResource(res);
			}

			if (position == selectedIndex) {
				view.setBackgroundResource(R.drawable.com_zz_sdk_pay_select_hover);
			} else {
				view.setBackgroundResource(R.drawable.com_zz_sdk_pay_select);
			}
			view.setPadding(0, 0, 0, 0);
		}

		/**
		 * Returns -1 for a stored index that is out of range, for example after setItems installs
		 * a shorter list, since setItems keeps the old index.
		 */
		protected int getSelectedIndex() {
			if (selectedIndex < 0 || items == null || selectedIndex >= items.size()) {
				return -1;
			}
			return selectedIndex;
		}

		/**
		 * Redraws only on a real change, so selecting the same cell again does nothing.
		 */
		protected void setSelectedIndex(int index) {
			if (selectedIndex != index) {
				selectedIndex = index;
				notifyDataSetChanged();
			}
		}

		protected void setItems(List items) {
			this.items = items;
			notifyDataSetChanged();
		}

		protected PayItem getSelectedPayItem() {
			int index = getSelectedIndex();
			return index != -1 ? getPayItem(index) : null;
		}

		public PayItem getPayItem(int position) {
			return (PayItem) items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getPayItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled cells and inflates only when there is none to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.com_zzsdk2_item_payitem, parent, false);
			}
			bindItem(convertView, position);
			return convertView;
		}

	}

	/**
	 * Creates each missing payment helper; the null checks leave existing helpers in place when
	 * this runs again.
	 */
	private void initHelpers() {
		if (googlePayHelper == null) {
			googlePayHelper = new GooglePayHelper(this);
		}
		if (twMobilePayHelper == null) {
			twMobilePayHelper = TwMobilePayHelper.getInstance(getBaseContext());
		}
		if (fortumoPayHelper == null) {
			fortumoPayHelper = FortumoPayHelper.getInstance(getBaseContext());
		}

		if (mopayHelper == null) {
			mopayHelper = MopayHelper.getInstance(getBaseContext());
		}

		if (paypalHelper == null) {
			paypalHelper = PaypalHelper.getInstance(getBaseContext());
		}

		if (upayHelper == null) {
			upayHelper = UpayHelper.getInstance(getBaseContext());
		}

		if (bluePayHelper == null) {
			bluePayHelper = new BluePayHelper();
		}

		if (gamecashHelper == null) {
			gamecashHelper = GamecashHelper.getInstance(getBaseContext());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// BluePay is the only helper released here, and its field is cleared afterwards.
		if (bluePayHelper != null) {
			bluePayHelper.release();
			bluePayHelper = null;
		}
	}
}
