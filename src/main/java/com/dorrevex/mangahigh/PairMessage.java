/*
 * Serializable email and password pair. Each instance's tag field is set to "mangahigh" unless
 * reassigned.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class PairMessage implements Serializable {
    public String email;
    public String password;
    public String tag = "mangahigh";

    public PairMessage(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
