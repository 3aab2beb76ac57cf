/*
 * Gathers the app's shared constant values in one class: font asset paths, string keys and labels,
 * integer identifiers and request codes, boolean flags and durations. There are no methods and no
 * instance state, so callers read every value through the class name. Most fields are static final
 * with constant initializers, so the compiler copies their values into each class that uses them,
 * and a changed value only reaches those classes once they are recompiled. The few plain static
 * fields are instead read at run time and can be reassigned while the app runs, and every later
 * reader then sees the new value.
 */
package com.selvelor.selvelor_new.utils;

public class AppConstants {

    public static final String FONT_ICON_MOON = "fonts/icomoon.ttf";
    /**
     * Declares two font paths in one statement; both share the same public static final modifiers
     * as the single declarations around them.
     */
    public static final String FONT_ICON_MOON1 = "fonts/icomoon_1.ttf",FONT_ICON_MOON2 = "fonts/icomoon_2.ttf";
    public static final String FONT_ROBOTO_BOLD = "fonts/Roboto-Bold.ttf";
    public static final String FONT_ROBOTO_MEDIUM = "fonts/Roboto-Medium.ttf";
    /**
     * Unlike the other font paths this one has no fonts/ prefix, so when all of them are resolved
     * against one base folder it names a file beside the fonts folder rather than inside it.
     */
    public static final String FONT_WEB_FONT = "fontawesome-webfont.ttf";
    public static final String FONT_ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";
    public static final String FONT_ROBOTO_LIGHT = "fonts/Roboto-Light.ttf";
    public static final String COMPANY_ID = "CompanyId";
    public static final String EVENT_NAME = "EventName";
    public static final String LOGIN_PERSON_ID = "LoginPersonId";
    public static final String PHOTO_PATH = "PhotoPath";
    public static final String LOCATION = "Location";
    public static final String EVENT_INFO = "NavigationMenuActivity";
    public static final String PERSON_DETAILS = "PersonDetails";
    public static final String DIRECTORY_LOG = "DirectoryFragment";
    public static final String ALL_EVENTS_LOG = "AllEvents";
    public static final String MYEVENTS_LOG = "MyEvents";
    public static final String EVENT_SCREEN_LOG = "EventScreenPageAdapter";
    /**
     * Several integer identifiers in this class repeat a value used by another group, for example
     * 1 for TYPE_POSITION_ONE, ABOUT and PHOTO_POST. A switch can take only one of any equal pair
     * as a case label, and comparing against either one matches both.
     */
    public static final int SPEAKERS_FID = 34;
    public static final int TYPE_POSITION_ONE = 1;
    public static final int TYPE_POSITION_TWO = 2;
    public static final int TYPE_POSITION_THREE = 3;
    public static final String SPEAKERS = "Speakers";
    public static final String PERSON_ID = "PersonId";
    public static final String EMAIL = "Email" ;
    public static final String MOBILE = "Mobile" ;
    public static final String PHONE_NUMBER = "PhoneNumber";
    /**
     * HEADER, ABOUT and AGENDA run 0, 1, 2 with no gap, so they can serve as consecutive positions
     * starting at zero.
     */
    public static final int HEADER = 0;
    public static final int ABOUT = 1;
    public static final int AGENDA = 2;
    /**
     * Pairs with TEXT_POST, GALLERY_POST and VIDEO_POST declared further down; together the four
     * post types cover 0 to 3 with no gaps or repeats among themselves.
     */
    public static final int PHOTO_POST = 1;
    public static final String IS_PARTICIPATE_TYPE ="isParticipateType";
    public static final String PARTICIPATE = "Participate";
    public static final int EXHIBITORS = 33;
    public static final int DIRECTORY = 5;
    public static final int NEWS_FEED = 4;
    public static final int PARTNERS = 6;
    public static final int Ask = 7;
    public static final int MEETINGS = 10;
    public static final int FEEDBACK = 12;
    public static final int POLLS = 31;
    public static final int NOTIFICATION = 35;
    public static final long VERSION = 2;
    public static final String VIDEO_NAME = "videourl";

