/*
 * Event carrying a start flag and a project id, both set only by the constructor and read back
 * through getters.
 */
package com.rallevel.achd.websocket.part;

/**
 * 开始 监听 项目的 到达消息
 *
 */
public class SubscribeListEvent {
    private boolean start;
    private String projectId;

    public SubscribeListEvent(boolean start, String projectId) {
        this.start = start;
        this.projectId = projectId;
    }

    public boolean isStart() {
        return start;
    }

    public String getProjectId() {
        return projectId;
    }
}
