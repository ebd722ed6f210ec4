package com.dorrevex.mangahigh;

import java.io.Serializable;

public class PairMessage implements Serializable {
    public String first;
    public String second;
    public String tag = "mangahigh";

    public PairMessage(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
