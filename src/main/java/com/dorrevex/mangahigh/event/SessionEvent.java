/*
 * Immutable event that carries a LoginResult from a login attempt to EventBus subscribers.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.LoginResult;

public class SessionEvent {
    private LoginResult result;

    public SessionEvent(LoginResult result) {
        this.result = result;
    }

    public LoginResult getResult() {
        return result;
    }
}
