/*
 * The account and profile record that doLogin, loginOrRegisterGuest and changePassword return. It
 * holds the user name and the password the server sends back, along with company, designation,
 * names, photo, email and profile text. Salutation has no getter.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LoginResponse extends RealmObject {
    private String UserName;
    private String Password;
    private String CompanyName;
    private String Designation;
    private String Salutation;
    private String FirstName;
    private String LastName;
    /**
     * Realm allows one stored row per PersonId, so saving a second login of the same person must
     * update that row and cannot add a new one.
     */
    @PrimaryKey
    private int PersonId;
    private String PhotoPath;
    private String Email;
    private String PersonProfile;

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getDesignation() {
        return Designation;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public int getPersonId() {
        return PersonId;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public String getEmail() {
        return Email;
    }

    public String getPersonProfile() {
        return PersonProfile;
    }
}
