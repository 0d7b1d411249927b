/*
 * Audio item that can travel between components inside a Parcel. writeToParcel and CREATOR must
 * move the same six fields in the same order, because a parcel is read back by position with no
 * field names.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 胎教音频。以 Parcelable 列表传给 AudioPlayerActivity。
 */
public class FetalEducation implements Parcelable {

	private int fetalEducationId;
	private int categoryId;
	private String title;
	private String imageurl;
	private String audiourl;
	private int count;

	public void setFetalEducationId(int fetalEducationId) {
		this.fetalEducationId = fetalEducationId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are written.
		return 0;
	}

	/**
	 * 顺序：int, int, string, string, string, int；createFromParcel 按同样顺序读。
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(fetalEducationId);
		dest.writeInt(categoryId);
		dest.writeString(title);
		dest.writeString(imageurl);
		dest.writeString(audiourl);
		dest.writeInt(count);
	}

	/**
	 * The framework finds the creator through this public static field named CREATOR, so renaming
	 * it breaks unparcelling.
	 */
	public static final Parcelable.Creator<FetalEducation> CREATOR = new Creator<FetalEducation>() {

		@Override
		public FetalEducation createFromParcel(Parcel source) {
			FetalEducation fe = new FetalEducation();
			// Direct field writes work here because the nested creator may reach the private
			// fields of the enclosing class.
			fe.fetalEducationId = source.readInt();
			fe.categoryId = source.readInt();
			fe.title = source.readString();
			fe.imageurl = source.readString();
			fe.audiourl = source.readString();
			fe.count = source.readInt();
			return fe;
		}

		@Override
		public FetalEducation[] newArray(int size) {
			// Used when a whole array or list of items is read back.
			return new FetalEducation[size];
		}
	};
}
