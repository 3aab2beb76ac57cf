/*
 * Stores one person entry of the directory, with name, company, job details, photo path, social
 * link, participation id and type, and a favourite flag. It is persisted through Realm as a table
 * keyed by PersonId and can also be passed between Android components as a Parcelable. The Realm
 * side uses the field names as column names, so a renamed field is also a renamed column. The
 * Parcel side writes and reads the twelve fields in a fixed order that both methods must share.
 * Instances built with the constructors are plain objects until they are copied into a Realm.
 */
package com.selvelor.selvelor_new.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DirectoryDataModel extends RealmObject implements Parcelable {
    private String CompanyName;
    private String Designation;
    private String FaceBookUrl;
    private String FirstName;
    private String FullName;
    /**
     * Stored as a Realm column named IsFavorite, the column name that string-based queries have to
     * match.
     */
    private boolean IsFavorite;
    private String JobTitle;
    private String LastName;
    /**
     * Realm keeps at most one row per PersonId, so copying in an object whose PersonId already
     * exists replaces that row.
     */
    @PrimaryKey
    private int PersonId;
    private String PhotoPath;
    private int ParticiPationId;
    private String ParticiPationType;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String Designation) {
        this.Designation = Designation;
    }

    public String getFaceBookUrl() {
        return FaceBookUrl;
    }

    public void setFaceBookUrl(String FaceBookUrl) {
        this.FaceBookUrl = FaceBookUrl;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    /**
     * The getter is named isIsFavorite because an is prefix was added to the field name
     * IsFavorite.
     */
    public boolean isIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(boolean IsFavorite) {
        this.IsFavorite = IsFavorite;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String JobTitle) {
        this.JobTitle = JobTitle;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public int getPersonId() {
        return PersonId;
    }

    public void setPersonId(int PersonId) {
        this.PersonId = PersonId;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public int getParticiPationId() {
        return ParticiPationId;
    }

    public void setParticiPationId(int ParticiPationId) {
        this.ParticiPationId = ParticiPationId;
    }

    public String getParticiPationType() {
        return ParticiPationType;
    }

    public void setParticiPationType(String ParticiPationType) {
        this.ParticiPationType = ParticiPationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: the strings,
        // then the flag byte, then the strings and ints as listed.
        dest.writeString(this.CompanyName);
        dest.writeString(this.Designation);
        dest.writeString(this.FaceBookUrl);
        dest.writeString(this.FirstName);
        dest.writeString(this.FullName);
        // The boolean is written as a byte, 1 for true and 0 for false, and read back as true for
        // any nonzero byte.
        dest.writeByte(this.IsFavorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.JobTitle);
        dest.writeString(this.LastName);
        dest.writeInt(this.PersonId);
        dest.writeString(this.PhotoPath);
        dest.writeInt(this.ParticiPationId);
        dest.writeString(this.ParticiPationType);
    }

    /**
     * Realm needs a public no-argument constructor to create instances when it reads rows.
     */
    public DirectoryDataModel() {
    }

    /**
     * An object rebuilt from a Parcel is unmanaged, so changing it does not touch the stored Realm
     * row until it is copied back in.
     */
    protected DirectoryDataModel(Parcel in) {
        this.CompanyName = in.readString();
        this.Designation = in.readString();
        this.FaceBookUrl = in.readString();
        this.FirstName = in.readString();
        this.FullName = in.readString();
        // Any nonzero byte is read as true, which matches the 1 that writeToParcel writes for
        // true.
        this.IsFavorite = in.readByte() != 0;
        this.JobTitle = in.readString();
        this.LastName = in.readString();
        // PersonId comes back from the parcel, so a rebuilt object keeps the primary key of the
        // row it came from.
        this.PersonId = in.readInt();
        this.PhotoPath = in.readString();
        this.ParticiPationId = in.readInt();
        this.ParticiPationType = in.readString();
    }

    /**
     * Android finds this CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DirectoryDataModel> CREATOR = new Parcelable.Creator<DirectoryDataModel>() {
        @Override
        public DirectoryDataModel createFromParcel(Parcel source) {
            return new DirectoryDataModel(source);
        }

        @Override
        public DirectoryDataModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, for Parcel code that reads arrays
            // of this type.
            return new DirectoryDataModel[size];
        }
    };
}
