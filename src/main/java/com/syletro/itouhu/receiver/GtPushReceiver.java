/*
 * Handles broadcasts from the Getui push SDK, with an integer "action" extra choosing the case. On
 * a message arrival it sends a feedback receipt for the task and message IDs, then appends the
 * decoded payload to a shared static buffer.
 */
package com.syletro.itouhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

/**
 * 继承 BroadcastReceiver, 接收来自 GetuiSdk 的消息. 通过 Intent 的 "action" 区分透传消息与 clientid.
 */
public class GtPushReceiver extends BroadcastReceiver {

    /**
     * 收到的透传数据
     */
    public static StringBuilder receivedPayloads = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        // A missing "action" extra reads as 0 and falls to the default case, so unknown codes are
        // ignored.
        switch (bundle.getInt("action")) {
            // 消息达到客户端
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 发送第三方回执
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Bytes are decoded with the platform default charset, and each payload
                    // becomes one newline-terminated line in receivedPayloads.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    receivedPayloads.append(data);
                    receivedPayloads.append("\n");
                }
                break;

            case 10002:
                // 获取 clientID, 未使用
                String cid = bundle.getString("clientid");
                break;

            default:
                break;
        }
    }

}
