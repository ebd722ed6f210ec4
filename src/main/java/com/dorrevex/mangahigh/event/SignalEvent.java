/*
 * Event with no payload, whose only information is that it was posted.
 */
package com.dorrevex.mangahigh.event;

public class SignalEvent {
    public SignalEvent() {
    }
}
