/*
 * Serializable holder for an int code and a message, both public and mutable.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class ResultWithMessage implements Serializable {
    public int code;
    public String message;

    public ResultWithMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
