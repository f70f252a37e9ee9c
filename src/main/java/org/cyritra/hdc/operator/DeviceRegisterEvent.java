package org.cyritra.hdc.operator;

import android.content.Context;
import android.content.res.Configuration;

import org.cyritra.hdc.param.CommonParam;
import org.cyritra.hdc.param.DeviceParam;
import org.cyritra.hdc.util.DeviceInfo;

/**
 * 设备注册/激活事件
 */
public class DeviceRegisterEvent extends BaseEvent {

	/**
	 * The register report's instance; the active report is an event of its own, renamed.
	 */
	private static DeviceRegisterEvent instance = null;
	private String eventName = "deviceregister";

	DeviceRegisterEvent(Context context) {
		super(context, "deviceregister");
		super.putString(DeviceParam.PHONE_MODE, DeviceInfo.getPhoneModel());
		super.putInt(DeviceParam.SCREEN_WIDTH, DeviceInfo.getScreenWidth(context));
		super.putInt(DeviceParam.SCREEN_HEIGHT, DeviceInfo.getScreenHeight(context));
		super.putString(DeviceParam.DENSITY, String.valueOf(DeviceInfo.getDensity(context)));
		super.putString(DeviceParam.OS, DeviceInfo.getOs());
		super.putString(DeviceParam.NET_MODE, DeviceInfo.getNetworkMode(context));
		// The value checked and the value stored can differ: a raw MAC only decides whether
		// getMac's result is written.
		String mac = DeviceInfo.getRawMac(context);
		if (mac == null) {
			mac = DeviceInfo.getMac(context);
		}
		if (mac != null) {
			super.putString(DeviceParam.MAC, DeviceInfo.getMac(context));
		}
		int mnc = context.getResources().getConfiguration().mnc;// MNC（移动网络代码）
		int mcc = context.getResources().getConfiguration().mcc;// MCC（移动国家代码）
		// 0 means no SIM operator, so IMSI is sent empty; otherwise MCC and MNC are joined,
		// e.g. 460 and 1 give "4601" (MNC_ZERO, 65535, marks a real MNC of 0).
		if (mcc == 0 || mnc == 0) {
			super.putString(DeviceParam.IMSI, "");
		} else {
			super.putString(DeviceParam.IMSI, mcc + "" + (mnc == Configuration.MNC_ZERO ? 0 : mnc));// imsi
		}
	}

	public synchronized static DeviceRegisterEvent getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceRegisterEvent(context);
		}
		return instance;
	}

	@Override
	protected void checkRequiredKeys() {
		super.checkRequiredKeys();
		super.warnIfNull(DeviceParam.PHONE_MODE, DeviceParam.PHONE_MODE, DeviceParam.PHONE_MODE, DeviceParam.DENSITY,
				DeviceParam.OS, DeviceParam.NET_MODE, DeviceParam.MAC, DeviceParam.IMSI);
	}

	@Override
	public String getEventName() {
		return eventName;
	}

	// 更改上报的事件名（如 deviceactive）
	public void setEventName(String name) {
		super.putString(CommonParam.EVENT_NAME, name);
		eventName = name;
	}

}
