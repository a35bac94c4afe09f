/*
 * Keeps the app's settings and session data in one private SharedPreferences file and gives a
 * getter and setter pair for each key. Every setter writes through one shared editor and commits
 * at once, so a value is on disk when the call returns. Getters return a fixed default when a key
 * was never saved: "" for strings, 0 for most ints, false for booleans. Some keys are shared
 * between methods: saveBaseClient writes LAT, LON, SESSION_ID and TOKEN_ID, and getLat, getLon,
 * getSessionId and getToken read those same entries. getBaseClientInfo rebuilds a client info
 * builder from the stored keys plus constants.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.cyrorio.secondtime.model.Client;

public class Infoutil {
	private Context context;
	/**
	 * Both are set once in the constructor and then used by every getter and setter.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public Infoutil(Context context) {
		this.context = context;
		initSharedPreference();
	}

	private void initSharedPreference() {
		// Every instance opens the same file name, so separate Infoutil objects see the same
		// values.
		shared = context.getSharedPreferences("system_config",
				Context.MODE_PRIVATE);
		// One editor is kept for the object's lifetime, and each setter commits its own put right
		// away.
		editor = shared.edit();
	}

	/**
	 * 保存鉴定为首次使用
	 * */
	public void saveFirst() {
		// Read back by isFirst, which gives 0 until this has run once and 1 afterwards.
		editor.putInt("isFirst", 1);
		editor.commit();
	}

	/**
	 * 获取首次信息
	 * 
	 * @return
	 */
	public int isFirst() {
		return shared.getInt("isFirst", 0);
	}

	/**
	 * 保存当前版本
	 * */
	public void saveCurrentVersion() {
		String pkName = context.getPackageName();

		try {
			// The version name is looked up for this app's own package name, with flags 0.
			String versionName = context.getPackageManager().getPackageInfo(
					pkName, 0).versionName;

			editor.putString("CurrentVersion", versionName);
			editor.commit();

		} catch (PackageManager.NameNotFoundException e) {
			// On failure nothing is stored, so getCurrentVersion keeps returning the previous
			// value, or "" if there was none.
			e.printStackTrace();
		}

	}

	/**
	 * 保存BaseClientInfo
	 * 
	 * @param client
	 */
	public void saveBaseClient(Client.PbBaseClientInfo.Builder client) {
		// The doubles are stored as strings (for example 39.9 becomes "39.9") so that getLat,
		// getLon and getBaseClientInfo can parse them back.
		editor.putString("LAT", client.getLatitude() + "");
		editor.putString("LON", client.getLongitude() + "");
		// These two keys are the same ones used by saveSessionId and saveToken, so the last writer
		// wins.
		editor.putString("SESSION_ID", client.getSessionId());
		editor.putString("TOKEN_ID", client.getToken());

		editor.putString("BASE_CLIENT_MODEL", client.getModel());
		editor.putInt("BASE_CLIENT_WIDTH", client.getSw());
		editor.putInt("BASE_CLIENT_HEIGHT", client.getSh());
		editor.putString("BASE_CLIENT_UDID", client.getUdid());

		editor.putString("BASE_CLIENT_IMEI", client.getImei());
		editor.putString("BASE_CLIENT_IMSI", client.getImsi());
		editor.putInt("BASE_CLIENT_NETWORK", client.getNetwork());

		editor.putString("BASE_CLIENT_VERSION", client.getVersion());
		editor.putString("BASE_CLIENT_PACKAGENAME", client.getPackagename());
		// A single commit writes all the puts above together.
		editor.commit();
	}

	/**
	 * 获取BaseClientInfo
	 * 
	 * @return
	 */
	public Client.PbBaseClientInfo.Builder getBaseClientInfo() {
		// A new builder is made on each call, so changes a caller makes to it are never saved back
		// here.
		Client.PbBaseClientInfo.Builder client = Client.PbBaseClientInfo.newBuilder();

		// The default "0.0" gives a latitude of 0.0 before anything is saved; a stored text that
		// is not a number makes parseDouble throw NumberFormatException.
		client.setLatitude(Double.parseDouble(shared
				.getString("LAT", "0.0")));
		client.setLongitude(Double.parseDouble(shared
				.getString("LON", "0.0")));
		client.setSessionId(shared.getString("SESSION_ID", ""));
		client.setToken(shared.getString("TOKEN_ID", ""));

		// Platform, os, idfa, language, country, build and channel are constants set on every
		// call; saveBaseClient stores none of them.
		client.setPlatform(2);
		client.setOs("z");
		client.setModel(shared.getString("BASE_CLIENT_MODEL", ""));
		client.setSw(shared.getInt("BASE_CLIENT_WIDTH", 0));
		client.setSh(shared.getInt("BASE_CLIENT_HEIGHT", 0));
		client.setUdid(shared.getString("BASE_CLIENT_UDID", ""));

		client.setIdfa("");
		client.setImei(shared.getString("BASE_CLIENT_IMEI", ""));
		client.setImsi(shared.getString("BASE_CLIENT_IMSI", ""));
		client.setNetwork(shared.getInt("BASE_CLIENT_NETWORK", 0));

		client.setLanguage("zh");
		client.setCountry("zh");
		client.setBuild(7);
		// This reads BASE_CLIENT_VERSION, a different key from the CurrentVersion entry that
		// saveCurrentVersion writes.
		client.setVersion(shared.getString("BASE_CLIENT_VERSION", ""));

		client.setPackagename(shared.getString("BASE_CLIENT_PACKAGENAME", ""));
		client.setChannel(0);

		return client;
	}

	/**
	 * 获取当前版本
	 * 
	 * @return
	 */
	public String getCurrentVersion() {
		// Empty until saveCurrentVersion has succeeded at least once.
		return shared.getString("CurrentVersion", "");
	}

	/**
	 * 获取当前账户信息
	 * 
	 * @return
	 */
	public String getAccount() {
		return shared.getString("TEMP_ACCOUNT", "");
	}

	/**
	 * 保存当前账户
	 * */
	public void saveAccount(String account) {
		editor.putString("TEMP_ACCOUNT", account);
		editor.commit();
	}

	/**
	 * 获取临时用户基本信息
	 * 
	 * @return
	 */
	public String getAccountInfo() {
		return shared.getString("TEMP_ACCOUNTINFO", "");
	}

	/**
	 * 保存临时用户信息
	 * 
	 * @param accountinfo
	 *            用户信息
	 */
	public void saveAccountInfo(String accountinfo) {
		editor.putString("TEMP_ACCOUNTINFO", accountinfo);
		editor.commit();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return shared.getString("TEMP_PASSWORD", "");
	}

	/**
	 * 保存密码
	 * 
	 * @param pw
	 *            密码
	 */
	public void savePassword(String pw) {
		editor.putString("TEMP_PASSWORD", pw);
		editor.commit();
	}

	/**
	 * 获取用户SessionId
	 * 
	 * @return
	 */
	public String getSessionId() {
		// Shares its key with saveBaseClient, so it returns whichever of the two wrote last.
		return shared.getString("SESSION_ID", "");
	}

	/**
	 * 保存用户SessionId
	 * 
	 * @param SessionId
	 */
	public void saveSessionId(String SessionId) {
		editor.putString("SESSION_ID", SessionId);
		editor.commit();
	}

	/**
	 * 获取Token
	 * 
	 * @return
	 */
	public String getToken() {
		// Shares its key with saveBaseClient, in the same way as the session id.
		return shared.getString("TOKEN_ID", "");
	}

	/**
	 * 保存Token
	 * 
	 * @param Token
	 *            token
	 */
	public void saveToken(String Token) {
		editor.putString("TOKEN_ID", Token);
		editor.commit();
	}

	/**
	 * 获取head
	 * 
	 * @return
	 */
	public String getHeadUrl() {
		return shared.getString("HEAD_URL", "");
	}

	/**
	 * 保存获取的head
	 * 
	 * @param url
	 *            head
	 */
	public void saveHeadUrl(String url) {
		editor.putString("HEAD_URL", url);
		editor.commit();
	}

	/**
	 * 获取用户选中的字符串
	 * 
	 * @return
	 */
	public String getSelection() {
		return shared.getString("SELECTION", "");
	}

	/**
	 * 保存用户选中的字符串
	 * 
	 * @param value
	 *            选中的字符串
	 */
	public void saveSelection(String value) {
		editor.putString("SELECTION", value);
		editor.commit();
	}

	/**
	 * 获取用户选中的城市
	 * 
	 * @return
	 */
	public String getCity() {
		return shared.getString("CITY", "");
	}

	/**
	 * 保存用户选中的城市
	 * 
	 * @param value
	 *            城市
	 */
	public void saveCity(String value) {
		editor.putString("CITY", value);
		editor.commit();
	}

	/**
	 * 获取用户选中的省份
	 * 
	 * @return
	 */
	public String getProvince() {
		return shared.getString("PROVINCE", "");
	}

	/**
	 * 保存用户选中的省份
	 * 
	 * @param value
	 *            省份
	 */
	public void saveProvince(String value) {
		editor.putString("PROVINCE", value);
		editor.commit();
	}

	/**
	 * 获取用户选中的区县
	 * 
	 * @return
	 */
	public String getDistrict() {
		return shared.getString("DISTRICT", "");
	}

	/**
	 * 保存用户选中的区县
	 * 
	 * @param value
	 *            区县
	 */
	public void saveDistrict(String value) {
		editor.putString("DISTRICT", value);
		editor.commit();
	}

	/**
	 * 获取用户选中的区域
	 * 
	 * @return
	 */
	public double getArea() {
		double temp = 0;
		// An empty or missing value gives 0; any other text goes to Double.valueOf, which throws
		// NumberFormatException if it is not a number.
		String value = shared.getString("AREA", "");
		if (!value.equals("")) {
			temp = Double.valueOf(value);
		}
		return temp;
	}

	/**
	 * 保存用户选中的区域
	 * 
	 * @param area
	 *            区域
	 */
	public void saveArea(String area) {

		editor.putString("AREA", area);

		editor.commit();
	}

	/**
	 * 获取用户当前位置 纬度
	 * 
	 * @return
	 */
	public double getLat() {
		double temp = 0;

		// Reads the string that saveLat or saveBaseClient wrote, so a stored "30.25" comes back as
		// 30.25, and a missing key gives 0.
		String value = shared.getString("LAT", "");

		if (!value.equals("")) {

			temp = Double.valueOf(value);
		}

		return temp;
	}

	/**
	 * 保存用户当前位置 纬度
	 * 
	 * @param lat
	 *            纬度
	 */
	public void saveLat(String lat) {
		editor.putString("LAT", lat);
		editor.commit();
	}

	/**
	 * 获取用户当前位置 经度
	 * 
	 * @return
	 */
	public double getLon() {
		double temp = 0;

		String value = shared.getString("LON", "");

		if (!value.equals("")) {

			temp = Double.valueOf(value);
		}

		return temp;
	}

	/**
	 * 保存用户当前位置 经度
	 * 
	 * @param lon
	 *            经度
	 */
	public void saveLon(String lon) {
		editor.putString("LON", lon);
		editor.commit();
	}

	/**
	 * 获取当前城市ID
	 * 
	 * @return
	 */
	public int getCurrentCityId() {
		return shared.getInt("CURRENTCITYID", 0);
	}

	/**
	 * 保存当前城市ID
	 * 
	 * @param cid
	 *            城市ID
	 */
	public void saveCurrentCityId(int cid) {
		editor.putInt("CURRENTCITYID", cid);
		editor.commit();
	}

	/**
	 * 获取当前用户性别
	 * 
	 * @return
	 */
	public int getSex() {
		// Unlike most int keys here, the default is 2 and not 0.
		return shared.getInt("SEX", 2);
	}

	/**
	 * 保存当前用户性别
	 * 
	 * @param sex
	 *            性别
	 */
	public void saveSex(int sex) {
		editor.putInt("SEX", sex);
		editor.commit();
	}

	/**
	 * 获取上传图片类型
	 * 
	 * @return
	 */
	public boolean getImageType() {
		return shared.getBoolean("IMAGE_TYPE", false);
	}

	/**
	 * 保存上传图片类型
	 * 
	 * @param type
	 *            是否是私密照片
	 */
	public void saveImageType(boolean type) {
		editor.putBoolean("IMAGE_TYPE", type);
		editor.commit();
	}

	/**
	 * 获取新浪绑定
	 * 
	 * @return
	 */
	public boolean getSinaToken() {
		return shared.getBoolean("SINA_TOKEN", false);
	}

	/**
	 * 保存新浪绑定状态
	 * 
	 * @param type
	 *            是否绑定
	 */
	public void saveSinaToken(boolean type) {
		editor.putBoolean("SINA_TOKEN", type);
		editor.commit();
	}

	/**
	 * 获取技能信息
	 * 
	 * @return 技能信息
	 */
	public String getAbility() {

		String value = shared.getString("ABILITY", "");

		return value;
	}

	/**
	 * 保存技能信息
	 * 
	 * @param value
	 *            技能信息
	 */
	public void saveAbility(String value) {
		editor.putString("ABILITY", value);
		editor.commit();
	}

	/**
	 * 获取大咖基本信息
	 * 
	 * @return
	 */
	public String getHall() {

		String value = shared.getString("HALLINFO", "");

		return value;
	}

	/**
	 * 保存大咖基本信息
	 * 
	 * @param value
	 *            大咖基本信息
	 */
	public void saveHall(String value) {
		editor.putString("HALLINFO", value);
		editor.commit();
	}

	/**
	 * 获取身份证
	 * 
	 * @return
	 */
	public int getIDCard() {
		return shared.getInt("IDCARD", 0);
	}

	/**
	 * 保存身份证
	 * 
	 * @param idCard
	 *            身份证
	 */
	public void saveIDCard(int idCard) {
		editor.putInt("IDCARD", idCard);
		editor.commit();
	}

	/**
	 * 获取TID
	 * 
	 * @return
	 */
	public String getTID() {
		return shared.getString("TID", "");
	}

	/**
	 * 保存用户的TID
	 * 
	 * @param id
	 *            用户的TID
	 */
	public void saveTID(String id) {
		editor.putString("TID", id);
		editor.commit();
	}

	/**
	 * Returns the age stored by saveAge, or 0 when none is saved.
	 */
	public int getAge() {
		return shared.getInt("AGE", 0);
	}

	/**
	 * 保存用户年龄
	 * 
	 * @param age
	 *            用户年龄
	 */
	public void saveAge(int age) {
		editor.putInt("AGE", age);
		editor.commit();
	}

	/**
	 * 获取个人昵称
	 * 
	 * @return
	 */
	public String getNick() {
		return shared.getString("NICK", "");
	}

	/**
	 * 保存个人昵称
	 * 
	 * @param name
	 *            昵称
	 */
	public void saveNick(String name) {
		editor.putString("NICK", name);
		editor.commit();
	}

	/**
	 * 获取个人uid
	 * 
	 * @return
	 */
	public int getUid() {
		return shared.getInt("UID", 0);
	}

	/**
	 * 保存个人uid
	 * 
	 * @param uid
	 *            uid
	 */
	public void saveUid(int uid) {
		editor.putInt("UID", uid);
		editor.commit();
	}

	/**
	 * 获取支付是否绑定
	 * 
	 * @return
	 */
	public boolean getIsSetPay() {
		return shared.getBoolean("IS_SET_PAY", false);
	}

	/**
	 * 保存支付是否绑定
	 * 
	 * @param flag
	 *            是否绑定
	 */
	public void saveIsSetPay(boolean flag) {
		editor.putBoolean("IS_SET_PAY", flag);
		editor.commit();
	}
}
