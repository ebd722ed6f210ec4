/*
 * Immutable event that carries a ResultWithMessage to EventBus subscribers.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.ResultWithMessage;

public class UserEvent {
    private ResultWithMessage result;

    public UserEvent(ResultWithMessage result) {
        this.result = result;
    }

    public ResultWithMessage getResult() {
        return result;
    }
}
