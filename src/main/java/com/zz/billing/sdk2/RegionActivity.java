/*
 * Shows the country/region picker inside a non-cancelable dialog. onCreate reads two resource
 * arrays of region entries. Each common entry that is itself a five-element typed array becomes a
 * list header row, with its name at index 0, code at 2 and flag at 3, placed under an unselectable
 * title row. The other entries go to RegionAdapter after a second title that appears only when
 * that array is non-empty. Row clicks go to RegionItemClickListener with both id arrays, and the
 * return button finishes with RESULT_CANCELED.
 */
package com.zz.billing.sdk2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zz.sdk2.api.PrefsUtil;

/**
 * 国家区选择界面
 *
 */
public class RegionActivity extends BaseActivity implements View.OnClickListener{
	private  Dialog regionDialog;
	private ListView regionList;

	/**
	 * A bgId of -1 means no flag drawable; an empty name or code leaves the layout's default text
	 * in place.
	 */
	private View createRegionItem(String name, String code, int bgId) {
		View v = View.inflate(this, R.layout.com_zzsdk2_dialog_region_code_item, null);
		if (!TextUtils.isEmpty(name)){
			TextView textView = (TextView) v.findViewById(R.id.jar_dialog_region_item_name);
			textView.setText(name);
		}
		if (!TextUtils.isEmpty(code)){
			TextView textView = (TextView) v.findViewById(R.id.jar_dialog_region_item_code);
			textView.setText(code);
		}
		if (bgId!=-1){
			v.findViewById(R.id.jar_dialog_region_item_flag).setBackgroundResource(bgId);
		}
		return v;
	}

	private View createHeaderView(String title){
		TextView header = new TextView(this);
		if(!TextUtils.isEmpty(title)){
			header.setText(title);
		}
		header.setTextColor(0xff8e8e93);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(layoutParams);
		header.setPadding(PrefsUtil.dip2px(this, 10), PrefsUtil.dip2px(this, 5), PrefsUtil.dip2px(this, 10), PrefsUtil.dip2px(this, 5));
		return header;
	}
	private void showRegionDialog(){
		regionDialog = new Dialog(this);
		regionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		regionDialog.getWindow().setBackgroundDrawableResource(R.drawable.com_zz_sdk_dl_bg);
		// The dialog is shown before setContentView, and addDialog hands it to the base class.
		regionDialog.show();
		addDialog(regionDialog);
		regionDialog.setContentView(R.layout.com_zzsdk2_dialog_region_code);
		regionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Not cancelable, so Back reaches RegionKeyListener rather than dismissing the dialog.
		regionDialog.setCancelable(false);

		regionDialog.setOnKeyListener(new RegionKeyListener(this));
	}

	@Override
	public void onClick(View view) {
		// Clicks are dropped while the base class reports a blocked click or a busy state.
		if (isClickBlocked()||isBusy()){
			return;
		}
		int id = view.getId();
		if (id == R.id.jar_dialog_region_fl_return) {
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRegionDialog();
		regionDialog.findViewById(R.id.jar_dialog_region_fl_return)
				.setOnClickListener(this);
		regionList = (ListView) regionDialog
				.findViewById(R.id.jar_dialog_region_lv);
		// Passing false makes the title row unselectable.
		regionList.addHeaderView(createHeaderView(getResources().getString(R.string.jar_common_use)),null,false);
		TypedArray common = getResources().obtainTypedArray(
				R.array.com_zz_sdk_region_common);
		TypedArray other = getResources().obtainTypedArray(
				R.array.com_zz_sdk_region_other);
		int commonCount = common.length();
		int[] commonItems = new int[commonCount];
		for (int i = 0; i < commonItems.length; i++) {
			// An entry that is not a resource yields 0 here, the default passed in.
			int id = common.getResourceId(i, 0);
			commonItems[i] = id;
		}
		common.recycle();
		int otherCount = other.length();
		int[] otherItems = new int[otherCount];
		for (int i = 0; i < otherItems.length; i++) {
			int id = other.getResourceId(i, 0);
			otherItems[i] = id;
		}
		other.recycle();
		for (int id : commonItems) {
			TypedArray item = getResources().obtainTypedArray(id);
			// Entries of any other length are skipped and add no row.
			if (item.length() == 5){
				regionList.addHeaderView(createRegionItem(item.getString(0),item.getString(2),item.getResourceId(3,-1)));
			}
			item.recycle();
		}
		if (otherItems.length>0){
			regionList.addHeaderView(createHeaderView(getResources().getString(R.string.jar_other)), null, false);
		}
		RegionAdapter adapter = new RegionAdapter(this,otherItems);
		regionList.setAdapter(adapter);
		regionList.setOnItemClickListener(new RegionItemClickListener(this,commonItems,otherItems));
	}
}
