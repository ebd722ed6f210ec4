/*
 * Serializable holder of a session token and the old, new and repeated new passwords for a
 * password change; the constructor only copies them and checks none.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class ChangePasswordParams implements Serializable {
    public String token;
    public String oldPassword;
    public String newPassword;
    public String renewPassword;

    public ChangePasswordParams(String token, String oldPassword, String newPassword, String renewPassword) {
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.renewPassword = renewPassword;
    }
}
