/*
 * Rebuilds the navigation drawer menu from a set of event feature settings. One shared instance is
 * reached through getInstance. Each call to addNavigationListItems first clears the two feature
 * groups. It then walks the settings and adds a menu item for every feature that is flagged as
 * both a menu feature and shown, except notifications. Admin features go into the second group
 * with a rising order value, and the rest go into the first group. The calling
 * NavigationMenuActivity is asked to show the agenda when that feature is added, and finally to
 * load the header.
 */
package com.selvelor.selvelor_new;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Menu;

import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.models.realmPojo.EventFeatureSettingsModel;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.TextDrawable;

import io.realm.RealmResults;

import java.util.HashMap;

public class AddNavigationDrawerListItems {

    /**
     * Created on the first getInstance call, with no synchronization around the null check.
     */
    private static AddNavigationDrawerListItems mAddNavigationDrawerListItems = null;

    private NavigationView mNavigationView;
    private HashMap<String, String> mHashMap;
    private String[] mNavigationIcons;
    private EventFeatureSettingsModel mEventFeatureSettingsModel;

    private String TAG = "AddNavigationDrawerList";
    /**
     * Order value for admin items in the second group, incremented after each one is added. The
     * shared instance never resets it, so values keep growing across rebuilds while relative order
     * still follows insertion. For example, three admin items get 1, 2, 3 on the first call and 4,
     * 5, 6 on the next.
     */
    private int adminMenuOrderCount = 1;


    private AddNavigationDrawerListItems() {

    }

    public static AddNavigationDrawerListItems getInstance() {
        if (mAddNavigationDrawerListItems == null) {
            mAddNavigationDrawerListItems = new AddNavigationDrawerListItems();
        }
        return mAddNavigationDrawerListItems;

    }


    /**
     * context must be a NavigationMenuActivity, because it is cast to one for the agenda and
     * header callbacks; any other context throws a ClassCastException.
     */
    public void addNavigationListItems(Context context, RealmResults<EventFeatureSettingsModel> eventFeatureSettings,
                                       NavigationView navigationView, String eventName) {
        mNavigationView = navigationView;
        // Clearing both groups first keeps repeated calls from adding duplicate items for the same
        // feature ids.
        navigationView.getMenu().removeGroup(R.id.group1);
        navigationView.getMenu().removeGroup(R.id.group2);
        // A NullPointerException anywhere in the loop ends it early: items already added stay, the
        // remaining settings are skipped, and the header is still loaded below.
        try {
        for (EventFeatureSettingsModel eventFeatureSettingsModel : eventFeatureSettings) {
            mEventFeatureSettingsModel = eventFeatureSettingsModel;


            Logger.d(TAG, "isMenuFeature() :" + mEventFeatureSettingsModel.isMenuFeature() + "isShow :" +
                    mEventFeatureSettingsModel.isShow() + "getFeatureText :"
                    + mEventFeatureSettingsModel.getFeatureText());

            Menu menu = navigationView.getMenu();

            int featureMasterId = mEventFeatureSettingsModel.getEventFeatureMasterID();
            // Hidden or non-menu features produce no item.
            if (mEventFeatureSettingsModel.isMenuFeature() && mEventFeatureSettingsModel.isShow()) {
                if (featureMasterId != AppConstants.NOTIFICATION) {
                    // The icon is glyph text drawn in the icon-moon font at 20dp, so the icon
                    // string from the settings is parsed as HTML into the glyph to draw.
                    TextDrawable fontIcon = new TextDrawable(context);
                    fontIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    fontIcon.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    fontIcon.setTypeface(BaseActivity.getTypeface(context, AppConstants.FONT_ICON_MOON));

                    //Setting Sliding Icon
                    if (mEventFeatureSettingsModel.getFeatureIcon() != null) {

                        // The flags overload of Html.fromHtml exists only from API 24 (N); older
                        // devices use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fontIcon.setText(Html.fromHtml(mEventFeatureSettingsModel.getFeatureIcon(), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            fontIcon.setText(Html.fromHtml(mEventFeatureSettingsModel.getFeatureIcon()));
                        }

                        fontIcon.setTextColor(ContextCompat.getColor(context, R.color.sliding_feature_icon_color));
                        // The feature id doubles as the menu item id. Admin items take the next
                        // order value, while all other items share order 0.
                        if (isSubMenu(featureMasterId)) {
                            menu.add(R.id.group2, featureMasterId
                                    , adminMenuOrderCount++, mEventFeatureSettingsModel.getFeatureText()).setIcon(fontIcon);
                        } else {
                            menu.add(R.id.group1, featureMasterId
                                    , 0, mEventFeatureSettingsModel.getFeatureText()).setIcon(fontIcon);
                        }

                    } else {  //No icon available, add the item without one

                        if (isSubMenu(featureMasterId)) {
                            menu.add(R.id.group2, featureMasterId
                                    , adminMenuOrderCount++, mEventFeatureSettingsModel.getFeatureText());
                        } else {
                            menu.add(R.id.group1, featureMasterId
                                    , 0, mEventFeatureSettingsModel.getFeatureText());
                        }
                    }
                    // Triggered for each shown agenda feature, after its item has been added.
                    if (mEventFeatureSettingsModel.getEventFeatureMasterID() == AppConstants.AGENDA_FEATURE_ID) {
                        ((NavigationMenuActivity) context).showAgenda();
                    }

                }
            }
        }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        ((NavigationMenuActivity) context).loadHeaderPageData(eventName);
    }

    /**
     * True only for the three admin features (add people, admin email, admin notification), which
     * belong in the second menu group.
     */
    private boolean isSubMenu(int featureMasterId) {
        if (featureMasterId == AppConstants.ADD_PEOPLE
                || featureMasterId == AppConstants.ADMIN_EMAIL
                || featureMasterId == AppConstants.ADMIN_NOTIFICATION
                ) {
            return true;
        } else {
            return false;
        }
    }

}
