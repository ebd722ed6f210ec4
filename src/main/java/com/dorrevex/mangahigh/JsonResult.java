/*
 * Serializable result holding a code, a message and an org.json object. The two-argument
 * constructor leaves json null, so readers must check for it.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

import org.json.JSONObject;

public class JsonResult implements Serializable {
    public int code;
    public JSONObject json;
    public String message;

    public JsonResult(int code, String message) {
        this.code = code;
        this.message = message;
        this.json = null;
    }

    public JsonResult(int code, String message, JSONObject json) {
        this.code = code;
        this.message = message;
        this.json = json;
    }
}
