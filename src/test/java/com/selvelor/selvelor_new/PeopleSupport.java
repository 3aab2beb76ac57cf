package com.selvelor.selvelor_new;

import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvelor.selvelor_new.activity.LogInActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.models.realmPojo.EventFeatureSettingsModel;
import com.selvelor.selvelor_new.models.response.EventsInfoResponse;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

/** Signs a seed user in to event 101 through the login screen, and helpers for the people pages. */
final class PeopleSupport {
    private PeopleSupport() {}

    /** Logs in through the login screen and picks event 101. */
    static void signIn(String userName, String password) throws Exception {
        TestSupport.grantMandatoryPermissions();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name_id)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password_id)).setText(password);
        TestSupport.click(login.findViewById(R.id.login_button));
        TestSupport.waitFor(login::isFinishing);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // drops the started home screen
        }
        SessionManager.getInstance().setConferenceId(101, login);
    }

    /** Signs in and opens the navigation activity on event 101. */
    static NavigationMenuActivity home(String userName, String password) throws Exception {
        signIn(userName, password);
        // Event 101 as the home page caches it: the user is a member, and its features give the
        // drawer items agenda, directory and my agenda and starred.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.createOrUpdateObjectFromJson(EventsInfoResponse.class, "{\"ConferenceId\": 101, \"ConferenceName\": \"Harbour Summit\","
                    + " \"ConferenceBanner\": \"\", \"IsMyEventOrCommunity\": true}");
            realm.createOrUpdateAllFromJson(EventFeatureSettingsModel.class, "[" + feature(2, "Agenda") + "," + feature(5, "Directory") + ","
                    + feature(40, "My Agenda and Starred") + "]");
        });
        return Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
    }

    private static String feature(int id, String text) {
        return "{\"EventFeatureMasterID\": " + id + ", \"FeatureText\": \"" + text + "\", \"MenuFeature\": true, \"Show\": true}";
    }

    /** The list of the page that is shown and that the condition picks. */
    static RecyclerView list(FragmentManager fragmentManager, Predicate<Fragment> which) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (which.test(fragment) && fragment.getView() != null && fragment.getView().isAttachedToWindow()) {
                return (RecyclerView) fragment.getView().findViewById(R.id.common_recycler_id);
            }
        }
        return null;
    }

    /** Waits until the navigation activity shows a page of the type with its tabs. */
    static <T extends Fragment> T tabbedPage(NavigationMenuActivity home, Class<T> type, int tabLayoutId) throws Exception {
        TestSupport.waitFor(() -> type.isInstance(page(home)) && tabs(page(home), tabLayoutId).size() > 0);
        return type.cast(page(home));
    }

    static List<String> tabs(Fragment page, int tabLayoutId) {
        TabLayout tabLayout = page.getView().findViewById(tabLayoutId);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(tabLayout.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    /** The texts of one view in every row of the list. */
    static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            texts.add(((TextView) row(list, position).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Fragment page(NavigationMenuActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_navigation_menu);
    }

    /** What a pull on the list does: calls the layout's refresh listener. */
    static void pullToRefresh(View swipeRefreshLayout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        TestSupport.idle();
    }
}
