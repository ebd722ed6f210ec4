/*
 * Immutable event that carries the JsonResult of a cloud restore, including its JSON, to EventBus
 * subscribers.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.JsonResult;

public class CloudRestoreEvent {
    private JsonResult result;

    public CloudRestoreEvent(JsonResult result) {
        this.result = result;
    }

    public JsonResult getResult() {
        return result;
    }
}
