package com.dorrevex.mangahigh;

import java.io.Serializable;

public class MessageWithTag2 implements Serializable {
    public String message;
    public String tag = "mangahigh";

    public MessageWithTag2(String message) {
        this.message = message;
    }
}
