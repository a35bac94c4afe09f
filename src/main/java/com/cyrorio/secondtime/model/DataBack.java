/*
 * Reads the top-level code, msg and protocol fields from a response that has already been parsed
 * into a JSONObject, with one getter per field. Each getter catches the JSONException thrown for a
 * missing or mistyped field, logs a message and a stack trace, and returns null, so callers must
 * null-check every result.
 */
package com.cyrorio.secondtime.model;

import com.cyrorio.secondtime.util.AllUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析协议第一步
 */
public class DataBack {

	/**
	 * 从json中获得请求状态码code，解析失败返回null
	 * @param js 解析的json
	 * @return Integer
	 */
	public Integer getCode(JSONObject js){
		// Only JSONException is caught, so a null js still throws a NullPointerException out of
		// each getter.
		Integer code = null;
		try {
			code = js.getInt("code");
		} catch (JSONException e) {
			AllUtil.printMsg("解析json--code--出错");
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * 从json中获得消息msg，解析失败返回null
	 * @param js 解析的json
	 * @return String
	 */
	public String getMsg(JSONObject js){
		String msg = null;
		try {
			msg = js.getString("msg");
		} catch (JSONException e) {
			AllUtil.printMsg("解析json--msg--出错");
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 从json中获得protocol数组，解析失败返回null
	 * @param js 解析的json
	 * @return  JSONArray
	 */
	public  JSONArray getProtocol(JSONObject js){
		JSONArray pro = null;
		try {
			pro = js.getJSONArray("protocol");
		} catch (JSONException e) {
			AllUtil.printMsg("解析json--protocol--出错");
			e.printStackTrace();
		}
		return pro;
	}
}
