package com.zz.sdk2.model;

import org.json.JSONObject;

public class OrderResult extends AuthResult {

	/**
	 * Integer.MIN_VALUE marks a missing status, so isValid fails when the JSON has no status.
	 */
	private int status = Integer.MIN_VALUE;
	
	@Override
	public void fromJson(JSONObject json) {
		if(json!=null){
			super.fromJson(json);
			status = json.optInt("status", Integer.MIN_VALUE);
		}
	}
	
	@Override
	public boolean isValid() {
		return super.isValid() && status!=Integer.MIN_VALUE ;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject jOrderResult = null;
		try {
			jOrderResult = super.toJson();
			jOrderResult.put("status", status);
		} catch (Exception e) {
			e.printStackTrace();
			jOrderResult = null;
		}
		return jOrderResult;
	}
	
	/**
	 * Status 0 reads as pending and status 1, checked next, as success.
	 */
	public boolean isPendingStatus(){
		return status == 0;
	}
	
	public boolean isSuccessStatus(){
		return status == 1;
	}
}
