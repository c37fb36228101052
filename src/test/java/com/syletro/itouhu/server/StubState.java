package com.syletro.itouhu.server;

import org.json.JSONObject;

import java.util.List;

/**
 * Test helper: reads the backend stand-in's state, where a phone would have received its SMS code.
 */
public final class StubState {
    private StubState() {
    }

    /** The last SMS code the stand-in made for the phone, or null. */
    public static String smsCode(String phone) {
        synchronized (BackendStub.DB) {
            List<JSONObject> sms = BackendStub.rows("sms", "phone", phone);
            return sms.isEmpty() ? null : sms.get(sms.size() - 1).optString("code");
        }
    }

    /** The stored user with the phone, or null. */
    public static JSONObject user(String phone) {
        synchronized (BackendStub.DB) {
            return BackendStub.row("users", "u_pn", phone);
        }
    }
}
