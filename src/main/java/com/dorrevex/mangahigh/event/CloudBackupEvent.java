/*
 * Immutable event that carries the ErrorResult of a cloud backup to EventBus subscribers.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.ErrorResult;

public class CloudBackupEvent {
    private ErrorResult result;

    public CloudBackupEvent(ErrorResult result) {
        this.result = result;
    }

    public ErrorResult getResult() {
        return result;
    }
}
