/*
 * Immutable pair of a numeric code and a message, both fixed when the object is constructed.
 */
package com.syletro.itouhu.model;

/**
 * 通用返回代码和消息类
 */
public final class ApiResult {
    private int code;
    private String message;

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

    public final int getCode() {
        return code;
    }
}
