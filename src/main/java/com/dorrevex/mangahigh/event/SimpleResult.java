package com.dorrevex.mangahigh.event;

/**
 * Mutable code and message pair. The no-argument constructor leaves code 0 and an empty message.
 */
public class SimpleResult {
    public int code = 0;
    public String message = "";

    public SimpleResult() {
    }

    public SimpleResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
