/*
 * Immutable event that carries the ResponseResult of a logout request to EventBus subscribers.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.ResponseResult;

public class LogoutEvent {
    private ResponseResult result;

    public LogoutEvent(ResponseResult result) {
        this.result = result;
    }

    public ResponseResult getResult() {
        return result;
    }
}
