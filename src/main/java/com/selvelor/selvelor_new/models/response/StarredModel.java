/*
 * A person from the list that getAllStaredPesons returns, with photo, company, job title, names
 * and favourite flag. It is stored in Realm with PersonId as primary key. Several fields,
 * including the participation ones and FaceBookUrl, have no getter.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StarredModel extends RealmObject {
    private String PhotoPath;
    private int ParticiPationId;
    private String ParticiPationType;
    private String CompanyName;
    @PrimaryKey
    private int PersonId;
    private String Designation;
    private String FirstName;
    private String LastName;
    private boolean IsFavorite;
    private String FaceBookUrl;
    private String JobTitle;
    private String FullName;

    public String getPhotoPath() {
        return PhotoPath;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public int getPersonId() {
        return PersonId;
    }

    public boolean isIsFavorite() {
        return IsFavorite;
    }

    /**
     * IsFavorite is the only field with a setter. On a managed object the call must run inside a
     * Realm write transaction.
     */
    public void setIsFavorite(boolean IsFavorite) {
        this.IsFavorite = IsFavorite;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getFullName() {
        return FullName;
    }
}
