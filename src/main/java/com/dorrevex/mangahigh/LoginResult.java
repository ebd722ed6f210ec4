/*
 * Serializable outcome of a login: a status code, a message, and a session token that the
 * two-argument constructor leaves null.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class LoginResult implements Serializable {
    public int status;
    public String message;
    public String session;

    public LoginResult(int status, String message) {
        this(status, message, null);
    }

    public LoginResult(int status, String message, String session) {
        this.status = status;
        this.message = message;
        this.session = session;
    }
}
