/* Stand-in for the Xiaomi push SDK (MiPush), which is not served and whose push server can not be
 * reached. Registering reports its command result to the app's receiver; a broadcast that carries a
 * message is handed to the receiver as the SDK would. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private int passThrough;
    private String title;
    private String description;

    public MiPushMessage(String content, int passThrough, String title, String description) {
        this.content = content;
        this.passThrough = passThrough;
        this.title = title;
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
