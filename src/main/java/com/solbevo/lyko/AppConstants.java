/*
 * Collects the string values the app uses as analytics event labels, screen names, preference
 * keys, intent-extra keys and storage folder names, so that every class reads the same text from
 * one place. The fields are public and static but not final, so they are not compile-time
 * constants. That means they cannot serve as switch case labels, and any class can reassign them
 * at run time.
 */
package com.solbevo.lyko;

public class AppConstants {

    /**
     * Event labels like these are logged as analytics values; SplashActivity, for example, puts
     * startEvent and onStartEvent into a bundle under eventKey.
     */
    public static String rateUsEvent="rate_us";
    public static String shareAppEvent="share_app";
    public static String statusKey="STATUS";
    public static String friendsStatusKey="friends_status";
    public static String changeLanguageEvent="Change_Language";
    public static String backButtonEvent="BackButton";
    public static String exitAppEvent="exit_app";
    public static String dontExitAppEvent="dont_exit_app";
    public static String homePage="HomePage";
    /**
     * The trailing colon lets a caller append an id directly, so the prefix plus "42" reads
     * "PARENT_KEY:42".
     */
    public static String parentKeyPrefix="PARENT_KEY:";


    /**
     * Used both as the preference key for the chosen joke folder and as the start of its value:
     * SplashActivity stores "JOKE_DIR_" plus the language index, so index 2 gives "JOKE_DIR_2".
     */
    public static String jokeDirPrefix="JOKE_DIR_";
    public static String jokesFolder="jokes";
    public static String mainHeadCountKey="MAIN_HEAD_COUNT";

    public static String menuEvent="menu";
    public static String submenuEvent="submenu";
    public static String popupBgListEvent="popup_bglist";
    public static String choiceEvent="choice";
    public static String mainEditorPageMenu="MainEditorPageMenu";
    public static String galleryEvent="gallery";
    public static String cameraEvent="camera";
    public static String cancelEvent="cancel";
    public static String instagramEvent="instagram";
    public static String whatsAppEvent="whatsApp";
    public static String facebookEvent="facebook";

    /**
     * Screen names are logged under the analytics screen-name parameter, as SplashActivity does
     * with splashActivityScreen; some values contain spaces or differ in case from their field
     * names.
     */
    public static String splashActivityScreen="SplashActivity";
    public static String headMenuFragment="HeadMenuFragment";
    public static String whatsAppStatusScreen="WhatsAppStatus";
    public static String lyricalVideoScreen="LyricalVideo";
    public static String statusImageScreen="statusimage";
    public static String statusVideoScreen="statusvideo";
    public static String createdVideoScreen="createdvideo";
    public static String privacyPolicyScreen="Privacy Policy";
    public static String noInternetScreen="Nointernet";
    public static String makeGreetingCardsScreen="MakeGreetingCards";
    public static String disclaimerScreen="disclaimer";
    public static String saveVideoFileActivity="SaveVideoFileActivity";
    public static String jokePaperFragment="JokepaperFragment";
    public static String videoListActivity="VideoListActivity";
    public static String quatScrollPagesActivity="Quat_Scroll_Pages_Activity";
    public static String secondQuotListActivity="Second_Quot_List_Activity";
    public static String jokeListActivity="activity_joke_list";
    public static String designEditorActivity="Design_Editor_Activity";
    public static String displayShareResultCard="DisplayShareResultCard";
    public static String popupWindowChildGridActivity="Popup_Window_Child_Grid_Activity";
    public static String swapImageActivity="SwapImageActivity";
    public static String createVideosScreen="CreateVideos";
    public static String photoVideoMakerTitle="Photo To Video Maker";
    public static String myVideoScreen="MyVideo";
    public static String albumScreen="Album";

    /**
     * Ends with a separator, so SplashActivity can append a subfolder directly, as in the external
     * files dir plus "/iconSet/head".
     */
    public static String iconSetFolder="iconSet/";
    /**
     * First segment of joke image folders, joined by a slash to the stored joke directory, which
     * gives for example "Joke/JOKE_DIR_2" under iconSet.
     */
    public static String jokeKey="Joke";

    /**
     * libraryFolder has no trailing separator while tmpFolder has one, so only the former needs
     * "/" added before a file name; the leading dot marks the temporary folder as hidden in
     * Unix-style listings.
     */
    public static String libraryFolder="lyko/library";
    public static String tmpFolder="lyko/.tmp/";

    public static String createOwnLyricalVideoScreen="CreateOwnLyricalVideo";
    public static String downloadLyricalVideoScreen="DownloadLyricalVideo";
    public static String createTemplateVideoScreen="CreateTemplateVideo";
    public static String createTemplateVideoRetryScreen="CreateTemplateVideoTryAgain";
    public static String removeMarkerVideoScreen="RomoveMarkerVideoShow";
    public static String videoEditorActivity="VideoEditorActivity";
    public static String URL="URL";
    public static String DISPLAY_NAME="DISPLAY_NAME";
    public static String CREATION_TIME="CREATION_TIME";
    public static String CREATION_DATE="CREATION_DATE";
    public static String MODIFIED_TIME="MODIFIED_TIME";
    public static String MODIFIED_DATE="MODIFIED_DATE";
    public static String onDragingEvent="OnDraging";
    public static String playStoreGamePage="play_store_game_page";
    public static String backToHomePageEvent="BackToHomePage";
    public static String executionDoneEvent="ExecutionDone";
    public static String permissionEvent="permission";
    public static String requestEvent="request";

    public static String saveEvent="save";
    public static String cacheFolder="cache";
    public static String editEvent="edit";
    public static String shareCardEvent="share_card";
    /**
     * Intent extra keys for push data: SplashActivity reads pushMenuKey and pushSubmenuKey as
     * strings from its launch extras, parses them to ints, and passes them on to the main screen
     * as int extras together with the pushOnKey flag.
     */
    public static String pushOnKey="push_on";
    public static String pushMenuKey="push_menu";
    public static String pushSubmenuKey="push_submenu";
    /**
     * All three download paths hold the same relative value but are separate fields, so
     * reassigning one leaves the others unchanged.
     */
    public static String downloadPath="Download/";
    public static String videoDownloadPath="Download/";
    public static String downloadPathBackup="Download/";
    /**
     * Bundle key under which the event label is stored; SplashActivity overwrites it on one shared
     * bundle before each log call.
     */
    public static String eventKey="event";
    public static String onStartEvent="onstart";
    public static String startEvent="start";
    public static String clickEvent="click";
    public static String selectEvent="select";
    public static String saveInDeviceEvent="saveInDevice";
    public static String shareEvent="share";
    public static String shareAllEvent="share_all";
    public static String shareTextEvent="share_text";
    public static String processExecuted="ProcessExecuted";
    public static String selectAtLeast4Images="SelectAtLeast4Images";
    public static String fragmentList="FragmentList";
    public static String shareAppLinkEvent="ShareAppLink";
    public static String latestEditorGrid="LatestEditorGrid";

}
