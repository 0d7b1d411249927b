/*
 * Carries one exercise entry (two integer ids, an image URL, a description, an order number and a
 * creation date) and implements Android's Parcelable so it can be written to a Parcel and rebuilt
 * from one. writeToParcel and CREATOR.createFromParcel must handle the same six fields in the same
 * order and with the same types. If they differ, every later field of the rebuilt object is read
 * from the wrong position.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PregnantGymInformation implements Parcelable {

	public PregnantGymInformation() {
		super();
	}

	public PregnantGymInformation(int id, int pregnantGymID,
								  String pregnatGymImageUrl,String description,int orderNum,String createDate,String  pregnatGymVideoUrl) {
		super();
		this.id = id;
		this.pregnantGymID = pregnantGymID;
		this.pregnatGymImageUrl = pregnatGymImageUrl;
		this.description = description;
		this.orderNum = orderNum;
		this.createDate = createDate;

	}

	private int id;
	private int pregnantGymID;
	private String pregnatGymImageUrl;
	private String description;
	private int orderNum;
	/**
	 * createDate is a plain String, so no date format is checked.
	 */
	private String createDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPregnantGymID() {
		return pregnantGymID;
	}

	public void setPregnantGymID(int pregnantGymID) {
		this.pregnantGymID = pregnantGymID;
	}

	public String getPregnatGymImageUrl() {
		return pregnatGymImageUrl;
	}

	public void setPregnatGymImageUrl(String pregnatGymImageUrl) {
		this.pregnatGymImageUrl = pregnatGymImageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	@Override
	public String toString() {
		return "PregnantGymInformation [id=" + id + ", pregnantGymID="
				+ pregnantGymID + ", pregnatGymImageUrl=" + pregnatGymImageUrl
				+ ", description=" + description + ", orderNum=" + orderNum
				+ ", createDate=" + createDate + "]";
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in this order: int id, int pregnantGymID, String image URL, String description, int
	 * orderNum, String createDate. Parcel.writeString accepts null Strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(pregnantGymID);
		dest.writeString(pregnatGymImageUrl);
		dest.writeString(description);
		dest.writeInt(orderNum);
		dest.writeString(createDate);
	}

	public static final Parcelable.Creator<PregnantGymInformation> CREATOR = new Creator<PregnantGymInformation>() {

		@Override
		public PregnantGymInformation createFromParcel(Parcel source) {
			// Builds the object through the no-argument constructor and assigns each field
			// directly, reading in exactly the order writeToParcel wrote them.
			PregnantGymInformation pgi = new PregnantGymInformation();
			pgi.id = source.readInt();
			pgi.pregnantGymID = source.readInt();
			pgi.pregnatGymImageUrl = source.readString();
			pgi.description = source.readString();
			pgi.orderNum = source.readInt();
			pgi.createDate = source.readString();
			return pgi;
		}

		@Override
		public PregnantGymInformation[] newArray(int size) {
			return new PregnantGymInformation[size];
		}
	};
}
