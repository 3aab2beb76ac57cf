/*
 * Keeps the signed-in user's session in one private SharedPreferences file,
 * "LoginResponseDetailsPreference" (mode 0 is Context.MODE_PRIVATE). storeLoginDetails copies a
 * LoginResponse's profile fields into it, small setters overwrite single entries, typed getters
 * read them back with defaults of "", 0 or false, and clearSessionData wipes it on logout. One
 * lazily created instance is shared through getInstance. Each method taking a Context reopens the
 * file and caches it in mSharedPreferences, which getPhotoPath, getEventName and
 * isMyEventOrCommunity then read, so a Context-taking call must come first.
 */
package com.selvelor.selvelor_new.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvelor.selvelor_new.models.response.LoginResponse;

public class SessionManager {
	/**
	 * Created on the first getInstance call and never reset here; the private constructor leaves
	 * getInstance as the only way to obtain it.
	 */
	private static SessionManager mSessionManager = null;
	/**
	 * Reassigned by every method that receives a Context; the Context-free getters read whichever
	 * file handle was stored here last.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Holds the editor from the latest edit() call; each writer commits it before returning.
	 */
	private SharedPreferences.Editor mEditor;
	private boolean isMyEventOrCommunity;

	private SessionManager() {

	}

	/**
	 * Creates the instance on first use and returns that same object on every later call.
	 */
	public static SessionManager getInstance() {
		if (null == mSessionManager) {
			mSessionManager = new SessionManager();
		}
		return mSessionManager;
	}

	/**
	 * Writes the ten profile fields in one commit so they are saved together; commit applies them
	 * before returning, so the log below reads back the values just written.
	 */
	public void storeLoginDetails(LoginResponse loginResponse, Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putString("UserName", loginResponse.getUserName());
		mEditor.putString("Password", loginResponse.getPassword());
		mEditor.putString("CompanyName", loginResponse.getCompanyName());
		mEditor.putString("Designation", loginResponse.getDesignation());
		mEditor.putString("FirstName", loginResponse.getFirstName());
		mEditor.putString("LastName", loginResponse.getLastName());
		mEditor.putInt("PersonId", loginResponse.getPersonId());
		mEditor.putString("PhotoPath", loginResponse.getPhotoPath());
		mEditor.putString("Email", loginResponse.getEmail());
		mEditor.putString("PersonProfile", loginResponse.getPersonProfile());
		mEditor.commit();
		// The two values are joined with no separator, and an absent PersonId prints as 0, e.g.
		// "PERSON_ID :0".
		Logger.i("LoginActivity", "USER_NAME :" + mSharedPreferences.getString("UserName", "")
				+ "PERSON_ID :" + mSharedPreferences.getInt("PersonId", 0));
	}

	public void setLastName(Context context, String lastName) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putString("LastName", lastName);
		mEditor.commit();
	}

	public void setFirstName(Context context, String firstName) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putString("FirstName", firstName);
		mEditor.commit();
	}

	public void setIsFirstTimeLogIn(boolean isFirstTimeLogIn, Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isFirstTimeLogIn", isFirstTimeLogIn);
		mEditor.commit();
	}

	/**
	 * Returns false until setIsFirstTimeLogIn stores a value, and again after clearSessionData.
	 */
	public boolean getIsFirstTimeLogin(Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		return mSharedPreferences.getBoolean("isFirstTimeLogIn", false);
	}

	public void setIsUserLoggedIn(boolean isUserLoggedIn, Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isUserLoggedIn", isUserLoggedIn);
		mEditor.commit();
	}

	public void setConferenceId(int conferenceId, Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putInt("ConferenceId", conferenceId);
		mEditor.commit();
	}

	/**
	 * Returns 0 when no conference id has been stored or after the session is cleared.
	 */
	public int getConferenceId(Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		return mSharedPreferences.getInt("ConferenceId", 0);
	}

	public boolean getIsUserLoggedInStatus(Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		return mSharedPreferences.getBoolean("isUserLoggedIn", false);
	}

	public void setIsGuestLogin(boolean isGuestLogIn, Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isGuestLogin", isGuestLogIn);
		mEditor.commit();
	}

	public void setLogInSocialType(int type, Context context) {
        mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putInt("SocialLoginType", type);
		mEditor.commit();
	}

	/**
	 * Returns 0 when setLogInSocialType has not stored a type.
	 */
	public int getLogInSocialType(Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		return mSharedPreferences.getInt("SocialLoginType", 0);
	}

	public boolean isGuestLogin(Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		return mSharedPreferences.getBoolean("isGuestLogin", false);
	}

	/***
	 * Clear the whole session data on logout, signing out of the social login first for guests
	 ***/
	public void clearSessionData(Context context) {
        // Checked before the clear below, because clearing also removes the isGuestLogin flag; for
        // guests the context must be a BaseActivity or the cast throws ClassCastException.
        if (isGuestLogin(context)) {
            ((BaseActivity)context).socialLoginSignOut();
        }
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		// Removes every key in the file, including the first-time, logged-in, conference, social
		// type and event entries, not just the profile fields.
		mSharedPreferences.edit().clear().commit();

	}

	/**
	 * Reads string entries only and returns "" for an absent key; int or boolean keys such as
	 * PersonId need their typed getters, since SharedPreferences throws ClassCastException on a
	 * type mismatch.
	 */
	public Object getSharedData(String key, Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		return mSharedPreferences.getString(key, "");
	}

	public int getPersonId(Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		return mSharedPreferences.getInt("PersonId", 0);
	}

	public void setPhotoPath(Context context, String photoPath) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putString("PhotoPath", photoPath);
		mEditor.commit();
	}

	/**
	 * Takes no Context: it reads the file cached by the previous Context-taking call, so until one
	 * has run mSharedPreferences is null.
	 */
	public String getPhotoPath() {
		return mSharedPreferences.getString("PhotoPath", "");
	}

	public void setEventName(Context context, String eventName) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		mEditor = mSharedPreferences.edit();
		mEditor.putString("EventName", eventName);
		mEditor.commit();
	}

	public String getEventName() {
		return mSharedPreferences.getString("EventName", "");
	}

	public boolean isMyEventOrCommunity() {
		return mSharedPreferences.getBoolean("isMyEventOrCommunity", false);
	}

	/**
	 * Stores the flag both in the field and in the file; isMyEventOrCommunity() returns the file
	 * value, false if never set.
	 */
	public void setMyEventOrCommunity(boolean myEventOrCommunity, Context context) {
		mSharedPreferences = context.getSharedPreferences("LoginResponseDetailsPreference", 0);
		isMyEventOrCommunity = myEventOrCommunity;
		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isMyEventOrCommunity", myEventOrCommunity);
		mEditor.commit();
	}
}
