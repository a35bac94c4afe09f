/*
 * Holds the request URL and an app key read from AppContext when the class loads, and getServer
 * returns the shared static Api field.
 */
package com.cyrorio.secondtime.api;

import com.cyrorio.secondtime.core.AppContext;

public class ServerFactory {
	
	public static final String URL_REQ = "http://api.example/client.php";
	private static final String WebURL = "";
	private static String AppKey = AppContext.getInstance().getAppId();
	private static Api api;
	

	public Api getServer() {
	  if (api == null) {
			
		}
		return api;
	}

}
