/*
 * Immutable event that carries a ResultWithCode from a password-change request to EventBus
 * subscribers.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.ResultWithCode;

public class ChangePasswordEvent {
    private ResultWithCode result;

    public ChangePasswordEvent(ResultWithCode result) {
        this.result = result;
    }

    public ResultWithCode getResult() {
        return result;
    }
}
