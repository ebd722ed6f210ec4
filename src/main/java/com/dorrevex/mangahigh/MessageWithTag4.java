package com.dorrevex.mangahigh;

import java.io.Serializable;

public class MessageWithTag4 implements Serializable {
    public String message;
    public String tag = "mangahigh";

    public MessageWithTag4(String message) {
        this.message = message;
    }
}
