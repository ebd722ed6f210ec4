/*
 * Serializable registration input: a username, a password and the repeated password, copied as
 * given, with no check that the two passwords match.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class RegisterForm implements Serializable {
    public String username;
    public String password;
    public String repassword;

    public RegisterForm(String username, String password, String repassword) {
        this.username = username;
        this.password = password;
        this.repassword = repassword;
    }
}
