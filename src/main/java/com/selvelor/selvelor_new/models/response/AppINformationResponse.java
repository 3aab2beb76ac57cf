/*
 * Holds app information returned by the server: the app name, the Android and iOS version strings,
 * two OneSignal ids and a white-label app id. It can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * five strings followed by one int. If either side changes without the other, fields are read into
 * the wrong slots.
 */
package com.selvelor.selvelor_new.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AppINformationResponse implements Parcelable {
    private String AndroidVersion;
    private String AppName;
    private String IOSVersion;
    private String OneSignalAppId;
    private String OneSignalRestAppId;
    private int WhiteLabelAppId;

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getIOSVersion() {
        return IOSVersion;
    }

    public void setIOSVersion(String IOSVersion) {
        this.IOSVersion = IOSVersion;
    }

    public String getOneSignalAppId() {
        return OneSignalAppId;
    }

    public void setOneSignalAppId(String oneSignalAppId) {
        OneSignalAppId = oneSignalAppId;
    }

    public String getOneSignalRestAppId() {
        return OneSignalRestAppId;
    }

    public void setOneSignalRestAppId(String oneSignalRestAppId) {
        OneSignalRestAppId = oneSignalRestAppId;
    }

    public int getWhiteLabelAppId() {
        return WhiteLabelAppId;
    }

    public void setWhiteLabelAppId(int whiteLabelAppId) {
        WhiteLabelAppId = whiteLabelAppId;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(this.AndroidVersion);
        dest.writeString(this.AppName);
        dest.writeString(this.IOSVersion);
        dest.writeString(this.OneSignalAppId);
        dest.writeString(this.OneSignalRestAppId);
        dest.writeInt(this.WhiteLabelAppId);
    }

    /**
     * Creates an empty instance with every field null or 0, to be filled through the setters.
     */
    public AppINformationResponse() {
    }

    protected AppINformationResponse(Parcel in) {
        // Reads the fields back in exactly the order writeToParcel wrote them.
        this.AndroidVersion = in.readString();
        this.AppName = in.readString();
        this.IOSVersion = in.readString();
        this.OneSignalAppId = in.readString();
        this.OneSignalRestAppId = in.readString();
        this.WhiteLabelAppId = in.readInt();
    }

    /**
     * Android finds this CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AppINformationResponse> CREATOR = new Parcelable.Creator<AppINformationResponse>() {
        @Override
        public AppINformationResponse createFromParcel(Parcel source) {
            return new AppINformationResponse(source);
        }

        @Override
        public AppINformationResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, for Parcel code that reads arrays
            // of this type.
            return new AppINformationResponse[size];
        }
    };
}
