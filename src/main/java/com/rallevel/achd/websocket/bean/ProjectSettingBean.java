/*
 * A read-only holder for one project's settings: a config id, a project id and eight integer
 * options, each starting at a fixed default. The class has only getters and toString, so nothing
 * in it changes a value once the object exists.
 */
package com.rallevel.achd.websocket.bean;

public class ProjectSettingBean {

    /**
     * Starts as null, as does projectId; toString then prints the text null for it.
     */
    private String configId;
    private String projectId;
    /**
     * The int fields keep these defaults unless something writes the fields directly;
     * receiveDuration is the only one whose default is zero.
     */
    private int wokerNum = 3;
    private int cusWaitingTime = 300;
    private int waitingCusNum = 3;
    private int mandatoryReminderTimeType = 2;
    private int mandatoryReminderTime = 60;
    private int receiveDuration = 0;
    private int workshiftType = 1;
    private int distanceRange = 300;

    public String getConfigId() {
        return configId;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getWokerNum() {
        return wokerNum;
    }

    public int getCusWaitingTime() {
        return cusWaitingTime;
    }

    public int getWaitingCusNum() {
        return waitingCusNum;
    }

    public int getMandatoryReminderTimeType() {
        return mandatoryReminderTimeType;
    }

    public int getMandatoryReminderTime() {
        return mandatoryReminderTime;
    }

    public int getReceiveDuration() {
        return receiveDuration;
    }

    public int getWorkshiftType() {
        return workshiftType;
    }

    public int getDistanceRange() {
        return distanceRange;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order, with the two ids wrapped in single quotes.
        return "ProjectSettingBean{" +
                "configId='" + configId + '\'' +
                ", projectId='" + projectId + '\'' +
                ", wokerNum=" + wokerNum +
                ", cusWaitingTime=" + cusWaitingTime +
                ", waitingCusNum=" + waitingCusNum +
                ", mandatoryReminderTimeType=" + mandatoryReminderTimeType +
                ", mandatoryReminderTime=" + mandatoryReminderTime +
                ", receiveDuration=" + receiveDuration +
                ", workshiftType=" + workshiftType +
                ", distanceRange=" + distanceRange +
                '}';
    }
}
