/*
 * Serializable holder of a public int code and message, both set by its one constructor.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class ResponseResult implements Serializable {
    public int code;
    public String message;

    public ResponseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
