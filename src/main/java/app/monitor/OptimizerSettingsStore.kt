/*
 * Stores a few optimizer UI preferences as strings in SettingsDatabase through one shared
 * instance. Ints are written with toString and read with toInt; booleans are written as TRUE or
 * FALSE. Reads fall back to the caller's default when a key is missing or its text cannot be
 * parsed. The last tab is stored as an int, and BottomNavigationUtil converts it in both
 * directions.
 */
package app.monitor

import android.content.Context
import com.lantatix.fineadscreensdk.util.ResourceLoader
import com.lantatix.util.LogUtil
import navigation.BottomNavigationPosition
import navigation.BottomNavigationUtil

/**
 * The constructor is protected; callers go through getInstance, which passes the application
 * context.
 */
class OptimizerSettingsStore protected constructor(mContext: Context) {

    private val context: Context = mContext

    private val resourceLoader: ResourceLoader = ResourceLoader.createInstance(mContext)

    /**
     * Reads 0 when nothing is stored; which tab 0 maps to is decided by BottomNavigationUtil.
     */
    fun getLastTab(): BottomNavigationPosition =
        getIntSetting(KEY_LAST_TAB_POSITION, 0).run {
            BottomNavigationUtil.getBottomNavigation(this)
        }

    fun setLastTab(navigationPosition: BottomNavigationPosition) {
        setIntSetting(KEY_LAST_TAB_POSITION, BottomNavigationUtil.getBottomNavigationPosition(navigationPosition))
    }

    var progressShapeMode: Int
        get() = getIntSetting(KEY_PROGRESS_SHAPE_MODE, 0)
        set(mode) {
            setIntSetting(KEY_PROGRESS_SHAPE_MODE, mode)
        }

    /**
     * Reads true until it is explicitly set to false.
     */
    var showOnBoarding: Boolean
        get() = getBooleanSetting(KEY_SHOW_ONBOARDING, true)
        set(show) {
            setBooleanSetting(KEY_SHOW_ONBOARDING, show)
        }

    // =========================================================================
    //  내부 유틸
    // =========================================================================
    @Synchronized
    private fun getBooleanSetting(key: String, def: Boolean): Boolean {
        val item = SettingsDatabase.getInstance(context).getValue(key)
        return if (item != null) {
            try {
                // Only the exact text TRUE reads as true; for example, stored "true" or "1" reads
                // false, and a missing row returns def.
                VALUE_TRUE == item.value
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                def
            }
        } else {
            def
        }
    }

    @Synchronized
    private fun getIntSetting(key: String, def: Int): Int {
        var result = def
        val item: SettingsDatabase.SettingsItem? = SettingsDatabase.getInstance(context).getValue(key)
        try {
            // A missing row makes !! throw; that exception, like the NumberFormatException from
            // text such as "abc", is swallowed and def is returned.
            result = item!!.value.toInt()
        } catch (e: Exception) {
        }
        return result
    }

    @Synchronized
    private fun setBooleanSetting(key: String?, value: Boolean) {
        // Null or empty keys are ignored without any write.
        if (key != null && key.length >= 1)
            SettingsDatabase.getInstance(context).setValue(key, if (value) VALUE_TRUE else VALUE_FALSE)
    }

    @Synchronized
    private fun setIntSetting(key: String?, value: Int) {
        if (key != null && key.length >= 1)
            SettingsDatabase.getInstance(context).setValue(key, value.toString())
    }

    // =========================================================================
    //  Companion — 싱글톤 + 키 상수
    // =========================================================================
    companion object {
        private var instance: OptimizerSettingsStore? = null

        @JvmStatic
        fun getInstance(context: Context): OptimizerSettingsStore {
            // Locks on the class so concurrent first calls create one instance; the application
            // context is kept so no Activity is held.
            synchronized(OptimizerSettingsStore::class.java) {
                if (instance == null) {
                    instance = OptimizerSettingsStore(context.applicationContext)
                }
                return instance!!
            }
        }

        // 설정 키: 마지막 탭 위치
        private const val KEY_LAST_TAB_POSITION = "KEY_LAST_TAB_POSITION"

        // 설정 키: 배터리 프로그레스 형태
        private const val KEY_PROGRESS_SHAPE_MODE = "KEY_PROGRESS_SHAPE_MODE"

        // 설정 키: 온보딩 표시 여부
        private const val KEY_SHOW_ONBOARDING = "KEY_SHOW_ONBOARDING"

        // 설정 값
        private const val VALUE_TRUE = "TRUE"
        private const val VALUE_FALSE = "FALSE"
    }
}
