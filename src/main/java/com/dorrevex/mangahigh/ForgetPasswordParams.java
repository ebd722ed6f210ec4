/*
 * Serializable request data: the account email, with tag set to "mangahigh" by default.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class ForgetPasswordParams implements Serializable {
    public String email;
    public String tag = "mangahigh";

    public ForgetPasswordParams(String email) {
        this.email = email;
    }
}
