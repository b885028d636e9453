/*
 * Stand-in for the GeTui push SDK's GTCmdMessage (com.igexin.sdk.message, not served here): the
 * result of an SDK command, identified by its action code.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
