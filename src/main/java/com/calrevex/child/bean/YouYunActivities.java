/*
 * Holds one activity listing (id, title, creation, start and end dates, description, street and
 * address) plus allRowCount, and implements Serializable so Java object serialization can write
 * and read it. Dates are kept as Strings, so neither their format nor a start-before-end order is
 * checked. No serialVersionUID is declared, so the runtime derives one from the class structure,
 * and adding, removing or retyping a field makes previously serialized instances unreadable.
 */
package com.calrevex.child.bean;

import java.io.Serializable;

/***
 * 悠悠活动Service
 */
public class YouYunActivities implements Serializable {
    private int id;
    private String activtyTitle;
    private String creatDate;
    private String startDate;
    private String endDate;
    private String activtyDescription;
    private String street;
    private String activtyAddress;
    /**
     * allRowCount is stored on each instance, so every item carries its own copy of the value;
     * nothing here computes or checks it.
     */
    private int allRowCount;

    /**
     * Leaves id and allRowCount at 0 and every String null.
     */
    public YouYunActivities() {
        super();
    }

    /**
     * The seven String parameters sit between the two ints, so swapping two of them, such as
     * startDate and endDate, compiles without error.
     */
    public YouYunActivities(int id, String activtyTitle, String creatDate,
                            String startDate, String endDate,
                            String activtyDescription, String street,
                            String activtyAddress, int allRowCount) {
        super();
        this.id = id;
        this.activtyTitle = activtyTitle;
        this.creatDate = creatDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.activtyDescription = activtyDescription;
        this.street = street;
        this.activtyAddress = activtyAddress;
        this.allRowCount = allRowCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivtyTitle() {
        return activtyTitle;
    }

    public void setActivtyTitle(String activtyTitle) {
        this.activtyTitle = activtyTitle;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getActivtyDescription() {
        return activtyDescription;
    }

    public void setActivtyDescription(String activtyDescription) {
        this.activtyDescription = activtyDescription;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getActivtyAddress() {
        return activtyAddress;
    }

    public void setActivtyAddress(String activtyAddress) {
        this.activtyAddress = activtyAddress;
    }

    public int getAllRowCount() {
        return allRowCount;
    }

    public void setAllRowCount(int allRowCount) {
        this.allRowCount = allRowCount;
    }

    /**
     * Prints every field in declaration order; null Strings appear as "null".
     */
    @Override
    public String toString() {
        return "YouYunActivities [id=" + id + ", activtyTitle=" + activtyTitle
                + ", creatDate=" + creatDate + ", startDate=" + startDate
                + ", endDate=" + endDate + ", activtyDescription="
                + activtyDescription + ", street=" + street
                + ", activtyAddress=" + activtyAddress + ", allRowCount="
                + allRowCount + "]";
    }

}
