package com.cyrorio.secondtime.core;

import android.app.Application;

import com.cyvelix.init.CYVELIXInitializer;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.GetUniqueKey;
import com.cyrorio.secondtime.util.Infoutil;

public class AppContext extends Application {
	private static AppContext instance;
	/**
	 * GetUniqueKey keeps its uuid static and hands the id only to the first instance, so the id
	 * is kept here as long as that uuid.
	 */
	private static String appId;
	private Infoutil infoutil;
	private Client.PbBaseClientInfo.Builder clientBuilder;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CYVELIXInitializer.initialize(this);
	}

	public Infoutil getInfoutil() {
		if (infoutil == null) {
			infoutil = new Infoutil(this);
		}
		return infoutil;
	}

	public String getAppId() {
		if (appId == null) {
			appId = new GetUniqueKey(this).getDeviceUuid();
		}
		return appId == null ? "" : appId;
	}

	/**
	 * Until AppStart sets it, the client info is the one saved by the last start.
	 */
	public Client.PbBaseClientInfo.Builder getClientBuilder() {
		if (clientBuilder == null) {
			clientBuilder = getInfoutil().getBaseClientInfo();
		}
		return clientBuilder;
	}

	public void setClientBuilder(Client.PbBaseClientInfo.Builder clientBuilder) {
		this.clientBuilder = clientBuilder;
	}
}
