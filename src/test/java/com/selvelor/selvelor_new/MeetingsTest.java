/*
 * Exercises meetings as the user with PersonId 1, who is brought to the home screen by
 * EventPages.home before each test. Robolectric records a started intent without launching it, so
 * each next screen is built by hand from the intent the previous screen started. The send helper
 * rebuilds MeetingRequestActivity from an intent, fills fields in FIELDS order, clicks one button
 * and waits for a toast. The server's meetings table is then read through EventPages.row to check
 * the stored status and times.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvelor.selvelor_new.activity.MeetingRequestActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.activity.UserProfileActivity2;
import com.selvelor.selvelor_new.fragment.MeetingFragment;
import com.selvelor.selvelor_new.utils.AppConstants;

import eventserver.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Meetings of Asha (PersonId 1): a request to Tomas from his profile, the list, reschedule, decline and cancel. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    /**
     * Field ids in the order send fills them: place, date, start time, end time, message; index 0
     * is the place.
     */
    private static final int[] FIELDS = {R.id.editText_meeting_place_id, R.id.editText_meeting_date_id,
            R.id.editText_meeting_startTime_id, R.id.editText_meeting_endTime_id, R.id.editText_meeting_message_id};
    private EventServer mServer;
    private NavigationMenuActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        mHome = EventPages.home(mServer, "asha");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static EditText field(MeetingRequestActivity activity, int index) {
        return (EditText) activity.findViewById(FIELDS[index]);
    }

    /**
     * Returns the Status column of the meetings row whose MeetingId matches, read from the
     * server's data rather than from the screen.
     */
    private String status(int meetingId) {
        return EventPages.row(mServer, "meetings", "MeetingId", String.valueOf(meetingId)).get("Status").getAsString();
    }

    /** Starts the screen, taps the button and waits for the server's answer. */
    private static MeetingRequestActivity send(Intent intent, int button, String... values) throws Exception {
        // A fresh activity per call means each action starts from what the screen loads for the
        // intent, not from an earlier screen's state.
        MeetingRequestActivity activity = Robolectric.buildActivity(MeetingRequestActivity.class, intent).setup().get();
        // When fewer values than FIELDS are given, the remaining fields keep what the screen
        // loaded.
        for (int index = 0; index < values.length; index++) {
            field(activity, index).setText(values[index]);
        }
        // The toast is reset before the click so the wait below sees only this action's answer.
        ShadowToast.reset();
        TestSupport.click(activity.findViewById(button));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void requestNeedsEveryFieldAndAwaitsConfirmation() throws Exception {
        // The profile of PersonId 2, passed as a string extra, offers the meeting button; the
        // intent it starts is reused below for the real request.
        UserProfileActivity2 profile = Robolectric.buildActivity(UserProfileActivity2.class,
                new Intent(TestSupport.app(), UserProfileActivity2.class).putExtra("PersonId", "2")).setup().get();
        TestSupport.click(profile.findViewById(R.id.floatingButton_meeting_id));
        Intent intent = shadowOf(profile).getNextStartedActivity();
        MeetingRequestActivity request = Robolectric.buildActivity(MeetingRequestActivity.class, intent).setup().get();
        // Only the place is filled, so submit stops with an error on the date field, and reset
        // then empties the place again.
        field(request, 0).setText("Hall C");
        TestSupport.click(request.findViewById(R.id.meeting_submit_button_id));
        assertNotNull(field(request, 1).getError());
        TestSupport.click(request.findViewById(R.id.meeting_reset_button_id));
        assertEquals("", field(request, 0).getText().toString());

        TestSupport.click(field(request, 1));
        DatePickerDialog picker = TestSupport.latestDialog(DatePickerDialog.class);
        // DatePicker months count from zero, so month 2 is March and the field shows 2027-03-12.
        picker.updateDate(2027, 2, 12);
        TestSupport.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2027-03-12", field(request, 1).getText().toString());
        // The table still holds three meetings, so the refused submit sent nothing.
        assertEquals(3, mServer.data.getAsJsonArray("meetings").size());

        request = send(intent, R.id.meeting_submit_button_id, "Hall C", "2027-03-12", "10:00", "10:30", "About tides");
        assertEquals("Meeting: AwaitingConfirmation", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isFinishing());
        // The new meeting takes id 4, after the three existing rows, with the profile's person, id
        // 2, as invitee.
        assertEquals(2, EventPages.row(mServer, "meetings", "MeetingId", "4").get("InviteeId").getAsInt());
        assertEquals("AwaitingConfirmation", status(4));
    }

    @Test
    public void listedMeetingsAreRescheduledDeclinedOrCancelled() throws Exception {
        // Drawer page 10 lists three meetings; each item is one string of name, date with times,
        // and status, on three lines.
        MeetingFragment page = EventPages.open(mHome, 10);
        ListView list = (ListView) page.getView().findViewById(R.id.list_page_list_id);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Tomas Berg\n2027-03-10 10:00 - 10:30\nConfirmed", list.getAdapter().getItem(0));
        assertEquals("Tomas Berg\n2027-03-11 15:00 - 15:20\nDeclined", list.getAdapter().getItem(1));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(mHome).getNextStartedActivity();
        MeetingRequestActivity meeting = Robolectric.buildActivity(MeetingRequestActivity.class, open).setup().get();
        // For an existing meeting this layout is gone, while the fields are filled from the
        // meeting the intent opened.
        assertEquals(View.GONE, meeting.findViewById(R.id.meeting_button_layout_id).getVisibility());
        assertEquals("Hall B, stand 4", field(meeting, 0).getText().toString());
        // Four values leave the message as loaded; the row's status becomes
        // AWAITING_CONFIRMATION_RESCHEDULED, and its start time moves from 10:00 to 11:00.
        send(open, R.id.meeting_reschedule_button_id, "Hall B, stand 4", "2027-03-10", "11:00", "11:30");
        assertEquals(AppConstants.AWAITING_CONFIRMATION_RESCHEDULED, status(1));
        assertEquals("11:00", EventPages.row(mServer, "meetings", "MeetingId", "1").get("StartTime").getAsString());

        send(open, R.id.meeting_decline_id);
        assertEquals(AppConstants.DECLINED, status(1));
        // send rebuilds the screen from the same intent, so the second decline meets a meeting
        // already DECLINED and gets the refusal toast instead.
        send(open, R.id.meeting_decline_id);
        assertEquals("This meeting is declined.", ShadowToast.getTextOfLatestToast());

        // The same decline button on the third meeting stores CANCELLED rather than DECLINED.
        list.performItemClick(null, 2, 2);
        send(shadowOf(mHome).getNextStartedActivity(), R.id.meeting_decline_id);
        assertEquals(AppConstants.CANCELLED, status(3));
    }
}
