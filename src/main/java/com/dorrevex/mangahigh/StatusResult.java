/*
 * Serializable carrier of an int code and a message string, assigned together at construction.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class StatusResult implements Serializable {
    public int code;
    public String message;

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
