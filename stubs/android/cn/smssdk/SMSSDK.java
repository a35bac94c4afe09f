// Stand-in for the SMS code SDK's SMSSDK: issues a random code per phone number, logs it instead of texting it, and checks submitted codes against it.
package cn.smssdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final String TAG = "SMSSDK";
	private static final SecureRandom random = new SecureRandom();
	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();

	/**
	 * Key, secret and the contacts flag are all ignored here, while the real SMSSDK registers the
	 * app with its key and secret.
	 */
	public static void initSDK(Context context, String key, String secret, boolean warnOnReadContact) {
	}

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
		handler.onRegister();
	}

	public static void unregisterAllEventHandler() {
		List<EventHandler> copy;
		synchronized (handlers) {
			copy = new ArrayList<EventHandler>(handlers);
			handlers.clear();
		}
		for (EventHandler handler : copy) {
			handler.onUnregister();
		}
	}

	public static void getVerificationCode(final String country, final String phone) {
		final int event = EVENT_GET_VERIFICATION_CODE;
		dispatch(event, phone, new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(phone)) {
					answer(event, RESULT_ERROR, error(456, "phone number is empty"));
				} else {
					// No text message is sent in this stub: the code, for example 0042 when
					// nextInt gives 42, is kept under the country-phone key and only written to
					// the log.
					String code = String.format("%04d", random.nextInt(10000));
					synchronized (codes) {
						codes.put(key(country, phone), code);
					}
					Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
					answer(event, RESULT_COMPLETE, Boolean.FALSE);
				}
			}
		});
	}

	public static void submitVerificationCode(final String country, final String phone, final String code) {
		final int event = EVENT_SUBMIT_VERIFICATION_CODE;
		dispatch(event, phone, new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(phone)) {
					answer(event, RESULT_ERROR, error(456, "phone number is empty"));
					return;
				}
				if (TextUtils.isEmpty(code)) {
					answer(event, RESULT_ERROR, error(466, "code is empty"));
					return;
				}
				boolean match;
				synchronized (codes) {
					String issued = codes.get(key(country, phone));
					match = issued != null && issued.equals(code.trim());
					if (match) {
						codes.remove(key(country, phone));
					}
				}
				if (match) {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("country", country);
					res.put("phone", phone);
					answer(event, RESULT_COMPLETE, res);
				} else {
					answer(event, RESULT_ERROR, error(468, "code is wrong"));
				}
			}
		});
	}

	/** The code last issued to this number and not yet used, or null. */
	public static String getCodeForTest(String country, String phone) {
		synchronized (codes) {
			return codes.get(key(country, phone));
		}
	}

	private static String key(String country, String phone) {
		return country + "-" + phone;
	}

	private static void dispatch(final int event, final Object data, final Runnable work) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : snapshot()) {
					handler.beforeEvent(event, data);
				}
				work.run();
			}
		}, TAG).start();
	}

	private static void answer(int event, int result, Object data) {
		for (EventHandler handler : snapshot()) {
			handler.afterEvent(event, result, data);
		}
	}

	private static List<EventHandler> snapshot() {
		synchronized (handlers) {
			return new ArrayList<EventHandler>(handlers);
		}
	}

	private static Throwable error(int status, String detail) {
		JSONObject object = new JSONObject();
		try {
			object.put("status", status);
			object.put("detail", detail);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Throwable(object.toString());
	}
}