    /**
     * The two sizes give a tall shape, 1421 / 691 ≈ 2.06. Integer division of these ints yields 2,
     * so any aspect ratio has to be computed in floating point, e.g. (float) IMAGE_HEIGHT /
     * IMAGE_WIDTH.
     */
    public static  final int IMAGE_WIDTH  =691;
    public static final int IMAGE_HEIGHT = 1421;
    public static final String IS_ANDROID = "Isandroid";
    public static final String IS_IOS = "Isios";
    public static final String APP_NAME = "AppName";
    /**
     * These hold the same values as the literals false and true and are compile-time constants, so
     * any condition built on them is fixed when the caller is compiled.
     */
    public static final boolean FALSE = false;
    public static final boolean TRUE = true;
    /**
     * Several feature identifiers equal an earlier constant: NEWS_FEED_FEATURE_ID and NEWS_FEED
     * are both 4, DIRECTORY_FEATURE_ID and DIRECTORY are both 5, PARTNERS_FEATURE_ID and PARTNERS
     * are both 6, and AGENDA_FEATURE_ID and AGENDA are both 2. A value comparison therefore cannot
     * tell which of each pair was used.
     */
    public static final int MY_AGENDA_FEATURE_ID =40;
    public static final int AGENDA_FEATURE_ID = 2;
    public static final int HOME_FEATURE_ID = 1;
    public static final int NEWS_FEED_FEATURE_ID =4;
    public static final int PARTNERS_FEATURE_ID =6;
    public static final int DIRECTORY_FEATURE_ID = 5;
    public static final String FEATURE_ID = "FeatureId";
    public static final int DEFAULT_INT_VALUE=0;
    public static final long DELAY = 3000;
    public static final String NEW_PASSWORD = "NewPassword";
    public static final String OLD_PASSWORD = "OldPassword";
    public static final String ORGANIZERS = "Organizers";
    public static final String LOGIN_REQUEST_ACCESS_TOKEN="accessToken";
    public static final String LOGIN_REQUEST_TYPE="";
    public static final String LOGIN_REQUEST_TYPE_GOOGLE="google";
    public static final String STARED_PERSON_ID = "StaredPersonId";
    /**
     * The positions 0 and 1 line up with the strings POLL_TYPE_SINGLE and POLL_TYPE_MULTIPLE
     * declared just below. Any mapping between a position and its poll-type text depends on these
     * two pairs staying in step.
     */
    public static final int POLL_TYPE_SINGLE_POSITION = 0;
    public static final int POLL_TYPE_MULTIPLE_POSITION = 1;
    public static final int SINGLE_EVENT = 1;
    public static final String POLL_TYPE_SINGLE = "single";
    public static final String POLL_TYPE_MULTIPLE = "multiple";
    public static final String SHARED_PREF_FILE = "LoginResponseDetailsPreference";
    public static final String RECEIVE_MESSAGES="ReceiveMessages";
    public static final String IS_USER_LOGGED_IN="isUserLoggedIn";
    public static final String IS_MY_COMMUNITY_EVENT="isMyEventOrCommunity";
    public static final String IS_ORGANISER = "IsOrganizer";
    /**
     * Because this is final and true, an if on SHOW_LOGS is settled at compile time. Turning
     * logging off takes a change here and a rebuild of every class that reads it.
     */
    public static final boolean SHOW_LOGS = true;
    public static final long SPLASH_SCREEN_TIME_OUT = 1000;
    public static final String IS_GUEST_LOGGED_IN = "isGuestLogin";
    public static final String DATABASE_NAME ="SelveLorNewDB.realm";
    /**
     * ADMIN_EMAIL has the same value, 44, as SEND_EMAIL declared further down, so a value check
     * cannot distinguish them.
     */
    public static final int ADMIN_EMAIL = 44;
    public static final int ADMIN_NOTIFICATION = 43;
    public static final int ADD_PEOPLE = 42;
    public static final String ATTENDEES = "Attendees";
    /**
     * Not final, so this key can be reassigned at run time. Any class reading it afterwards gets
     * the new text, not the value shown here.
     */
    public static String IS_MY_EVENT = "isMyEvent";
    public static final String NEWS_EVENTS_ID = "NewsAndEventsiId";
    public static final int SEND_EMAIL = 44;
    public static final String IS_FREE_SLOTS = "IsFreeSlots";
    public static final String MEETING_TYPE = "MeetingType";
    public static final String AWAITING_CONFIRMATION="AwaitingConfirmation";
    public static final String CONFIRMED = "Confirmed";
    public static final String DECLINED = "Declined";
    /**
     * The login identifiers take 2, 3 and 4. The request codes 908, 9001 and the newsfeed code
     * 1039 further down are all different, so one handler comparing codes can tell the three
     * requests apart.
     */
    public static final int FB_LOGIN_ID = 3;
    public static final int LINKED_IN_LOGIN_ID = 4;
    public static final int GOOGLE_LOGIN_ID = 2;
    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    public static final int FACEBOOK_REQUEST_CODE = 908;
    public static final int GOOGLE_SIGNIN_REQUEST_CODE = 9001;
    public static final String NOTIFICATIONS_KEY = "key_preference_notifications";
    public static final int MESSAGES = 8;
    public static final String IS_LAUNCHED_FROM_PROFILE = "isLaunchedFromProfile";
    public static final String DIRECTORY_EDIT = "DirectoryEdit";
    public static final String TWITTER = "Twitter";
    public static final String LINKED_IN = "LinkediIn";
    public static final String FACEBOOK = "FaceBook";
    public static final String ADAPTER = "Adapter";
    public static final String MY_PROFILE = "MyProfile";
    public static final String REFRESH = "refresh";
    public static final String NOTHING = "";
    public static final String FILE_STREAM = "FileStream";
    public static final String FILE_NAME = "FileName";
    public static final String RATTING_BAR = "RattingBar";
    public static final String RATING = "Rating";
    public static final String COMMENT = "Comment";
    public static final String STATUS_ID = "StatusId";
    public static final String IS_IN_PERSONAL_AGENDA = "IsInPersonalAgenda";
    public static final String MY_AGENDA = "MyAgenda";
    public static final String ISFAVORITE = "IsFavorite";
    public static final int FAQS = 21;
    /**
     * This value begins with the full text of AWAITING_CONFIRMATION, so a startsWith or contains
     * test for that status also matches the rescheduled one. Only an equals comparison keeps the
     * two apart.
     */
    public static final String AWAITING_CONFIRMATION_RESCHEDULED = "AwaitingConfirmation - Rescheduled";
    public static final String MEETING_ID = "MeetingId";
    public static final String IS_VENUE_MAP_FRAGMENT = "isVenueMapFragment";
    public static final int VENUE_MAP = 22;
    public static final int TEXT_POST = 0;
    public static final int PRIVACY_SETTINGS = 15;
    public static final String MEETING_DATE = "MeetingDate";
    public static final String MEETING_TIME = "MeetingTime";
    public static final String IS_RESCHEDULE_REQUEST = "isRescheduleRequest";
    public static final String START_TIME = "StartTime";
    public static final String END_TIME = "EndTime";
    public static final String PROFILE_IMAGE = "ProfileImage";
    public static final String MEETING_REQUEST = "Meeting Request";
    public static final String COMPANY_NAME = "CompanyName";
    public static final String STARRED = "Starred";
    public static final String MESSAGE = "Message";
    public static String TYPE = "Type";
    /**
     * Plain static int, so unlike the final counts above it can be changed while the app runs, and
     * readers see the changed count.
     */
    public static int SCROLLITEMSCOUNT = 10;
    public static String NEWS_FEED_ID = "NewsFeedId";

