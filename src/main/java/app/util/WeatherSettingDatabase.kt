/*
 * Stores the weather app's settings in a local SQLite database with four tables: one unit-setting
 * row, an ordered list of lifestyle-index bookmarks, a notify-setting row and a list of per-place
 * notification times. One instance is built through getInstance, and its init opens the writable
 * database and stores the handle in the companion's shared database field. Public data methods
 * call ensureOpen before they use that field. Single-value readers select a whole column and read
 * the last row, fall back to a default or null when the table is empty or the query throws, and
 * log exceptions instead of rethrowing them. onCreate seeds defaults from the locale and the
 * country code, and onUpgrade runs one step per version from the old version up to the new one.
 * Some writes also call WeatherDBManager, WorkManager, NotifyScheduler or EventLogger so that
 * related state follows the tables.
 */
package app.util

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.work.WorkManager
import app.datetime.DateFormatUtil
import app.firstscreen.FirstScreenSdkConfig
import app.model.FavoriteIndex
import app.model.NotifyItem
import com.ralvarel.english.db.AppDatabase
import com.lantatix.analytics.ABTestManager
import com.lantatix.analytics.ConfigOnCompleteListener
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.CommonUtil
import com.lantatix.util.LogUtil
import java.util.Calendar
import kotlin.random.Random

/**
 * 날씨앱 설정 관련 데이터 관리
 */
