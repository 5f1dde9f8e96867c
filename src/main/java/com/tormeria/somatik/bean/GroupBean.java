package com.tormeria.somatik.bean;

/**
 * A group of the circle: its name and its picture's address.
 */
public class GroupBean {
    private final String groupName;
    private final String headImage;

    public GroupBean(String groupName, String headImage) {
        this.groupName = groupName;
        this.headImage = headImage;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHeadImage() {
        return headImage;
    }
}
