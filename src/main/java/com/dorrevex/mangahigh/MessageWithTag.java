package com.dorrevex.mangahigh;

import java.io.Serializable;

public class MessageWithTag implements Serializable {
    public String message;
    public String tag = "mangahigh";

    public MessageWithTag(String message) {
        this.message = message;
    }
}
