/*
 * Immutable event that carries the StatusResult of a forgot-password request to EventBus
 * subscribers.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.StatusResult;

public class ForgetPasswordEvent {
    private StatusResult result;

    public ForgetPasswordEvent(StatusResult result) {
        this.result = result;
    }

    public StatusResult getResult() {
        return result;
    }
}
