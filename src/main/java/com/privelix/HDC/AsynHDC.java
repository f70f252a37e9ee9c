package com.privelix.HDC;

import org.cyritra.hdc.config.Config;

import wyd.thirdparty.IWydDataStatistics;

/**
 * Native-facing adapter for the HDC statistics port. Requests run on the Android main thread, in
 * the order the game makes them; nothing goes back to the game but the device id.
 */
public class AsynHDC extends IWydDataStatistics {

	public AsynHDC(long id) {
		super(id);
	}

	/**
	 * type chooses the HDCPort call. "initSDK" must come first: the others need the context it
	 * keeps.
	 */
	public void pushMessage(final String msg, final String type) {
		// Every HDCPort call is queued to the main thread, so calls run one at a time and in the
		// order pushMessage was called. A type not listed here is dropped with no call.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (type.equals("initSDK")) {
					HDCPort.getInstance().init(getActivity(), msg);
				} else if (type.equals("onStart")) {
					HDCPort.getInstance().enterGame();
				} else if (type.equals("onKill")) {
					HDCPort.getInstance().quitGame();
				} else if (type.equals("onEvent")) {
					HDCPort.getInstance().onEvent(msg);
				} else if (type.equals("others")) {
					HDCPort.getInstance().others(msg);
				}
			}
		});
	}

	@Override
	public void initSDK(String params) {
		pushMessage(params, "initSDK");
	}

	/**
	 * The player enters the game: activation and heartbeats.
	 */
	@Override
	public void onStart(String params) {
		pushMessage(params, "onStart");
	}

	/**
	 * The SDK watches the app's front and back itself.
	 */
	@Override
	public void onPause(String params) {
	}

	@Override
	public void onResume(String params) {
	}

	@Override
	public void onKill(String params) {
		pushMessage(params, "onKill");
	}

	@Override
	public void onEvent(String params) {
		pushMessage(params, "onEvent");
	}

	/**
	 * The SDK takes no location.
	 */
	@Override
	public void setLatitude(String params) {
	}

	@Override
	public String getDeviceId(String params) {
		// This runs on the caller's thread, not the main thread, because the id is returned
		// directly. It does not wait for initSDK.
		return HDCPort.getInstance().getDeviceId(getActivity());
	}

	@Override
	public void others(String params) {
		pushMessage(params, "others");
	}

	@Override
	public String getVersion() {
		return String.valueOf(Config.VERSION);
	}
}
