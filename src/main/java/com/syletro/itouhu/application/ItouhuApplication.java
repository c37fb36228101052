/*
 * Sets up the process-wide services when the app starts. It sets the statistics channel from
 * NetworkUtils.getChannel, starts the wallet SDK and the push SDK with debug mode on, and
 * registers one ItouhuRentReceiver for order-state, long-polling, ongoing-notification and
 * new-version actions. It also holds one KeywordFilter for the whole process, which other code
 * reaches through getStateHolder.
 */
package com.syletro.itouhu.application;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.baidu.wallet.api.BaiduWallet;
import com.syletro.itouhu.util.KeywordFilter;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.receiver.ItouhuRentReceiver;

public class ItouhuApplication extends Application {

    private static final String TAG = ItouhuApplication.class.getName();

    /**
     * Created with the application object and returned by getStateHolder, so every caller shares
     * this one instance.
     */
    private KeywordFilter stateHolder = new KeywordFilter();

    @Override
    public void onCreate() {
        super.onCreate();
        StatService.setAppChannel(NetworkUtils.getChannel(this));
        BaiduWallet.getInstance().initWallet(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Built with the application context, so the receiver holds no reference to an activity.
        ItouhuRentReceiver rentReceiver = new ItouhuRentReceiver(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.syletro.itouhu.action.has.order.lessee.cancel");
        intentFilter.addAction("com.syletro.itouhu.action.has.order.passwd.late");
        intentFilter.addAction("com.syletro.itouhu.action.has.order.prepay.late");
        intentFilter.addAction("com.syletro.itouhu.action.has.order.waiting.passwd.lessor");
        intentFilter.addAction("com.syletro.itouhu.action.has.order.waiting.prepay.lessee");
        intentFilter.addAction("com.syletro.itouhu.action.has.order.complete");
        intentFilter.addAction("com.syletro.itouhu.action.start.long.polling");
        intentFilter.addAction("com.syletro.itouhu.action.order.none.ongoing");
        intentFilter.addAction("com.syletro.itouhu.action.order.ongoing");
        intentFilter.addAction("com.syletro.itouhu.action.handle.ongoing.notification");
        intentFilter.addAction("com.syletro.itouhu.action.app.has.new.version");

        LocalBroadcastManager localBroadcastManager
                = LocalBroadcastManager.getInstance(this);
        // LocalBroadcastManager delivers only intents sent through it inside this process, so
        // these actions must be sent with LocalBroadcastManager, not Context.sendBroadcast. The
        // receiver is never unregistered and lives as long as the process.
        localBroadcastManager.registerReceiver(rentReceiver, intentFilter);
    }

    public final KeywordFilter getStateHolder() {
        return stateHolder;
    }
}
