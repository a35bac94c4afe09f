/*
 * Produces a device identifier string and stores it in the "appkey" SharedPreferences. The
 * constructor fills the static uuid once per process: it reuses a stored id, or else derives a
 * name-based UUID from the telephony device ID, then from ANDROID_ID, and finally falls back to a
 * random UUID saved with a "wanhe" prefix. getDeviceUuid returns the string the constructor chose.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * @Description: 获取唯一key
 */

public class GetUniqueKey {

    private Context context;

    public String getAndroid() {
        String m_szAndroidID = Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
        // This specific ANDROID_ID value is treated as unusable and reported as null.
        if ("9774d56d682e549c".equals(m_szAndroidID)) {
            m_szAndroidID = null;
        }
        return m_szAndroidID;
    }

    public String getDeviceID() {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing permission, leaves deviceId null, so the
            // constructor falls back to ANDROID_ID.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
        }

        return deviceId;
    }

    /**
     * Set only on the random fallback, marking that the saved string gets the "wanhe" prefix.
     */
    private boolean isuuid = false;

    protected static final String PREFS_FILE = "appkey";

    protected static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Static, so once set, later constructors skip derivation and only reread the stored string.
     */
    protected static UUID uuid;

    protected String uuidString;

    public GetUniqueKey(Context context) {
        this.context = context;
        if (uuid == null) {
            final SharedPreferences prefs = context.getSharedPreferences(
                    PREFS_FILE, 0);
            final String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id != null) {
                // 随机生成的key带有"wanhe"前缀
                if (id.startsWith("wanhe")) {
                    // The prefix is stripped because UUID.fromString would reject it; a stored
                    // value that is not a UUID makes it throw IllegalArgumentException.
                    uuid = UUID.fromString(id.substring("wanhe".length()));
                } else {
                    uuid = UUID.fromString(id);
                }
                // The stored form, prefix included, is what getDeviceUuid returns.
                uuidString = id;
            } else {
                try {
                    String device_id = getDeviceID();
                    if (device_id == null) {
                        String and = getAndroid();
                        if (and != null && !"9774d56d682e549c".equals(and)) {
                            // A name-based UUID, so the same device ID always gives the same key.
                            uuid = UUID.nameUUIDFromBytes(and
                                    .getBytes("utf8"));
                        } else {
                            isuuid = true;
                            uuid = UUID.randomUUID();
                        }
                    } else {
                        uuid = UUID.nameUUIDFromBytes(device_id
                                .getBytes("utf8"));
                    }
                    if (isuuid) {
                        uuidString = "wanhe" + uuid.toString();
                    } else {
                        uuidString = uuid.toString();
                    }
                    // commit writes synchronously, so the key is persisted before the constructor
                    // returns.
                    prefs.edit()
                            .putString(GetUniqueKey.PREFS_DEVICE_ID, uuidString)
                            .commit();
                } catch (UnsupportedEncodingException e) {
                    // Turns the checked encoding exception into an unchecked one, failing
                    // construction.
                    throw new RuntimeException(e);
                }
            }
        } else {
            // uuid is already set in this process, so only the stored string is reread, with no
            // check that it matches uuid.
            uuidString = context.getSharedPreferences(PREFS_FILE, 0)
                    .getString(PREFS_DEVICE_ID, null);
        }
    }

    public String getDeviceUuid() {
        return uuidString;
    }
}