    // Durations in milliseconds
    public static int SECOND = 1000;
    /**
     * Each unit is built from the one before it once, when the class initializes: MINUTE = 1000 ×
     * 60 = 60,000, HOUR = 3,600,000 and DAY = 86,400,000. Reassigning SECOND later does not
     * recompute the others. All four are int, so DAY × 25 = 2,160,000,000 overflows past
     * 2,147,483,647; spans longer than 24 days have to be multiplied as long.
     */
    public static int MINUTE = SECOND * 60;
    public static int HOUR = MINUTE * 60;
    public static int DAY = HOUR * 24;

    public static final String ID = "Id";
    public static final String TITLE = "Title";
    public static final String SUBJECT="Subject";
    public static final String PARTICIPATION_ID = "ParticipationId";
    public static final String PASSWORD="Password";
    public static final String LAST_NAME="LastName";
    public static final String FIRST_NAME="FirstName";
    public static final String SALUTATION="Salutation";
    public static final String TOKEN="Token";
    public static final String MEETING = "Meeting";
    public static final String PERSON_PROFILE = "PersonProfile";
    public static final int RSVP = 32;
    public static final String DIRECTORY_RESPONSE="DirectoryListResponse";
    public static final String SOCIAL_KEY = "SocialKey";
    public static final String SOCIAL_LOGIN_TYPE = "SocialLoginType";
    public static final String USER_NAME = "UserName";
    public static final String DEVICE_INFO = "DeviceInfo";
    /**
     * Holds the same text as DEVICE_INFO, so the two are interchangeable wherever keys are matched
     * by value.
     */
    public static final String DEVICE_ID = "DeviceInfo";
    public static final String LOG_IN_SOURCE = "LoginSource";
    public static final String CONFERENCE_ID = "ConferenceId";
    public static final String IS_PULL_TO_REFRESH = "IsPullToRefresh";
    public static final String YOUTUBE_URL = "youtubeurl";
    /**
     * IS_ALL, UPCOMING and FULL_IMAGE are not final, so their text is read at run time and can
     * differ from what is written here if some code reassigns it.
     */
    public static String IS_ALL = "IsAll";
    public static final String VIDEO_CODE = "DZK-YmlBONs";
    public static final String DIRECTORY_ = "Directory";
    public static String UPCOMING = "Upcoming";
    public static String FULL_IMAGE = "imgfull";
    public static final String IS_FAQ_FRAGMENT = "isFaqFragment";
    public static final String INITIALCOUNT = "InitialCount";
    public static final String MAXCOUNT = "MaxCount";
    public static final String SORT = "Sort";
    public static final String DIRECTORY_FILTER_NAME="ParticiPationType";
    public static final String FILTER_NAME = "FilterName";
    public static final String FILTER_LIST = "FilterList";
    public static final String SEARCH = "Search";
    public static final String ALL = "All";
    public static final int SWITCH_EVENT = 13;
    public static final int NAME_LENGTH = 15;
    public static final String FRAGMENT_INDEX = "FragmentIndex";
    public static final String FRAGMENT_TEXT = "FragmentText";

