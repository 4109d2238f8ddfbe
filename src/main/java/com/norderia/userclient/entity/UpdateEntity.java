/*
 * Update check response with version, download link, description and flags.
 */
package com.norderia.userclient.entity;

public class UpdateEntity extends BaseEntity {
    /**
     * An int flag, unlike versionSeriesNumber, which is kept as a string beside versionNumber.
     */
    public int enforceUpdate;
    public int versionNumber;
    public String downloadUrl;
    public String description;
    public String versionSeriesNumber;
    public int appType;
    public String updateTime;
    public int autoId;

    /**
     * 是否展示提示
     */
    public int isShowTip;

    /**
     * 设备类型，1为android,2为IOS
     */

    public int deviceType;

}
