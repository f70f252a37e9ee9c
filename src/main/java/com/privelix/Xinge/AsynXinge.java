/*
 * Native-facing bridge for the push wrapper. initSDK, setAccount and localPush forward their
 * parameter strings with a type tag to pushMessage, which calls the matching xingePort method on
 * the main thread. callBack sends replies to the native object on the GL thread. The other
 * IWydSocial overrides are empty, and getVersion returns null.
 */
package com.privelix.Xinge;

import wyd.thirdparty.IWydSocial;

public class AsynXinge extends IWydSocial {

	public AsynXinge(long id) {
		super(id);
	}

	public void pushMessage(final String msg,final String type){
		AsynXinge xinge = this;
		runOnMainThread(new Runnable(){
			@Override
			public void run() {
				if(type=="initSDK"){
					// Registers this object as the port's callback before init stores the activity
					// context.
					xingePort.getInstance().setcallBackObj(xinge);
					xingePort.getInstance().init(msg,getActivity());
				}else if(type=="setAccount"){
					xingePort.getInstance().setAccount(msg);
				}else if(type=="localPush"){
					xingePort.getInstance().localPush(msg);
				}
			}
		});
	}
	
	/**
	 * Posts the reply to the GL thread, where callbackByMethodName delivers it to the native
	 * object at m_cppObjectAddr.
	 */
	public void callBack(final String className,final String params){
		runOnGLThread(new Runnable(){
			public void run(){
				callbackByMethodName(m_cppObjectAddr,className, params);
			}
		});
	}
	
	@Override
	public void getUserInfo(String params) {
	}

	@Override
	public void login(String params) {
	}

	@Override
	public void logout(String params) {
	}
	
	public void localPush(String params){
		pushMessage(params,"localPush");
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
	public void initSDK(String params) {
		pushMessage(params,"initSDK");
	}
	
	public void setAccount(String params){
		pushMessage(params,"setAccount");
	}
}
