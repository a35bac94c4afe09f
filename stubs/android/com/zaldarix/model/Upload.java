// Stand-in for the customer-service SDK's Upload (not in the first commit): a chat message's file: its type ("amr" for voice), server URL and local path.
package com.zaldarix.model;

public class Upload {
	private String type;
	private String url;
	private String localPath;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
