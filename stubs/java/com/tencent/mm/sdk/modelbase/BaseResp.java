/*
 * Stand-in for the WeChat SDK's answer base class (com.tencent.mm.sdk.modelbase.BaseResp):
 * the error code that the app's WeChat entry screens read.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
