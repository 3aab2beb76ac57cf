/*
 * A partner company from the getPartners list, with its name, logo guid and profile text, stored
 * in Realm with CompanyId as primary key.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PartnersResponseModel extends RealmObject {
    @PrimaryKey
    private int CompanyId;
    private String CompanyName;
    private String CompanyLogoGuid;
    private String CompanyProfile;

    public int getCompanyId() {
        return CompanyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCompanyLogoGuid() {
        return CompanyLogoGuid;
    }

    public String getCompanyProfile() {
        return CompanyProfile;
    }
}
