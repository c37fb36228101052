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

    /** The amount, in cents, of the newest pay order the stand-in made, or -1. */
    public static int lastPayAmount() {
        synchronized (BackendStub.DB) {
            List<JSONObject> pays = BackendStub.table("pay_orders");
            return pays.isEmpty() ? -1 : pays.get(pays.size() - 1).optInt("amount");
        }
    }

    /** Lets the seconds pass for the order: its times move back by them, as the stand-in's clock would move on. */
    public static void passTime(String orderId, long seconds) throws Exception {
        synchronized (BackendStub.DB) {
            JSONObject order = BackendStub.row("orders", "o_id", orderId);
            for (String key : new String[]{"o_ct", "o_cft", "o_pft", "o_st", "o_et"}) {
                if (order.has(key)) {
                    order.put(key, order.getLong(key) - seconds);
                }
            }
        }
    }
}
