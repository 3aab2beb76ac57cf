/*
 * Declares a realmGet$ reader and a realmSet$ writer for each of twelve stored fields of a
 * directory entry: photo path, participation id and type, company, person id, designation, first,
 * last and full name, favourite flag, Facebook URL and job title. A class implementing it must
 * supply both accessors for every field.
 */
package io.realm;

public interface DirectoryDataModelRealmProxyInterface {
    public String realmGet$PhotoPath();
    public void realmSet$PhotoPath(String value);
    public int realmGet$ParticiPationId();
    public void realmSet$ParticiPationId(int value);
    public String realmGet$ParticiPationType();
    public void realmSet$ParticiPationType(String value);
    public String realmGet$CompanyName();
    public void realmSet$CompanyName(String value);
    public int realmGet$PersonId();
    public void realmSet$PersonId(int value);
    public String realmGet$Designation();
    public void realmSet$Designation(String value);
    public String realmGet$FirstName();
    public void realmSet$FirstName(String value);
    public String realmGet$LastName();
    public void realmSet$LastName(String value);
    /**
     * IsFavorite is the only boolean field; PersonId and ParticiPationId are ints and the other
     * nine are strings.
     */
    public boolean realmGet$IsFavorite();
    public void realmSet$IsFavorite(boolean value);
    public String realmGet$FaceBookUrl();
    public void realmSet$FaceBookUrl(String value);
    public String realmGet$JobTitle();
    public void realmSet$JobTitle(String value);
    public String realmGet$FullName();
    public void realmSet$FullName(String value);
}
