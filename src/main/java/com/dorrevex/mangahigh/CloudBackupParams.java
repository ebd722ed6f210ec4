/*
 * Serializable request data: a session token, with tag set to "mangahigh" by default.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class CloudBackupParams implements Serializable {
    public String token;
    public String tag = "mangahigh";

    public CloudBackupParams(String token) {
        this.token = token;
    }
}
