/*
 * Serializable pair of a public int code and a message string, set once by the constructor.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class ResultWithCode implements Serializable {
    public int code;
    public String message;

    public ResultWithCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
