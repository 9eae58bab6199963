/*
 * Forwards key and value pairs to FirebaseAnalyticsHelper, but only when FirstScreenSdkConfig says
 * the running app is the first-screen weather app. In any other app, writeLog does nothing. Both
 * singletons are looked up on each call rather than kept, so the only state the logger holds is
 * the Context given at construction. The companion object holds the event-name strings and a few
 * setting values. writeLog itself reads none of them, so the caller decides which key goes with
 * which value.
 */
package app.util

import android.content.Context
import app.firstscreen.FirstScreenSdkConfig
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.util.LogUtil

class EventLogger(private val appContext: Context) {

    /**
     * Both key and value are passed on unchanged, nulls included, so any checks on them happen
     * inside FirebaseAnalyticsHelper. Every exception from the config lookup or the write is
     * caught here. A failed log therefore never reaches the calling screen code, and failures show
     * up only in the LogUtil output.
     */
    fun writeLog(key: String?, value: String?) {
        try {
            // The check runs on every call, not once at construction, so the decision follows
            // whatever FirstScreenSdkConfig.getInstance returns at that moment.
            if(FirstScreenSdkConfig.getInstance(appContext).isFirstScreenWeatherApp()){
                val firebaseLogger = FirebaseAnalyticsHelper.getInstance(appContext)
                firebaseLogger.writeLog(key, value)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Each name's prefix gives the kind of action: CLICK for taps, SHOW for things put on screen,
     * START and OPEN for screens or maps entered, SELECT for tab and dialog choices, and SETTING
     * for preference changes. For most constants, the value spells the constant's own name.
     */
    companion object {
        const val CLICK_APP_SETTINGS_PERMISSION = " CLICK_APP_SETTINGS_PERMISSION"
        const val CLICK_GOOGLE_LOCATION_SERVICES_CANCEL = "CLICK_GOOGLE_LOCATION_SERVICES_CANCEL"
        const val CLICK_GOOGLE_LOCATION_SERVICES_OK = "CLICK_GOOGLE_LOCATION_SERVICES_OK"
        const val CLICK_NOTIFY_LOCATION_ADD_BTN = "CLICK_NOTIFY_LOCATION_ADD_BTN"
        const val CLICK_NOTIFICATION_EVERYDAY = "CLICK_NOTIFICATION_EVERYDAY"
        /**
         * Each _AB name is a separate event string from its plain counterpart. The everyday and
         * specific-date families each have both, so they are counted apart.
         */
        const val CLICK_NOTIFICATION_EVERYDAY_AB = "CLICK_NOTIFICATION_EVERYDAY_AB"
        const val CLICK_NOTIFICATION_SPECIFIC_DATE = "CLICK_NOTIFICATION_SPECIFIC_DATE"
        const val CLICK_NOTIFICATION_SPECIFIC_AB = "CLICK_NOTIFICATION_SPECIFIC_AB"
        const val CHANGE_NOTIFICATION_TYPE_AB = "CHANGE_NOTIFICATION_TYPE_AB"
        const val CLICK_PLACE_LOCATION_OFF_BTN = "CLICK_PLACE_LOCATION_OFF_BTN"
        const val CLICK_SCREEN_NO_LOCATION = "CLICK_SCREEN_NO_LOCATION"
        const val CLICK_SCREEN_CENTER = "CLICK_SCREEN_CENTER"
        const val CLICK_WEATHER_REPORT_SCREEN = "CLICK_WEATHER_REPORT_SCREEN"
        const val CLICK_WEATHER_REPORT_DETAIL = "CLICK_WEATHER_REPORT_DETAIL"
        const val CLICK_PAST_WEATHER_PREV_BTN_MONTH = "CLICK_PAST_WEATHER_PREV_BTN_MONTH"
        const val CLICK_PAST_WEATHER_PREV_BTN_YEAR = "CLICK_PAST_WEATHER_PREV_BTN_YEAR"
        const val CLICK_CLOTHING = "CLICK_CLOTHING"
        const val CLICK_MINUTECAST = "CLICK_MINUTECAST"
        const val CLICK_CLOTHING_TIME_TAB = "CLICK_CLOTHING_TIME_TAB"
        const val SCROLL_TO_CLOTHING_BOTTOM = "SCROLL_TO_CLOTHING_BOTTOM"
        const val LOCAL_ADD_MAP = "LOCAL_ADD_MAP"
        const val LOCAL_SEARCH_MAP = "LOCAL_SEARCH_MAP"
        /**
         * Unlike the event names, these two values are not copies of the constant names. Code that
         * compares against them must use the lower-case text shown.
         */
        const val DUST_TYPE_ME = "ministryOfEnvironment"
        const val DUST_TYPE_WHO = "who"
        /**
         * The three START_MAP names differ only in their last word, as do the three
         * SELECT_SHORT_TAB names below.
         */
        const val START_MAP_WEATHER = "START_MAP_WEATHER"
        const val START_MAP_FINE_DUST = "START_MAP_FINE_DUST"
        const val START_MAP_AIRFLOW = "START_MAP_AIRFLOW"
        const val SELECT_SHORT_TAB_WEATHER = "SELECT_SHORT_TAB_WEATHER"
        const val SELECT_SHORT_TAB_WIND = "SELECT_SHORT_TAB_WIND"
        const val SELECT_SHORT_TAB_HUMIDITY = "SELECT_SHORT_TAB_HUMIDITY"
        const val START_ACTIVITY_WEATHER_DETAIL = "START_ACTIVITY_WEATHER_DETAIL"
        const val START_ACTIVITY_NOTIFICATION_EVERYDAY_AB = "START_ACTIVITY_NOTIFICATION_EVERYDAY_AB"
        const val START_ACTIVITY_NOTIFICATION_SPECIFIC_AB = "START_ACTIVITY_NOTIFICATION_SPECIFIC_AB"
        const val SHOW_NOTIFICATION_EVERYDAY = "SHOW_NOTIFICATION_EVERYDAY"
        const val SHOW_NOTIFICATION_EVERYDAY_AB = "SHOW_NOTIFICATION_EVERYDAY_AB"
        const val SHOW_NOTIFICATION_SPECIFIC_DATE = "SHOW_NOTIFICATION_SPECIFIC_DATE"
        const val SHOW_NOTIFICATION_SPECIFIC_AB = "SHOW_NOTIFICATION_SPECIFIC_AB"
        const val SHOW_GOOGLE_LOCATION_SERVICES = "SHOW_GOOGLE_LOCATION_SERVICES"
        const val SHOW_APP_SETTINGS_PERMISSION = "SHOW_APP_SETTINGS_PERMISSION"
        const val SHOW_MIDDLE_AD_VIEW = "SHOW_MIDDLE_AD_VIEW"
        const val OPEN_ADD_REGION = "OPEN_ADD_REGION"
        const val OPEN_ADD_REGION_SIDE_MENU = "OPEN_ADD_REGION_SIDE_MENU"
        const val WEATHER_SHARE_SCREEN_SHARE = "WEATHER_SHARE_SCREEN_SHARE"
        const val WEATHER_SHARE_DETAIL_SHARE = "WEATHER_SHARE_DETAIL_SHARE"
        const val WEATHER_SHARE_DETAIL_SAVE = "WEATHER_SHARE_DETAIL_SAVE"
        const val WEATHER_SHARE_SCREEN_SAVE = "WEATHER_SHARE_SCREEN_SAVE"
        const val SELECT_DARK_MODE_DIALOG_LIGTH="SELECT_DARK_MODE_DIALOG_LIGTH"
        const val SELECT_DARK_MODE_DIALOG_DARK="SELECT_DARK_MODE_DIALOG_DARK"
        const val START_NATIONWIDE_WEATHER_DETAIL="START_NATIONWIDE_WEATHER_DETAIL"
        const val SHOW_PAST_WEATHER = "SHOW_PAST_WEATHER"
        const val SHOW_SCREEN_NO_LOCATION = "SHOW_SCREEN_NO_LOCATION"
        /**
         * The SETTING_NOTIFY names cover the notification list: adding an item, choosing the
         * everyday or specific-date type, switching an item on or off, deleting it, toggling sound
         * and vibration, and adding a user location.
         */
        const val SETTING_NOTIFY_ADD = "SETTING_NOTIFY_ADD"
        const val SETTING_NOTIFY_EVERYDAY = "SETTING_NOTIFY_EVERYDAY"
        const val SETTING_NOTIFY_SPECIFIC_DATE = "SETTING_NOTIFY_SPECIFIC_DATE"
        const val SETTING_NOTIFY_LIST_ITEM_ON = "SETTING_NOTIFY_LIST_ITEM_ON"
        const val SETTING_NOTIFY_LIST_ITEM_OFF = "SETTING_NOTIFY_LIST_ITEM_OFF"
        const val SETTING_NOTIFY_LIST_ITEM_DELETE = "SETTING_NOTIFY_LIST_ITEM_DELETE"
        const val SETTING_NOTIFY_SOUND_VIBRATION_ON = "SETTING_NOTIFY_SOUND_VIBRATION_ON"
        const val SETTING_NOTIFY_SOUND_VIBRATION_OFF = "SETTING_NOTIFY_SOUND_VIBRATION_OFF"
        const val SETTING_NOTIFY_USER_LOCATION_ADD = "SETTING_NOTIFY_USER_LOCATION_ADD"
        const val SETTING_CLICK_WEATHER_NOTIFY = "SETTING_CLICK_WEATHER_NOTIFY"
        /**
         * Each unit choice has its own constant, so the event name alone tells which unit was
         * picked.
         */
        const val SETTING_WEATHER_UNIT_FAHRENHEIT = "SETTING_WEATHER_UNIT_FAHRENHEIT"
        const val SETTING_WEATHER_UNIT_CELSIUS = "SETTING_WEATHER_UNIT_CELSIUS"
        const val SETTING_PRESSURE_UNIT_MM = "SETTING_PRESSURE_UNIT_MM"
        const val SETTING_PRESSURE_UNIT_INCH = "SETTING_PRESSURE_UNIT_INCH"
        const val SETTING_PRESSURE_UNIT_HPA = "SETTING_PRESSURE_UNIT_HPA"
        const val SETTING_PRESSURE_UNIT_MB = "SETTING_PRESSURE_UNIT_MB"
        const val SETTING_PRESSURE_UNIT_MMHG = "SETTING_PRESSURE_UNIT_MMHG"
        const val SETTING_SPEED_UNIT_KPH = "SETTING_SPEED_UNIT_KPH"
        const val SETTING_SPEED_UNIT_MPH = "SETTING_SPEED_UNIT_MPH"
        const val SETTING_SPEED_UNIT_MPS = "SETTING_SPEED_UNIT_MPS"
        const val SETTING_SPEED_UNIT_KTS = "SETTING_SPEED_UNIT_KTS"
        const val SETTING_VISIBILITY_UNIT_KM = "SETTING_VISIBILITY_UNIT_KM"
        const val SETTING_VISIBILITY_UNIT_MILE = "SETTING_VISIBILITY_UNIT_MILE"
        const val SETTING_PRECIP_UNIT_MM = "SETTING_PRECIP_UNIT_MM"
        const val SETTING_PRECIP_UNIT_INCH = "SETTING_PRECIP_UNIT_INCH"
        const val SETTING_YESTERDAY_SHORT_ON = "SETTING_YESTERDAY_SHORT_ON"
        const val SETTING_YESTERDAY_SHORT_OFF = "SETTING_YESTERDAY_SHORT_OFF"
        /**
         * This name has no per-choice variants, unlike the on/off and unit groups, so the name
         * alone does not tell which dust type was chosen.
         */
        const val SETTING_DUST_TYPE = "SETTING_DUST_TYPE"
        /**
         * The last group has one name per airflow tab: now, two days and five days.
         */
        const val SELECT_AIRFLOW_TAB_NOW = "SELECT_AIRFLOW_TAB_NOW"
        const val SELECT_AIRFLOW_TAB_2DAY = "SELECT_AIRFLOW_TAB_2DAY"
        const val SELECT_AIRFLOW_TAB_5DAY ="SELECT_AIRFLOW_TAB_5DAY"
    }
}
