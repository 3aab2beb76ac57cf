/*
 * Declares paired realmGet$ and realmSet$ accessors for eleven login fields, all strings except
 * the int PersonId. They carry the same names SessionManager uses as preference keys, plus
 * Salutation, which storeLoginDetails does not save.
 */
package io.realm;

public interface LoginResponseRealmProxyInterface {
    public String realmGet$UserName();
    public void realmSet$UserName(String value);
    public String realmGet$Password();
    public void realmSet$Password(String value);
    public String realmGet$CompanyName();
    public void realmSet$CompanyName(String value);
    public String realmGet$Designation();
    public void realmSet$Designation(String value);
    /**
     * Salutation is the one field here with no matching entry in the session preferences.
     */
    public String realmGet$Salutation();
    public void realmSet$Salutation(String value);
    public String realmGet$FirstName();
    public void realmSet$FirstName(String value);
    public String realmGet$LastName();
    public void realmSet$LastName(String value);
    public int realmGet$PersonId();
    public void realmSet$PersonId(int value);
    public String realmGet$PhotoPath();
    public void realmSet$PhotoPath(String value);
    public String realmGet$Email();
    public void realmSet$Email(String value);
    public String realmGet$PersonProfile();
    public void realmSet$PersonProfile(String value);
}
