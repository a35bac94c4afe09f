/*
 * Tests the client's network layer: how DataBackHander routes message codes to a DataCallback, how
 * HttpThread.toInt reads bytes, and how Api.getPageData sends a protobuf request and reports the
 * decoded reply or a failure. callback records each call as outcome and type in calls, and keeps
 * the reply bytes.
 */
package com.cyrorio.secondtime.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.cyrorio.secondtime.ServerTest;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.DataModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ProtocolTest extends ServerTest {
	final List<String> calls = new ArrayList<>();
	byte[] bytes;

	final DataCallback callback = new DataCallback() {
		public void dataSuccess(byte[] data, String type) {
			bytes = data;
			calls.add("success:" + type);
		}

		public void dataFailed(byte[] data, String type) {
			bytes = data;
			calls.add("failed:" + type);
		}
	};

	/**
	 * The message is built by hand and handleMessage is called directly, so routing is checked
	 * without a looper. The callback receives the model's type, for example t200.
	 */
	void route(int what) {
		DataModel model = new DataModel();
		model.setType("t" + what);
		Message msg = new Message();
		msg.what = what;
		msg.obj = model;
		new DataBackHander(callback, "t", false).handleMessage(msg);
	}

	@Test
	public void handlerRoutesSuccessAndFailures() {
		route(200);
		route(300);
		route(100);
		// Only 200 counts as success; 300 and 100 both fail.
		assertEquals(List.of("success:t200", "failed:t300", "failed:t100"), calls);
	}

	@Test
	public void toIntIsLittleEndian() {
		// The low byte comes first: {1, 2} is 1 + 2 * 256 = 513, and four 0xFF bytes give -1.
		assertEquals(0x0201, HttpThread.toInt(new byte[] { 1, 2 }));
		assertEquals(-1, HttpThread.toInt(new byte[] { -1, -1, -1, -1 }));
	}

	byte[] versionRequest(String version) {
		return Client.PbReqFossaGetVersionInfo.newBuilder()
				.setBaseClientInfo(Client.PbBaseClientInfo.newBuilder().setVersion(version)).build().toByteArray();
	}

	void request(int command, byte[] data) {
		calls.clear();
		// Clears the record, then waits until the asynchronous request reports back.
		Api.getInstance(RuntimeEnvironment.getApplication()).getPageData(command, data, callback, "checknew", false);
		waitFor(() -> !calls.isEmpty());
	}

	@Test
	public void replyIsDecodedAndStatusRouted() throws Exception {
		server.store.minimumVersion = "2.0";
		// Client version 1.0 is below the server minimum of 2.0, and the reply carries load type
		// 2.
		request(1614, versionRequest("1.0"));
		assertEquals(List.of("success:checknew"), calls);
		assertEquals(2, Client.PbResFossaGetVersionInfo.parseFrom(bytes).getLoadType());

		request(9999, versionRequest("1.0"));
		assertEquals(List.of("failed:checknew"), calls);
		assertEquals("unknown command 9999", Client.PbResDefault.parseFrom(bytes).getBaseServerInfo().getMsg());
	}

	@Test
	public void unreachableServerFails() {
		// Port 1 on the loopback address refuses the connection, so the request fails with no
		// reply bytes.
		HttpUtil.setUrl("http://127.0.0.1:1/client.php");
		request(1614, versionRequest("1.0"));
		assertEquals(List.of("failed:checknew"), calls);
		assertNull(bytes);
	}
}
