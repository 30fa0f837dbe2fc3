/*
 * A channel's name, which ChannelAdapter shows and filters on, and its stream url. Gson fills both
 * fields by name.
 */
package com.ralbenex.colombiatv.panel;

public class Channel {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
