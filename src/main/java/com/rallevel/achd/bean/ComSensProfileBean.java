/*
 * Holds two fixed default strings, a platform name and an app name, with no accessors.
 */
package com.rallevel.achd.bean;

public class ComSensProfileBean {
    //神策设置 平台名称、应用名称
    private String platform_name="云掌柜";
    private String app_name="智慧案场APP";
}
