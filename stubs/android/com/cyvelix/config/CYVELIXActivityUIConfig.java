// Stand-in for the customer-service SDK's CYVELIXActivityUIConfig (not in the first commit): the screens' optional look; none is set, so the layouts' own look stays.
package com.cyvelix.config;

public class CYVELIXActivityUIConfig {
	private static HelpCenterTypeChildActivityUIConfig helpCenterTypeChildActivityUIConfig;

	/** null while no config was set. */
	public static HelpCenterTypeChildActivityUIConfig getHelpCenterTypeChildActivityUIConfig() {
		return helpCenterTypeChildActivityUIConfig;
	}
}
