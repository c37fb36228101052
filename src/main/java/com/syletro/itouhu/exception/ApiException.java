/*
 * Checked exception that carries an HTTP status, an app error code and a message. The no-argument
 * form sets only errorCode 40001, leaving errorMessage null and httpStatus 0.
 */
package com.syletro.itouhu.exception;

/**
 * API异常类
 */
public final class ApiException extends Exception {
    public int errorCode;
    public String errorMessage;
    public int httpStatus;

    public ApiException() {
        super("errorCode: 40001");
        errorCode = 40001;
    }

    public ApiException(int httpCode, String message, int errorCode) {
        super(message);
        errorMessage = message;
        httpStatus = httpCode;
        this.errorCode = errorCode;
    }
}
