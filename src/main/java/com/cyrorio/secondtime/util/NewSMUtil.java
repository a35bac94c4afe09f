/*
 * Wraps SMSSDK for sending and checking SMS verification codes and turns its results into calls on
 * a listener. The constructor initialises the SDK and registers one event handler. getSMCode and
 * submitCode start the requests, and the handler later calls getSuccess, submitSuccess or fail.
 * Error details arrive as JSON in the thrown exception's message and are mapped from a status code
 * to a fixed message.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSMUtil {
	 /**
	  * Both fields are package-private and are set only by the constructor; the handler reads
	  * listener on every callback.
	  */
	 Context context;
	 SmCodeCallBackListener listener;

	public NewSMUtil(Context context, SmCodeCallBackListener listener) {
		this.context = context;
		this.listener = listener;
		// Each new instance registers one more handler, so results go to every instance that has
		// not been unregistered.
		initMSG();
	}

	public void initMSG() {
		SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET", true);
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void onRegister() {
				super.onRegister();
			}

			@Override
			public void beforeEvent(int event, Object data) {
				super.beforeEvent(event, data);
			}

			@Override
			public void afterEvent(int event, int result, Object data) {
				// -1: 回调完成
				if(result == -1){
					
					// 3: 提交验证码
					if(event == 3){
						//提交验证码成功
						listener.submitSuccess();
						

					// 2: 获取验证码
					}else if(event == 2){
						//获取验证码成功
						listener.getSuccess();
					}
				}else{
					
					// 0: 回调出错
					if(result == 0){
						
						((Throwable)data).printStackTrace();
						
						// The error object's message is expected to hold JSON with "status" and
						// "detail" fields.
						Throwable throwable = (Throwable) data;
						
						JSONObject object = null;
						// If the message is not valid JSON, object stays null and the raw message
						// is reported with code 0.
						try {
							object = new JSONObject(throwable.getMessage());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (object == null) {
							listener.fail(0, throwable.getMessage());
							return;
						}
						
						String des = object.optString("detail");
						// optInt returns 0 when "status" is missing, which sends the call to the
						// else branch below.
						int status = object.optInt("status");
						
						// A positive status replaces the SDK's detail with fixed text, and unknown
						// positive codes get the generic text. For example, status 468 gives
						// fail(468, the code-error text), while status 0 passes the SDK's own
						// detail through.
						if(status>0){
							switch (status) {
							
							case 400:
								des = "无效请求";
								break;
								
							case 405:
								des = "AppKey为空";
								break;
								
							case 406:
								des = "AppKey错误";
								break;
								
							case 407:
								des = "缺少数据";
								break;
								
							case 408:
								des = "无效的参数";
								break;
								
							case 418:
								des = "内部接口调用失败";
								break;
								
							case 450:
								des = "权限不足";
								break;
								
							case 454:
								des = "数据格式错误";
								break;
								
							case 455:
								des = "签名无效";
								break;
								
							case 456:
								des = "手机号码为空";
								break;
								
							case 457:
								des = "手机号码格式错误";
								break;
								
							case 458:
								des = "手机号码在黑名单中";
								break;
								
							case 459:
								des = "无appKey的控制数据";
								break;
								
							case 460:
								des = "无权限发送短信";
								break;
							case 461:
								des = "不支持该地区发送短信";
								break;
								
							case 462:
								des = "每分钟发送次数超限";
								break;
							case 463:
								des = "手机号码每天发送次数超限";
								break;
								
							case 464:
								des = "每台手机每天发送次数超限";
								break;
							
							case 465:
								des = "号码在App中每天发送短信的次数超限";
								break;
							case 466:
								des = "校验的验证码为空";
								break;
								
							case 467:
								des = "校验验证码请求频繁";
								break;
							
							case 468:
								des = "验证码错误";
								break;
							case 469:
								des = "未开启web发送短信";
								break;
								
							case 470:
								des = "联系客服解决问题";
								break;
								
							case 471:
								des = "请求IP错误";
								break;
							
							case 472:
								des = "客户端请求发送短信验证过于频繁";
								break;
								
							case 473:
								des = "服务端根据duid获取平台错误";
								break;
							
							case 474:
								des = "没有打开服务端验证开关";
								break;
								
							case 475:
								des = "appKey的应用信息不存在";
								break;
							
							case 476:
								des = "当前appkey发送短信的数量超过限额";
								break;
								
							case 477:
								des = "当前手机号发送短信的数量超过限额";
								break;
								
							case 478:
								des = "当前手机号在当前应用内发送超过限额";
								break;
								
							case 500:
								des = "服务器内部错误";
								break;
				
							default:
								des = "请联系客服解决问题";
								break;
							}
							listener.fail(status, des);
						} else {
							listener.fail(status, des);
						}

					}
				}
			}

			@Override
			public void onUnregister() {
				super.onUnregister();
			}
		};
		SMSSDK.registerEventHandler(eventHandler);

	}

	/**
	 * 触发获取验证码操作
	 * 
	 * @param tel_num
	 *            电话号码
	 */
	public void getSMCode(String tel_num) {

		// The fixed "86" is the country code argument; the result comes back through afterEvent
		// with event 2.
		SMSSDK.getVerificationCode("86", tel_num);

	}
	
	
	public void submitCode(String phone,String code){
		// The result of the check comes back through afterEvent with event 3.
		SMSSDK.submitVerificationCode("86", phone, code);
	}

	public void unRegistEventHandler() {
		// This removes every handler registered with SMSSDK, including those of other instances
		// and of SMUtil.
		SMSSDK.unregisterAllEventHandler();
	}
	
	/**
	 * All three callbacks run from inside the SMSSDK afterEvent handler.
	 */
	public  interface SmCodeCallBackListener{
		
		public void fail(int code,String des);
		public void getSuccess();
		public void submitSuccess();
	}
	
	
}
