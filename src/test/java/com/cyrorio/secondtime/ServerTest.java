package com.cyrorio.secondtime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrorio.secondtime.api.HttpUtil;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.util.Infoutil;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.Store;
import backend.StubServer;

/** Starts the backend stand-in once per class and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		HttpUtil.setUrl(server.url());
		HttpUtil.setImageUrl(server.base());
		// The toast queues are static: drop what earlier tests left in them.
		SuperActivityToast.cancelAllSuperActivityToasts();
		SuperToast.cancelAllSuperToasts();
	}

	private static boolean holds(BooleanSupplier condition) {
		synchronized (server.store) {
			return condition.getAsBoolean();
		}
	}

	/** Makes an account on the stand-in and logs the app in as it, as LoginActivity saves it. */
	public static Store.Account loginAs(String phone) {
		Store.Account a = server.store.account(phone);
		if (a == null) {
			a = server.store.addAccount(phone, "123456", "用户" + phone.substring(phone.length() - 4));
		}
		server.store.openSession(a);
		Infoutil info = AppContext.getInstance().getInfoutil();
		AppContext.getInstance().getClientBuilder().setSessionId(a.session).setToken(a.token);
		info.saveSessionId(a.session);
		info.saveToken(a.token);
		info.saveAccount(phone);
		info.saveTID(a.tmId);
		info.saveNick(a.nickname);
		info.saveUid(a.uid);
		info.saveIsSetPay(!a.payPassword.isEmpty());
		return a;
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds. The condition is
	 * read under the stand-in's lock, so it never sees a request half handled.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
