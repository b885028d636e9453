/*
 * Holds one app version record that MainPresenter reads after the version check. It exposes
 * getters only, and it turns the force-update text flag into a boolean.
 */
package com.rallevel.achd.bean;

import com.rallevel.wulib.common.NoProGuard;

public class VersionBean implements NoProGuard {

    private String versionNum;
    private String updateUrl;
    private String versionName;
    private String remark;
    private String publishTime;
    private static final long serialVersionUID = -4839913401347631188L;
    private String description;
    /**
     * Raw flag text. It is read only through isForecdUpdate, and there is no plain getter for it.
     */
    private String isForecdUpdate;

    public String getVersionNum() {
        return versionNum;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getRemark() {
        return remark;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only the exact, case-sensitive string "Y" counts as forced. Null, "y", "N" or any other
     * value gives false.
     */
    public boolean isForecdUpdate() {
        if ("Y".equals(isForecdUpdate))
            return true;
        else
            return false;
    }

    @Override
    public String toString() {
        // Prints the raw flag text, not the boolean from isForecdUpdate.
        return "VersionBean{" +
                "versionNum='" + versionNum + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", versionName='" + versionName + '\'' +
                ", remark='" + remark + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", description='" + description + '\'' +
                ", isForecdUpdate='" + isForecdUpdate + '\'' +
                '}';
    }
}
