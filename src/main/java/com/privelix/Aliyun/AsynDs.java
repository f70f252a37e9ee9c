/*
 * Native-facing bridge for the OSS wrapper. Its entry methods pass a parameter string and a type
 * tag to pushMessage, which calls the matching AliyunPort method on the main thread. Results come
 * back through callBack, which calls callbackByMethodName on the GL thread with m_cppObjectAddr.
 * The remaining IWydSocial overrides do nothing.
 */
package com.privelix.Aliyun;

import wyd.thirdparty.IWydSocial;

public class AsynDs extends IWydSocial{

	public AsynDs(long id) {
		super(id);
	}
	
	/**
	 * Runs the AliyunPort call on the main thread; a type matching none of the four tags does
	 * nothing.
	 */
	public void pushMessage(final String msg,final String type){
		AsynDs ds = this;
		runOnMainThread(new Runnable(){
			@Override
			public void run() {
				if(type=="init"){
					// Registering this object before init means every later result from AliyunPort
					// is routed back through this instance.
					AliyunPort.getInstance().setcallBackObj(ds);
					AliyunPort.getInstance().init(getActivity(),msg);
				}else if(type=="login"){
					AliyunPort.getInstance().login(msg);
				}else if(type=="putFile"){
					AliyunPort.getInstance().putFile(msg);
				}else if(type=="downFile"){
					AliyunPort.getInstance().downFile(msg);
				}
			}
		});
	}
	
	/**
	 * className is the operation tag, such as "putFile", and params is the JSON reply; both are
	 * posted to the GL thread for the native side.
	 */
	public void callBack(final String className,final String params){
		runOnGLThread(new Runnable(){
			public void run(){
				callbackByMethodName(m_cppObjectAddr,className, params);
			}
		});
	}
	
	@Override
	public void initSDK(String params) {
		pushMessage(params,"init");
	}

	@Override
	public void getUserInfo(String params) {
	}

	public void onlogin(String params) {
	}

	@Override
	public void logout(String params) {
	}

	@Override
	public void share(String params) {
	}

	@Override
	public void getFriends(String params) {
	}

	@Override
	public void getBilateral(String params) {
	}

	@Override
	public void getFollowers(String params) {
	}

	@Override
	public void getTokenInfo(String params) {
	}

	@Override
	public void invite(String params) {
	}

	@Override
	public void others(String params) {
	}

	@Override
	public String getVersion() {
		return null;
	}

	@Override
	public void login(String params) {
	}
	
	/**
	 * Uses the "login" tag, so params must be the bare bucket name that AliyunPort.login expects.
	 */
	public void createBucket(String params){
		pushMessage(params,"login");
	}
	
	public void putFile(String params){
		pushMessage(params,"putFile");
	}
	
	public void downFile(String params){
		pushMessage(params,"downFile");
	}
	
	
}