class WeatherSettingDatabase private constructor(
    private val context: Context,
) : SQLiteOpenHelper(context, "weather_setting.db", null, 8) {
    /**
     * 날씨 단위 설정 테이블
     * @param _id INTEGER PRIMARY KEY AUTOINCREMENT
     * @param unitGroup TEXT
     * @param temperatureUnit TEXT
     * @param speedUnit TEXT
     * @param atmosphericPressureUnit TEXT
     * @param defSpeedUnit TEXT
     * @param defAtmosphericPressureUnit TEXT
     */
    private val unitSettingTable: String = "WeatherUnitSetting"

    /**
     * 생활지수 즐겨찾기 테이블
     * @param _id INTEGER PRIMARY KEY AUTOINCREMENT
     * @param indexId TEXT
     * @param sortNo INTEGER
     */
    private val lifestyleBookmarkTable: String = "LifestyleIndexBookmark"

    /**
     * 알림 설정 테이블
     * @param _id INTEGER PRIMARY KEY AUTOINCREMENT
     * @param isSound INTEGER
     * @param notifyType INTEGER
     */
    private val notifySettingTable: String = "NotifySetting"

    /**
     * 알림 리스트 테이블
     * @param _id INTEGER PRIMARY KEY AUTOINCREMENT
     * @param placeKey TEXT
     * @param hour INTEGER
     * @param minute INTEGER
     * @param isOn INTEGER
     */
    private val notifyListTable: String = "NotifyList"
    /**
     * Filled by initializeFavorites with the default index ids for the current home region.
     * Because it is lateinit, reading it before that method has run throws.
     */
    private lateinit var lifestyleBookmarkDefaults: Array<String>

    /**
     * SQLiteOpenHelper runs onCreate or onUpgrade inside this first writableDatabase call, before
     * the assignment completes. Those callbacks therefore work through the db parameter they
     * receive, not through the shared field.
     */
    init {
        database = writableDatabase
    }

    @Synchronized
    private fun ensureOpen() {
        if (!database.isOpen) {
            instance?.onOpen(database)
        }
    }

    /**
     * 알림 기능 활성화 유무 확인
     * @param placeKey 장소값
     * @param hour 시간
     * @param minute 분
     */
    fun checkActivateNotify(placeKey: String, hour: Int, minute: Int): Boolean {
        // The test requires isOn = 1, so a matching row that is switched off gives false. Hour and
        // minute are bound as text, and SQLite applies the INTEGER affinity of those columns, so
        // "7" matches a stored 7. Unlike most methods here, this one is not @Synchronized.
        try {
            ensureOpen()

            val count =
                DatabaseUtils.queryNumEntries(
                    database,
                    notifyListTable,
                    "placeKey = ? AND hour = ? AND minute = ? AND isOn = ?",
                    arrayOf(placeKey, hour.toString(), minute.toString(), "1"),
                )
            if (count > 0) return true
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        // A count of zero and any thrown exception both end here with false.
        return false
    }

    /**
     * 즐겨찾기 해제
     * - 즐겨찾기에 설정된 생활지수가 1개 초과인 경우에만 해제
     * @param id 생활지수 id
     * @return
     */
    @Synchronized
    fun deleteFavorites(id: String): Boolean {
        ensureOpen()
        // The count is taken before the transaction starts. This keeps at least one bookmark: with
        // 0 or 1 rows the method returns false and leaves the table unchanged. With 3 rows it
        // deletes.
        val count = DatabaseUtils.queryNumEntries(database, lifestyleBookmarkTable)
        if (count > 1) {
            try {
                database.beginTransaction()
                database.delete(lifestyleBookmarkTable, "indexId = ?", arrayOf(id))
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } finally {
                database.endTransaction()
            }
            // Runs after the transaction ends, and also when no row matched id or the delete
            // threw. The true result reflects only the count check.
            WeatherDBManager.getInstance(context).changeIndicesFavorites()
            return true
        }
        return false
    }

    /**
     * 알잠금 날씨 위젯 알림 정보 삭제
     * @param id
     */
    fun deleteNotifyItem(id: String) {
        ensureOpen()
        // Not @Synchronized. The toast and the event log run inside the transaction and only when
        // delete reports at least one removed row.
        database.beginTransaction()
        try {
            val count = database.delete(notifyListTable, "_id = ?", arrayOf(id))
            if (count > 0) {
                ToastHelper(context).showToast(R.string.weatherlib_notify_toast_delete)
                EventLogger(context).writeLog("SETTING_NOTIFY_LIST_ITEM_DELETE", null)
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            database.endTransaction()
        }
    }

    /**
     * 알잠금 날씨 위젯에서 특정 장소에 대한 전체 알림 정보 삭제
     * @param placeKey 장소데이터에 대한 키값
     */
    fun deleteNotifyItemPlace(placeKey: String) {
        ensureOpen()
        database.beginTransaction()
        var cursor: Cursor? = null
        // Hour and minute of every row for the place are read before the rows are deleted, because
        // they are needed to rebuild each WorkManager tag. After the delete they would be gone.
        try {
            cursor =
                database.rawQuery("SELECT hour, minute FROM $notifyListTable WHERE placeKey = ?", arrayOf(placeKey))
            while (cursor.moveToNext()) {
                try {
                    // The tag is placeKey_HH_MM with two-digit padding. Example: placeKey "p1",
                    // hour 6, minute 5 gives "p1_06_05". cancelAllWorkByTag matches tags exactly,
                    // so a differently formatted tag would cancel nothing.
                    val hour: String = String.format("%02d", cursor.getInt(0))
                    val minute: String = String.format("%02d", cursor.getInt(1))

                    val data: String = placeKey + "_" + hour + "_" + minute
                    //WorkManager를 통한 알림 정보 취소
                    val workerManager: WorkManager = WorkManager.getInstance(context)
                    workerManager.cancelAllWorkByTag(data)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }

            //알림 정보 삭제
            database.delete(notifyListTable, "placeKey = ?", arrayOf(placeKey))
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            database.endTransaction()
            // The cursor is closed only after the transaction has ended, whether it committed or
            // not.
            cursor?.close()
        }
    }

    /**
     * 기압 단위 조회
     */
    @Synchronized
    fun getAtmosphericPressureUnit(): String? {
        // Returns null when the unit table has no row. moveToLast picks the newest row if more
        // than one exists.
        ensureOpen()
        var ret: String? = null
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT atmosphericPressureUnit FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getString(0)

                //haPa 단위 에러 수정
                if (ret.equals("hpa", false)) {
                    // A stored "hpa" in any letter case is replaced with the localized hectopascal
                    // string and written back through insertWeatherUnitSetting, which updates the
                    // last row. That nested @Synchronized call re-enters the monitor this thread
                    // already holds.
                    ret = context.getString(R.string.weatherlib_unit_setting_hectopascal)
                    val contentValues = ContentValues()
                    contentValues.put("atmosphericPressureUnit", ret)
                    insertWeatherUnitSetting(contentValues)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * 기본 기압 단위 조회
     */
    @Synchronized
    fun getDefAtmosphericPressureUnit(): String {
        ensureOpen()
        // The hectopascal string is the result when the table is empty or the read throws.
        // Otherwise the stored default is returned, after the same "hpa" rewrite and write-back as
        // the current pressure unit.
        val defAtmosphericPressureUnit: String = context.getString(R.string.weatherlib_unit_setting_hectopascal)
        var ret: String = defAtmosphericPressureUnit
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT defAtmosphericPressureUnit FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getString(0)

                //haPa 단위 에러 수정
                if (ret.equals("hpa", false)) {
                    ret = context.getString(R.string.weatherlib_unit_setting_hectopascal)
                    val contentValues = ContentValues()
                    contentValues.put("defAtmosphericPressureUnit", ret)
                    insertWeatherUnitSetting(contentValues)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * 기본 풍속단위 조회
     */
    @Synchronized
    fun getDefSpeedUnit(): String {
        ensureOpen()
        // Starts from the m/s string, which is returned when there is no row or the query throws.
        var ret: String = context.getString(R.string.weatherlib_unit_setting_mps)
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT defSpeedUnit FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getString(0)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * 거리단위 조회
     * - km, mi
     */
    @Synchronized
    fun getDistanceUnit(): String? {
        // Returns null when there is no row. Unlike the pressure readers, it passes the stored
        // text through without rewriting it.
        ensureOpen()
        var ret: String? = null
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT distanceUnit FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getString(0)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * 즐겨찾기에 설정된 생활지수 ids를 반환
     */
    @Synchronized
    fun getIndicesIndexFavorites(): ArrayList<FavoriteIndex> {
        // SELECT * is read by position, so index 1 is indexId and index 2 is sortNo. This depends
        // on the column order in CREATE TABLE. Rows come back in ascending sortNo. The list is
        // empty when the table is empty or the query fails.
        ensureOpen()
        val langString: ArrayList<FavoriteIndex> = ArrayList<FavoriteIndex>()
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT * FROM $lifestyleBookmarkTable ORDER BY sortNo ", null)
            if (cursor != null && cursor.count > 0) {

                while (cursor.moveToNext()) {
                    val indexId: String = cursor.getString(1)
                    val sortNo: Int = cursor.getInt(2)
                    langString.add(FavoriteIndex(sortNo, indexId))
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return langString
    }

    /**
     * 길이단위
     * - mm, inch
     */
    @Synchronized
    fun getLengthUnit(): String? {
        // Returns the stored lengthUnit of the last row, or null when the table is empty.
        ensureOpen()
        var ret: String? = null
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT lengthUnit FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getString(0)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    fun getNotifyItemList(): ArrayList<NotifyItem> {
        ensureOpen()
        val itemList: ArrayList<NotifyItem> = ArrayList<NotifyItem>()
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT * FROM $notifyListTable ORDER BY hour, minute", null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(0)
                    val placeKey: String = cursor.getString(1)
                    val hour = cursor.getInt(2)
                    val minute = cursor.getInt(3)
                    val isOn: Boolean = (cursor.getInt(4) == 1)

                    itemList.add(NotifyItem(id, placeKey, hour, minute, isOn))
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return itemList
    }

    /**
     * 알림 리스트 요약 정보
     */
    @Synchronized
    fun getNotifyListDesc(): String {
        // The query has no ORDER BY, and at most two entries are shown. Example with rows A, B, C:
        // index 0 appends A(time), index 1 appends a newline and then B(time), index 2 appends
        // "..." and stops.
        ensureOpen()
        val sb: StringBuilder = StringBuilder()
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT * FROM $notifyListTable", null)
            if (cursor != null && cursor.count > 0) {
                var index = 0
                while (cursor.moveToNext()) {
                    if (index == 1) {
                        sb.append("\n")
                    } else if (index == 2) {
                        sb.append("...")
                        break
                    }
                    val placeKey = cursor.getString(1)
                    // "curPlaceKey" marks the current-location entry and gets the resource label.
                    // Any other key is looked up through WeatherDBManager, and an unknown place
                    // contributes no name, only the "(time)" part.
                    if (placeKey == "curPlaceKey") {
                        sb.append(context.getString(R.string.weatherlib_places_cur_text))
                    } else {
                        val weatherPlaceData = WeatherDBManager.getInstance(context).getPlaceData(placeKey)
                        if (weatherPlaceData != null) {
                            sb.append(weatherPlaceData.getAddress())
                        }
                    }
                    sb.append("(")
                    // The Calendar keeps today's date with the row's hour and minute, and only the
                    // time is formatted. Example for 19:05: "HH:mm" gives 19:05, while "aa hh:mm"
                    // gives an AM/PM marker followed by 07:05.
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.HOUR_OF_DAY, cursor.getInt(2))
                    calendar.set(Calendar.MINUTE, cursor.getInt(3))
                    sb.append(
                        if (AppDatabase.getDatabase(context)
                                .is24HoursMode()
                        ) DateFormatUtil.getDatePatternText(
                            calendar.time,
                            "HH:mm"
                        ) else DateFormatUtil.getDatePatternText(calendar.time, "aa hh:mm")
                    )
                    sb.append(")")
                    index++
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        // An empty builder means no rows or a failed query, and in both cases the no-notifications
        // text is returned.
        return if (sb.length > 0) {
            sb.toString()
        } else {
            context.getString(R.string.weatherlib_notify_no_notifications_des)
        }
    }

    /**
     * 알림 설정
     * - 0: 매일, 1: 특정 날짜
     */
    @Synchronized
    fun getNotifyType(): Int {
        ensureOpen()
        // WEATHER_NOTIFY_TYPE_SPECIFIC_DATE (1) is returned when the setting row does not exist
        // yet.
        var ret: Int = WEATHER_NOTIFY_TYPE_SPECIFIC_DATE
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT notifyType FROM $notifySettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getInt(0)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * 풍속 단위 조회
     */
    @Synchronized
    fun getSpeedUnit(): String? {
        ensureOpen()
        var ret: String? = null
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT speedUnit FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getString(0)
                // A stored "mi/h" is mapped to the mph resource string on read only. The stored
                // value is not written back, unlike the pressure readers.
                if (ret == "mi/h") {
                    ret = context.getString(R.string.weatherlib_unit_setting_mph)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * 온도 단위 조회
     */
    @Synchronized
    fun getTemperatureUnit(): String? {
        ensureOpen()
        var ret: String? = null
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT temperatureUnit FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getString(0)
                // The ℃ and ℉ symbols are mapped to the localized temperature strings on read.
                // Other values pass through unchanged, and nothing is written back.
                if (ret == "℃") {
                    ret = context.getString(R.string.weatherlib_unit_setting_celsius)
                } else if (ret == "℉") {
                    ret = context.getString(R.string.weatherlib_unit_setting_fahrenheit)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * 단위설정 정보 조회
     * @return
     */
    @Synchronized
    fun getUnitGroup(): String {
        ensureOpen()
        // UNIT_GROUP_METRIC is returned when there is no row or the query throws.
        var ret = UNIT_GROUP_METRIC
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT unitGroup FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()

                ret = cursor.getString(0)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * 날씨앱 설정 정보 요약
     * - 설정된 단위 정보 반환
     */
    @Synchronized
    fun getUnitSettingDesc(): String {
        ensureOpen()
        val sb: StringBuilder = StringBuilder()
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT * FROM $unitSettingTable", null)
            if (cursor != null && cursor.count > 0) {
                // Columns are read by position: 1 unitGroup, 2 temperature, 3 speed, 4 length, 5
                // distance, 6 pressure. The result has the form "<group title>(temp, speed,
                // length, distance, pressure)". Metric and metric_km share one title. An unknown
                // or null group gives only the bracketed list, and an empty table gives "".
                cursor.moveToLast()
                val unitGroup: String? = cursor.getString(1) //unitGroup
                if (unitGroup != null) {
                    when (unitGroup) {
                        UNIT_GROUP_METRIC -> sb.append(context.getString(R.string.weatherlib_unit_setting_title_metric))
                        UNIT_GROUP_METRIC_KM -> sb.append(context.getString(R.string.weatherlib_unit_setting_title_metric))
                        UNIT_GROUP_CUSTOM -> sb.append(context.getString(R.string.weatherlib_unit_setting_title_custom))
                        UNIT_GROUP_YARD_POUND -> sb.append(context.getString(R.string.weatherlib_unit_setting_title_yard_pound))
                    }
                }
                sb.append("(")
                sb.append(cursor.getString(2)) //temperatureUnit
                sb.append(", ")
                sb.append(cursor.getString(3)) //speedUnit
                sb.append(", ")
                sb.append(cursor.getString(4)) //lengthUnit
                sb.append(", ")
                sb.append(cursor.getString(5)) //distanceUnit
                sb.append(", ")
                sb.append(cursor.getString(6)) //atmosphericPressureUnit
                sb.append(")")
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return sb.toString()
    }

    /**
     * 설정값 초기화
     */
    @Synchronized
    fun initializeFavorites(database: SQLiteDatabase?) {
        // A stored title that is not one of the four groups adds no text before the bracket.
        try {
            val insertValue: ContentValues = ContentValues()

            //즐겨찾기 기본 설정
            lifestyleBookmarkDefaults =
                if (WeatherDBManager.getInstance(context).isHomeKorea) arrayOf<String>(
                    "weatherlib_life_heart",
                    "weatherlib_life_cold",
                    "weatherlib_life_fishing",
                )
                else arrayOf<String>(
                    "weatherlib_life_heart",
                    "weatherlib_life_bike",
                    "weatherlib_life_dog",
                    "weatherlib_life_cold",
                    "weatherlib_life_fishing",
                )
            for (i in lifestyleBookmarkDefaults!!.indices) {
                insertValue.put("indexId", lifestyleBookmarkDefaults!![i])
                insertValue.put("sortNo", i)
                // During onCreate and onUpgrade the passed db must be used, because the shared
                // handle is not assigned until writableDatabase returns. Rows are only added here,
                // so running this on a non-empty table adds a second set. onUpgrade step 5 calls
                // it only when the table is empty.
                if (database != null) {
                    database.insert(lifestyleBookmarkTable, null, insertValue)
                } else {
                    ensureOpen()
                    WeatherSettingDatabase.database.insert(lifestyleBookmarkTable, null, insertValue)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * 지역 알림 리스트 초기값 설정
     */
    @Synchronized
    fun initializeNotifyList(database: SQLiteDatabase?) {
        try {
            val contentValues: ContentValues = ContentValues()
            val weatherDBManager = WeatherDBManager.getInstance(context)
            // The current location is preferred when one exists. Otherwise the screen's place key
            // is used, and a null or blank key leaves the table untouched and schedules nothing.
            val placeKey: String? =
                (if (weatherDBManager.isExistCurPlaces()) "curPlaceKey" else weatherDBManager.getScreenPlaceKey())

            if (placeKey != null && !placeKey.isBlank()) {
                val itemList: ArrayList<NotifyItem> = ArrayList<NotifyItem>()

                // nextInt(60) gives 0..59, so the first alert falls at 06:00 to 06:59. Example: 23
                // stores hour 6, minute 23.
                val minute1 = Random.Default.nextInt(60)
                contentValues.put("placeKey", placeKey)
                contentValues.put("hour", 6)
                contentValues.put("minute", minute1)
                contentValues.put("isOn", 1)
                if (database != null) {
                    database.insert(notifyListTable, null, contentValues)
                } else {
                    ensureOpen()
                    WeatherSettingDatabase.database.insert(notifyListTable, null, contentValues)
                }
                // Insert ids are not captured, so the scheduled items carry -1 as their id.
                itemList.add(NotifyItem(-1, placeKey, 6, minute1, true))
                // The ContentValues is cleared before being refilled for the 19-hour row, so no
                // key from the first row carries over.
                contentValues.clear()

                val minute2 = Random.Default.nextInt(60)
                contentValues.put("placeKey", placeKey)
                contentValues.put("hour", 19)
                contentValues.put("minute", minute2)
                contentValues.put("isOn", 1)
                if (database != null) {
                    database.insert(notifyListTable, null, contentValues)
                } else {
                    ensureOpen()
                    WeatherSettingDatabase.database.insert(notifyListTable, null, contentValues)
                }
                itemList.add(NotifyItem(-1, placeKey, 19, minute2, true))

                // Scheduling has its own catch, so a failure there leaves both inserted rows in
                // place.
                try {
                    NotifyScheduler().enqueueWorkManager(context, itemList)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * 날씨 알잠금 설정값 초기화
     */
    @Synchronized
    fun initializeNotifySetting(db: SQLiteDatabase) {
        // This method does not insert the setting row itself. It prepares isSound = 0 and hands
        // the values and db to NotifyConfigListener, whose onComplete adds notifyType and inserts
        // the row once the remote config load reports completion.
        try {
            val insertValue: ContentValues = ContentValues()
            insertValue.put("isSound", 0)

            val abTestManager = ABTestManager.getInstance()
            abTestManager.loadRemoteConfig(NotifyConfigListener(insertValue, db, this))
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * onComplete ignores success and checks the keys in a fixed order: weather_noti_enabled first,
     * then weather_noti_decide, and finally the SPECIFIC_DATE default. Any remote value other than
     * "specific" or "every" still inserts the row, but without a notifyType value.
     */
    class NotifyConfigListener(
        private val values: ContentValues,
        private val db: SQLiteDatabase,
        private val owner: WeatherSettingDatabase,
    ) : ConfigOnCompleteListener {
        override fun onComplete(success: Boolean) {
            //테스트 그룹 설정
            var remoteIntValue: String? =
                ABTestManager.getInstance().getRemoteConfig("weather_noti_enabled")
            if (remoteIntValue != null) {
                // The newUserNotifyAB flag is set only for the weather_noti_enabled group, and
                // updateSettingType reads it later to decide whether to write the A/B event.
                WeatherPreferences.getInstance(owner.context).preferencesEditor.putBoolean("newUserNotifyAB", true).apply()
                if (remoteIntValue == "specific") {
                    values.put("notifyType", WEATHER_NOTIFY_TYPE_SPECIFIC_DATE) //특정 날짜
                } else if (remoteIntValue == "every") {
                    values.put("notifyType", WEATHER_NOTIFY_TYPE_EVERYDAY) //매일
                }
                db.insert(owner.notifySettingTable, null, values)
                return
            }

            //기존 그룹 설정
            remoteIntValue = ABTestManager.getInstance().getRemoteConfig("weather_noti_decide")
            if (remoteIntValue != null) {
                if (remoteIntValue == "specific") {
                    values.put("notifyType", WEATHER_NOTIFY_TYPE_SPECIFIC_DATE) //특정 날짜
                } else if (remoteIntValue == "every") {
                    values.put("notifyType", WEATHER_NOTIFY_TYPE_EVERYDAY) //매일
                }
                db.insert(owner.notifySettingTable, null, values)
                return
            }

            //기본값 적용
            values.put("notifyType", WEATHER_NOTIFY_TYPE_SPECIFIC_DATE) //특정 날짜
            db.insert(owner.notifySettingTable, null, values)
        }
    }

    /**
     * 생활지수 즐겨찾기 추가
     * - 즐겨찾기에 설정된 생활지수가 7개 미만인 경우에만 추가
     * @param id 생활지수 id
     * @return
     */
    @Synchronized
    fun insertFavorites(id: String): Boolean {
        // At most 7 bookmarks: when the count is 7 or more, nothing is inserted and false is
        // returned.
        ensureOpen()
        val count = DatabaseUtils.queryNumEntries(database, lifestyleBookmarkTable)

        if (count < 7) {
            var sortNo: Int
            //즐겨찾기 정보 데이터 추가.
            val cursor = database.rawQuery(
                "SELECT MAX(sortNo) FROM " + lifestyleBookmarkTable,
                null
            )

            try {
                database.beginTransaction()
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    sortNo = cursor.getInt(0)
                    val insertValue = ContentValues()
                    insertValue.put("indexId", id)
                    insertValue.put("sortNo", ++sortNo)
                    database.insert(lifestyleBookmarkTable, null, insertValue)
                }
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } finally {
                database.endTransaction()
            }
            cursor?.close()
            // Runs, and true is returned, whenever the count check passed, even if the insert
            // inside the transaction threw.
            WeatherDBManager.getInstance(context).changeIndicesFavorites()
            return true
        }
        return false
    }

    /**
     * 위젯 알림 정보 추가
     * @param contentValues placeKey(TEXT), hour(INTEGER), minute(INTEGER), isOn(INTEGER) 값
     */
    @Synchronized
    fun insertNotifyItem(contentValues: ContentValues?): Long {
        if (contentValues != null) {
            ensureOpen()

            try {
                // A row with the same place, hour and minute blocks the insert whatever its isOn
                // value, and -1 is returned. If this check itself throws, the method goes on to
                // insert anyway.
                val count = DatabaseUtils.queryNumEntries(
                    database,
                    notifyListTable,
                    "placeKey = ? AND hour = ? AND minute = ?",
                    arrayOf(
                        contentValues.getAsString("placeKey"),
                        contentValues.getAsString("hour"),
                        contentValues.getAsString("minute")
                    )
                )
                if (count > 0) return -1
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // SQLiteDatabase.insert returns -1 on failure, so callers see -1 for a null argument,
            // a duplicate or a failed insert. Otherwise they get the new row's _id.
            var id: Long = -1
            database.beginTransaction()
            try {
                id = database.insert(notifyListTable, null, contentValues)
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } finally {
                database.endTransaction()
            }
            return id
        }
        return -1
    }

    /**
     * 날씨 단위 설정 추가
     * @param contentValues
     */
    @Synchronized
    fun insertWeatherUnitSetting(contentValues: ContentValues) {
        ensureOpen()

        // This is an upsert on the newest row. An empty table gets an insert. Otherwise only the
        // columns in contentValues are updated on the last _id, and every other column keeps its
        // value.
        val cursor = database.rawQuery("SELECT _id FROM $unitSettingTable", null)
        database.beginTransaction()
        try {
            if (cursor == null || cursor.count == 0) {
                database.insert(unitSettingTable, null, contentValues)
            } else {
                cursor.moveToLast()
                val id = cursor.getInt(0)
                database.update(unitSettingTable, contentValues, "_id=?", arrayOf(id.toString()))
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            database.endTransaction()
        }
        cursor?.close()
    }

    /**
     * - 알림 소리 설정 정보 조회
     * - 기본: 알림 소리 끄기
     */
    @Synchronized
    fun isSound(): Boolean {
        ensureOpen()
        // Sound is off unless a setting row exists with a non-zero isSound.
        var ret = false
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery("SELECT isSound FROM $notifySettingTable", null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToLast()
                ret = (cursor.getInt(0) != 0)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        cursor?.close()
        return ret
    }

    /**
     * The notify tables are always created with the notify setting row; the default notify list
     * is filled only for the FirstScreen weather app.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Fresh installs get the full current schema directly, including isTypeChange and both
        // def* columns, which upgraded databases gain through onUpgrade steps 4, 6 and 7.
        db.execSQL(
            "CREATE TABLE " + unitSettingTable + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "unitGroup TEXT, " +
                "temperatureUnit TEXT, " +
                "speedUnit TEXT, " +
                "lengthUnit TEXT, " +
                "distanceUnit TEXT, " +
                "atmosphericPressureUnit TEXT, " +
                "defSpeedUnit TEXT, " +
                "defAtmosphericPressureUnit TEXT" +
                ");"
        )

        db.execSQL(
            "CREATE TABLE " + lifestyleBookmarkTable + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "indexId TEXT, " +
                "sortNo INTEGER" +
                ");"
        )

        db.execSQL(
            "CREATE TABLE " + notifySettingTable + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "isSound INTEGER, " + //1: 알림 소리 사용, 0: 알림 소리 미사용
                "notifyType INTEGER, " + //0: 매일, 1:특정 날짜
                "isTypeChange INTEGER" + //notifyType 변경하였는지 여부(1: 변경함, 0:미변경)
                ");"
        )

        db.execSQL(
            "CREATE TABLE " + notifyListTable + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "placeKey TEXT, " +
                "hour INTEGER, " +
                "minute INTEGER, " +
                "isOn INTEGER" +
                ");"
        )

        // One ContentValues collects the single unit-setting row: locale decides the first
        // defaults, and the country code can then override them.
        val insertValue = ContentValues()

        //국가코드
        val countryCode = CommonUtil.getCountryCode()

        //풍속단위, 기압단위
        var defSpeedUnit: String
        var unitGroup: String?
        var defAtmosphericPressureUnit: String
        //국내 OR 해외
        if (CommonUtil.isKoreanLocale()) {
            //국내
            defSpeedUnit = context.getString(R.string.weatherlib_unit_setting_mps)
            unitGroup = UNIT_GROUP_METRIC
        } else {
            //해외
            defSpeedUnit = context.getString(R.string.weatherlib_unit_setting_kph)
            unitGroup = UNIT_GROUP_METRIC_KM
        }
        //기압단위(러시아[ru]만 헥토파스칼(hPa)을 사용하지 않음)
        if ("ru".equals(countryCode, true)) {
            defAtmosphericPressureUnit = context.getString(R.string.weatherlib_unit_setting_mmhg)
        } else {
            defAtmosphericPressureUnit = context.getString(R.string.weatherlib_unit_setting_hectopascal)
        }


        //온도, 강수량, 가시거리 단위
        if (("us".equals(countryCode, true)) || ("mm".equals(countryCode, true)) ||
            ("lr".equals(countryCode, true)) || ("bz".equals(countryCode, true))
        ) {
            defSpeedUnit = context.getString(R.string.weatherlib_unit_setting_mph)
            unitGroup = UNIT_GROUP_YARD_POUND

            insertValue.put("temperatureUnit", context.getString(R.string.weatherlib_unit_setting_fahrenheit))
            insertValue.put("lengthUnit", context.getString(R.string.weatherlib_unit_setting_inch))
            insertValue.put("distanceUnit", context.getString(R.string.weatherlib_unit_setting_mile))
        } else {
            insertValue.put("temperatureUnit", context.getString(R.string.weatherlib_unit_setting_celsius))
            insertValue.put("lengthUnit", context.getString(R.string.weatherlib_unit_setting_millimeter))
            insertValue.put("distanceUnit", context.getString(R.string.weatherlib_unit_setting_kilometer))
        }

        // Current and default speed and pressure units start out equal. The getDef* readers return
        // the default copies even after the current units are changed.
        insertValue.put("unitGroup", unitGroup)
        insertValue.put("speedUnit", defSpeedUnit)
        insertValue.put("atmosphericPressureUnit", defAtmosphericPressureUnit)
        insertValue.put("defSpeedUnit", defSpeedUnit)
        insertValue.put("defAtmosphericPressureUnit", defAtmosphericPressureUnit)
        db.insert(unitSettingTable, null, insertValue)

        //즐겨찾기 기본 설정
        initializeFavorites(db)

        //날씨 알림 설정
        //알림 설정값: in every app, for the notification settings screen updates this row
        initializeNotifySetting(db)

        if (FirstScreenSdkConfig.getInstance(context).isFirstScreenWeatherApp) {
            //위젯 알려줄 지역 리스트
            initializeNotifyList(db)
        }
    }

    /**
     * Each pass upgrades from version to version + 1, up to but not including newVersion. Example:
     * from 3 to 8 runs steps 3, 4, 5, 6 and 7 in that order. Steps 1 to 4 catch and log their own
     * failures, while a failure in steps 5 to 7 propagates out of onUpgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (version in oldVersion..<newVersion) {
            when (version) {
                1 -> {
                    // 하페 단위 변경
                    var cursor: Cursor? = null
                    try {
                        cursor = db.query(
                            unitSettingTable,
                            arrayOf<String>("_id", "unitGroup"),
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                        if (cursor != null && cursor.count > 0) {
                            cursor.moveToLast()
                            // A unit group of custom keeps its stored pressure. Any other group
                            // has the last row's pressure set to hectopascal.
                            if (UNIT_GROUP_CUSTOM != cursor.getString(1)) {
                                val values = ContentValues()
                                values.put(
                                    "atmosphericPressureUnit",
                                    context.getString(R.string.weatherlib_unit_setting_hectopascal)
                                )
                                db.update(
                                    unitSettingTable,
                                    values,
                                    "_id=?",
                                    arrayOf<String>(cursor.getInt(0).toString())
                                )
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                    cursor?.close()
                }
                2 -> {
                    //즐겨찾기 테이블 추가
                    try {
                        // The bookmark table is created with the same schema as onCreate. A
                        // failure, such as the table already existing, is logged and the loop
                        // continues.
                        db.execSQL(
                            "CREATE TABLE " + lifestyleBookmarkTable + "(" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "indexId TEXT, " +
                                "sortNo INTEGER" +
                                ");"
                        )
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
                3 -> {
                    //러시아 기압단위 변경
                    var cursor: Cursor? = null
                    try {
                        // Every bookmark is cleared on this step for all users. Only country "ru"
                        // then has a non-custom last row switched to mmHg. Step 5 refills the
                        // emptied table.
                        db.delete(lifestyleBookmarkTable, null, null)

                        val countryCode = CommonUtil.getCountryCode()
                        if ("ru".equals(countryCode, true)) {
                            cursor =
                                db.query(
                                    unitSettingTable,
                                    arrayOf<String>("_id", "unitGroup"),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                                )
                            if (cursor != null && cursor.count > 0) {
                                cursor.moveToLast()
                                if (UNIT_GROUP_CUSTOM != cursor.getString(1)) {
                                    val values = ContentValues()
                                    values.put(
                                        "atmosphericPressureUnit",
                                        context.getString(R.string.weatherlib_unit_setting_mmhg)
                                    )
                                    db.update(
                                        unitSettingTable,
                                        values,
                                        "_id=?",
                                        arrayOf<String>(cursor.getInt(0).toString())
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                    cursor?.close()
                }
                4 -> {
                    //기본 풍속단위, 기압단위 설정 추가
                    var cursor: Cursor? = null
                    try {
                        cursor = db.query(
                            unitSettingTable,
                            arrayOf<String>("speedUnit", "atmosphericPressureUnit"),
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                        // The current speed and pressure of the existing row become the DEFAULT of
                        // the new columns, so that row reads its own units as defaults.
                        // sqlEscapeString wraps each value as a quoted SQL literal, and null
                        // becomes DEFAULT NULL. The columns are added only when the table has a
                        // row.
                        if (cursor != null && cursor.count > 0) {
                            cursor.moveToLast()
                            val defSpeedUnit: String? = cursor.getString(0)
                            val defAtmosphericPressureUnit: String? = cursor.getString(1)

                            // 기본값은 SQL 문자열 리터럴로 이스케이프
                            db.execSQL(
                                "ALTER TABLE " + unitSettingTable +
                                    " ADD COLUMN defSpeedUnit TEXT DEFAULT " +
                                    (defSpeedUnit?.let { DatabaseUtils.sqlEscapeString(it) } ?: "NULL")
                            )

                            db.execSQL(
                                "ALTER TABLE " + unitSettingTable +
                                    " ADD COLUMN defAtmosphericPressureUnit TEXT DEFAULT " +
                                    (defAtmosphericPressureUnit?.let { DatabaseUtils.sqlEscapeString(it) } ?: "NULL")
                            )
                        }
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                    cursor?.close()
                }
                5 -> {
                    //즐겨찾기 데이터 재설정
                    if (DatabaseUtils.queryNumEntries(db, lifestyleBookmarkTable) == 0L) {
                        initializeFavorites(db)
                    }
                }
                6 -> {
                    //날씨알잠금 알림 테이블 추가
                    db.execSQL(
                        "CREATE TABLE " + notifySettingTable + "(" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "isSound INTEGER, " + //1: 알림 소리 사용, 0: 알림 소리 미사용
                            "notifyType INTEGER" + //0: 매일, 1:특정 날짜
                            ");"
                    )

                    db.execSQL(
                        "CREATE TABLE " + notifyListTable + "(" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "placeKey TEXT, " +
                            "hour INTEGER, " +
                            "minute INTEGER, " +
                            "isOn INTEGER" +
                            ");"
                    )

                    //날씨 알잠금 설정값 초기 설정
                    //알림 설정값
                    initializeNotifySetting(db)

                    if (FirstScreenSdkConfig.getInstance(context).isFirstScreenWeatherApp) {
                        //위젯 알려줄 지역 리스트
                        initializeNotifyList(db)
                    }
                }
                7 -> {
                    // notifySettingTable에 isTypeChange 컬럼 추가
                    db.execSQL(
                        "ALTER TABLE " + notifySettingTable +
                            " ADD COLUMN isTypeChange INTEGER DEFAULT 0"
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * 즐겨찾기에 설정된 생활지수 순서 변경 업데이트
     * @param valuesArray
     */
    @Synchronized
    fun updateFavorites(valuesArray: ArrayList<ContentValues>) {
        // Replaces all bookmarks with the given rows inside one transaction, in list order. Each
        // ContentValues is inserted as given, so it should carry indexId and sortNo. An empty list
        // leaves the table empty. Unlike insertFavorites and deleteFavorites, it does not call
        // changeIndicesFavorites.
        ensureOpen()
        try {
            database.beginTransaction()
            database.delete(lifestyleBookmarkTable, null, null)
            for (insertValue in valuesArray) {
                database.insert(lifestyleBookmarkTable, null, insertValue)
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            database.endTransaction()
        }
    }

    /**
     * 알잠금 날씨 위젯 알림 정보 수정
     * @param id
     */
    fun updateNotifyItem(id: Long, value: ContentValues) {
        // Not @Synchronized. It updates by _id with whatever columns value holds, and it skips the
        // duplicate check that insertNotifyItem makes.
        ensureOpen()
        database.beginTransaction()
        try {
            database.update(notifyListTable, value, "_id = ?", arrayOf(id.toString()))
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            database.endTransaction()
        }
    }

    /**
     * 알림 소리 설정 변경
     * - true: 알림 소리 켜기, false: 알림 소리 끄기
     */
    @Synchronized
    fun updateSettingSound(sound: Boolean) {
        ensureOpen()
        database.beginTransaction()
        try {
            val contentValues = ContentValues()
            contentValues.put("isSound", if (sound) 1 else 0)
            // The update has no WHERE clause, so every row of the notify-setting table changes. If
            // the row does not exist yet, count is 0: nothing is stored and no event is logged.
            val count = database.update(
                notifySettingTable,
                contentValues,
                null,
                null
            )
            if (count > 0) {
                if (sound) {
                    //알림 소리/진동 켜기
                    EventLogger(context).writeLog("SETTING_NOTIFY_SOUND_VIBRATION_ON", null)
                } else {
                    //알림 소리/진동 끄기
                    EventLogger(context).writeLog("SETTING_NOTIFY_SOUND_VIBRATION_OFF", null)
                }
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            database.endTransaction()
        }
    }

    /**
     * 알림 설정 변경
     * - 0: 매일, 1: 특정 날짜
     */
    @Synchronized
    fun updateSettingType(type: Int, typeChanged: Boolean) {
        ensureOpen()

        // When typeChanged is false, the type is written only if the first row's isTypeChange is
        // not 1, so a type the user chose is not overwritten. The cursor is closed on both the
        // early-return path and the normal path.
        if (!typeChanged) {
            //알림 설정 형태 여부 확인
            try {
                val cursor = database.rawQuery("SELECT isTypeChange FROM " + notifySettingTable, null)
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    if (cursor.getInt(0) == 1) {
                        cursor.close()
                        return
                    }
                }
                cursor?.close()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        database.beginTransaction()
        try {
            val contentValues = ContentValues()
            contentValues.put("notifyType", type)
            // isTypeChange is only ever set to 1 here, never reset, so once a user change is
            // recorded, later calls with typeChanged false return early.
            if (typeChanged) {
                //사용자가 설정타입을 변경하였는지 여부 체크
                contentValues.put("isTypeChange", 1)
            }
            val count = database.update(
                notifySettingTable,
                contentValues,
                null,
                null
            )
            if (count > 0) {
                when (type) {
                    WEATHER_NOTIFY_TYPE_EVERYDAY -> {
                        EventLogger(context).writeLog("SETTING_NOTIFY_EVERYDAY", null)
                    }

                    WEATHER_NOTIFY_TYPE_SPECIFIC_DATE -> {
                        EventLogger(context).writeLog("SETTING_NOTIFY_SPECIFIC_DATE", null)

                        //A/B 테스트 로그
                        val pref = WeatherPreferences.getInstance(context).preferences
                        val isNewUserNotifyAB = pref.getBoolean("newUserNotifyAB", false)
                        if (isNewUserNotifyAB) {
                            var remoteIntValue: String? =
                                ABTestManager.getInstance().getRemoteConfig("weather_noti_enabled")
                            if (remoteIntValue != null) {
                                if (remoteIntValue == "every") {
                                    EventLogger(context).writeLog("CHANGE_NOTIFICATION_TYPE_AB", null)
                                }
                            }
                        }
                    }
                }
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            database.endTransaction()
        }
    }

    companion object {
        /**
         * 단위설정 정보
         */
        const val UNIT_GROUP_CUSTOM: String = "custom"
        /**
         * These strings are what the unitGroup column stores and what getUnitSettingDesc and
         * onUpgrade compare against, so changing one stops existing rows from matching.
         */
        const val UNIT_GROUP_METRIC: String = "metric"
        const val UNIT_GROUP_METRIC_KM: String = "metric_km"
        const val UNIT_GROUP_YARD_POUND: String = "yard_pound"

        /**
         * 위젯 알림 설정
         * - 0: 매일, 1: 특정 날짜
         */
        const val WEATHER_NOTIFY_TYPE_EVERYDAY: Int = 0
        const val WEATHER_NOTIFY_TYPE_SPECIFIC_DATE: Int = 1

        /**
         * Holds the singleton together with the Context from the first getInstance call. Later
         * calls with other contexts get this same instance back.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: WeatherSettingDatabase? = null
        /**
         * The shared handle is assigned by init and used by every data method through ensureOpen.
         * Reading it before init has run throws, because it is lateinit.
         */
        private lateinit var database: SQLiteDatabase

        @JvmStatic
        fun getInstance(context: Context): WeatherSettingDatabase {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second check inside synchronized makes sure the constructor runs only once.
            return instance ?: synchronized(this) {
                instance ?: WeatherSettingDatabase(context).also { instance = it }
            }
        }
    }
}
