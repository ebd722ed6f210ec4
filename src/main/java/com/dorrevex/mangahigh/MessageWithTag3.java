package com.dorrevex.mangahigh;

import java.io.Serializable;

public class MessageWithTag3 implements Serializable {
    public String message;
    public String tag = "mangahigh";

    public MessageWithTag3(String message) {
        this.message = message;
    }
}
