/*
 * Carries one release's version metadata as read-only strings. Several getters use names that
 * differ from their fields, and the forced-update flag is turned from text into a boolean when it
 * is read.
 */
package com.rallevel.wulib.bean;

import com.rallevel.wulib.common.NoProGuard;

import java.io.Serializable;

public class VersionBean implements Serializable, NoProGuard {
    private String version;
    private String updateUrl;
    private String versionName;
    private String remark;
    private String publishTime;
    private String describe;
    /**
     * Kept as raw text; isForecdUpdate() is what turns it into a boolean.
     */
    private String isForecdUpdate;

    /**
     * Returns the field named version, not versionName.
     */
    public String getVersionNum() {
        return version;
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
        return describe;
    }

    public boolean isForecdUpdate() {
        // True only for the exact string "1". Calling equals on the literal is null-safe, so a
        // null field gives false, and "0", "true" or " 1" also give false.
        return "1".equals(isForecdUpdate);
    }

    @Override
    public String toString() {
        // Labels follow the getter names (versionNum, description) rather than the field names,
        // and the flag prints as its raw string, not the boolean.
        return "VersionBean{" +
                "versionNum='" + version + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", versionName='" + versionName + '\'' +
                ", remark='" + remark + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", description='" + describe + '\'' +
                ", isForecdUpdate='" + isForecdUpdate + '\'' +
                '}';
    }
}
