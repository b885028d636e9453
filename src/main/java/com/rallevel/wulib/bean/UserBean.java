/*
 * Holds one user's profile and session data as a read-only value object: 44 private fields, one
 * getter for each, and a toString that prints them all. There are no setters and no constructor
 * that takes values, so the fields keep their Java defaults (null, false or 0) unless something
 * writes them directly. Java serialization can do that because the class is Serializable, and so
 * can a reflection-based mapper. The class also implements NoProGuard, which declares no methods.
 */
package com.rallevel.wulib.bean;

import com.rallevel.wulib.common.NoProGuard;

import java.io.Serializable;

public class UserBean implements Serializable, NoProGuard {
    /**
     * Some fields differ only in letter case, such as userId and userid, or userName and username.
     * Java treats each pair as two separate fields, each with its own getter, so the two can hold
     * different values.
     */
    private String token;
    private String userId;
    private String userid;
    private String userName;
    /**
     * mobile, mobiletel and telephone are three independent string fields, and nothing in this
     * class links or syncs them.
     */
    private String mobile;
    /**
     * This boolean has nothing to do with the String field manager further down: isManager() reads
     * this flag, while getManager() reads the string.
     */
    private boolean isManager;
    private boolean personStatus;
    private String deptName;
    private String personalInfo;
    /**
     * ptUserId, dbid, projectId, roleid and inComeDate are primitive longs, so an unset value
     * reads as 0 rather than null, and a stored 0 looks the same as a missing one.
     */
    private long ptUserId;
    private String segment5;
    private String segment4;
    private String mobiletel;
    private String jobFamilyName;
    private String iconUrl;
    private String jobName;
    private String degree;
    private String deptId;
    private String telephone;
    private String identityCard;
    private String jobId;
    private String currentRoleId;
    private long dbid;
    private String roleName;
    private String userType;
    private String projectName;
    private long projectId;
    /**
     * status is a primitive int, so when it is unset getStatus() returns 0.
     */
    private int status;
    private String lastName;
    private String gender;
    private long roleid;
    private String userCode;
    private String jobLevelCode;
    private String email;
    private String truename;
    private String manager;
    private String jobGradeId;
    private String fullName;
    /**
     * dateOfBirth is kept as text while inComeDate is a long number; this class does no parsing or
     * conversion between the two forms.
     */
    private String dateOfBirth;
    private long inComeDate;
    private String jobGradeName;
    private String superior;
    private String jobFamilyId;
    private String username;

    public String getToken() {
        return token;
    }

    /**
     * Returns the camel-case userId field; getUserid() below returns the separate lower-case
     * userid field.
     */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Reads the boolean isManager field, not the String manager field returned by getManager().
     */
    public boolean isManager() {
        return isManager;
    }

    public boolean isPersonStatus() {
        return personStatus;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getPersonalInfo() {
        return personalInfo;
    }

    public long getPtUserId() {
        return ptUserId;
    }

    public String getSegment5() {
        return segment5;
    }

    public String getSegment4() {
        return segment4;
    }

    public String getMobiletel() {
        return mobiletel;
    }

    public String getJobFamilyName() {
        return jobFamilyName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJobName() {
        return jobName;
    }

    public String getDegree() {
        return degree;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getJobId() {
        return jobId;
    }

    public String getCurrentRoleId() {
        return currentRoleId;
    }

    public long getDbid() {
        return dbid;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserType() {
        return userType;
    }

    public String getProjectName() {
        return projectName;
    }

    public long getProjectId() {
        return projectId;
    }

    public int getStatus() {
        return status;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public long getRoleid() {
        return roleid;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getJobLevelCode() {
        return jobLevelCode;
    }

    public String getEmail() {
        return email;
    }

    public String getTruename() {
        return truename;
    }

    public String getManager() {
        return manager;
    }

    public String getJobGradeId() {
        return jobGradeId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public long getInComeDate() {
        return inComeDate;
    }

    public String getJobGradeName() {
        return jobGradeName;
    }

    public String getSuperior() {
        return superior;
    }

    public String getJobFamilyId() {
        return jobFamilyId;
    }

    /**
     * Returns the all-lower-case username field, which is separate from userName returned by
     * getUserName().
     */
    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }


    @Override
    public String toString() {
        // Concatenates every field in declaration order. String fields are wrapped in single
        // quotes even when null, so an unset token prints as token='null', while primitives print
        // bare, e.g. status=0 and isManager=false.
        return "UserBean{" +
                "token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", userid='" + userid + '\'' +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", isManager=" + isManager +
                ", personStatus=" + personStatus +
                ", deptName='" + deptName + '\'' +
                ", personalInfo='" + personalInfo + '\'' +
                ", ptUserId=" + ptUserId +
                ", segment5='" + segment5 + '\'' +
                ", segment4='" + segment4 + '\'' +
                ", mobiletel='" + mobiletel + '\'' +
                ", jobFamilyName='" + jobFamilyName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", jobName='" + jobName + '\'' +
                ", degree='" + degree + '\'' +
                ", deptId='" + deptId + '\'' +
                ", telephone='" + telephone + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", jobId='" + jobId + '\'' +
                ", currentRoleId='" + currentRoleId + '\'' +
                ", dbid=" + dbid +
                ", roleName='" + roleName + '\'' +
                ", userType='" + userType + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectId=" + projectId +
                ", status=" + status +
                ", lastName='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", roleid=" + roleid +
                ", userCode='" + userCode + '\'' +
                ", jobLevelCode='" + jobLevelCode + '\'' +
                ", email='" + email + '\'' +
                ", truename='" + truename + '\'' +
                ", manager='" + manager + '\'' +
                ", jobGradeId='" + jobGradeId + '\'' +
                ", fullName='" + fullName + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", inComeDate=" + inComeDate +
                ", jobGradeName='" + jobGradeName + '\'' +
                ", superior='" + superior + '\'' +
                ", jobFamilyId='" + jobFamilyId + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
