// Stand-in for the customer-service SDK's FilePath (not in the first commit): the folders for saved chat images and downloaded voice clips.
package com.zaldarix.model;

import android.os.Environment;

public class FilePath {
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zaldarix/";
	public static final String IMAGES_PATH = ROOT + "images/";
	public static final String SAVE_RECORDER = ROOT + "recorder/";
}
