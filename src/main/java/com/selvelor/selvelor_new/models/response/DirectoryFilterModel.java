/*
 * Realm row keyed by Id. The only value it exposes is filterName, through getFilterName.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DirectoryFilterModel extends RealmObject {
    @PrimaryKey
    private int Id;
    private String filterName;

    public String getFilterName() {
        return filterName;
    }
}
