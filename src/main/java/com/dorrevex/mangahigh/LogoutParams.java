/*
 * Serializable request data: a session token, with tag defaulting to "mangahigh".
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class LogoutParams implements Serializable {
    public String token;
    public String tag = "mangahigh";

    public LogoutParams(String token) {
        this.token = token;
    }
}
