/*
 * Base class of every reply parsed from the API; subclasses add their result, and callers check
 * errorCode before reading it.
 */
package com.bratetra.basecomponet.common.bean.response;

/**
 * The envelope of every API reply: errorCode "0" means success, else errorMsg says why.
 */
public class BaseResponse {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
