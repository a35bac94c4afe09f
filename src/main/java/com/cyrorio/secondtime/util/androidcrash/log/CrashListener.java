/*
 * Callback contract with one hook given a thread and throwable, and one given a file.
 */
package com.cyrorio.secondtime.util.androidcrash.log;

import java.io.File;

public interface CrashListener {

	public void closeApp(Thread thread, Throwable ex);

	public void sendFile(File crashFile);

}