    public static final String COMMENTS = "Comments";

    public static final String POSITION = "Position";

    public static final int LEADER_BOARD = 14;

    public static final int INTEREST_AREA = 11;
    /**
     * Same text as IS_FREE_SLOTS, so either name produces an identical key.
     */
    public static final String IS_FREES_LOTS = "IsFreeSlots";

    /**
     * These keys all share the key_preference_ prefix and differ only in their endings, so each
     * ending must stay unique for the keys to remain distinct.
     */
    public static final String MEETINGS_REQUEST_KEY = "key_preference_meeting_request";
    public static final String MEETINGS_MEETING_EMAIL_KEY = "key_preference_meeting_emails";
    public static final String MESSAGES_REQUEST_KEY = "key_preference_message_request";
    public static final String MESSAGES_MEETING_EMAIL_KEY = "key_preference_message_emails";
    public static final String CHANGE_PASSWORD_KEY = "key_preference_change_password";
    public static final String EDIT_PROFILE_KEY = "key_preference_edit_profile_id";


    // Newsfeed type constants
    public static final String LIKES_COUNT = "likes_count";
    /**
     * The value contains a space, so it matches only a key spelled with that exact space and case.
     */
    public static final String FEED_ACTION = "feed action";

    // Post status types.
    public static final int GALLERY_POST = 2;
    public static final int VIDEO_POST = 3;
    public static final int NEWSFEED_POST_REQUEST_CODE = 1039;

    public static final int CHAT = 9 ;


    // Notification preferences keys
    public static final String RECEIVE_MEETING_EMAILS = "ReceiveMeetingEmails";

    public static final String RECEIVE_MEETING_REQUESTS = "ReceiveMeetingRequests";


    public static final String RECEIVE_MESSAGE_EMAILS = "ReceiveMessageEmails";
    public static final String IS_FIRST_TIME_LOGIN = "isFirstTimeLogIn";
    public static final String IS_GUEST_USER = "isGuestUser";


    public static final String URL_KEY = "WebViewUrl";

    /*Utility constants*/
    public static final String CITY = "City";
    public static final String ADDRESS_LINE = "Addressline1";
    public static final String DESIGNATION = "Designation";
    public static final String INVITEE_ID = "InviteeId";
    public static final String SESSION_ID = "SessionId";
    public static final String SPEAKER_ID = "SpeakerId";
    public static final String FULL_NAME = "FullName";
    public static final String API_KEY = "YOUR_GOOGLE_API_KEY";
    public static final String DESCRIPTION = "Description";

  public static final String FAULT_ERROR = "FaultResponse";
  public static final String PARTNERS_TYPE_IDS = "participationTypeids" ;
  public static final String ADD_NAVIGATION_DRAWER_ITEMS_TAG = "AddNavigationDrawerListItems";
  public static final String CANCELLED = "Cancelled";
  public static final String SPLASH_TAG = "SplashScreen";
  public static final String CHATTING = "Chat";

  public static final String LOGIN_ACTIVITY_TAG = "LoginActivity";

    /**
     * Not final, and named in mixed case unlike the constants around it; its text can be
     * reassigned at run time like the other plain static fields.
     */
    public static String IsNotificationLaunch="isNotificationLaunch";

}
