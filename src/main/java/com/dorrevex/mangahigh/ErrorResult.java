/*
 * Serializable holder pairing a public int code with a message string.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class ErrorResult implements Serializable {
    public int code;
    public String message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
