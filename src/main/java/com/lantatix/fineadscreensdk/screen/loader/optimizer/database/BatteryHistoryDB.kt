/*
 * Defines a Room database for BatteryHistory rows in the "battery_history" file and hands out one
 * shared instance, whose DAO the battery receiver uses to add daily drain.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.database

import android.annotation.SuppressLint
import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import dao.BatteryHistoryDao
import entity.BatteryHistory

/**
 * 배터리 이용량 관련 디비
 */
@Database(
    entities = [BatteryHistory::class],
    version = 1
)
abstract class BatteryHistoryDB : RoomDatabase(){

    abstract fun batteryHistoryDao(): BatteryHistoryDao

    companion object{
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance : BatteryHistoryDB? = null

        @JvmStatic
        fun getInstance(context: Context) : BatteryHistoryDB {
            // The unlocked read returns quickly once the database is built, and the second null
            // check inside the lock stops two threads from each building one.
            // allowMainThreadQueries lets the DAO run on the main thread, where onReceive calls
            // it.
            instance ?: synchronized(this){
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        BatteryHistoryDB::class.java, "battery_history"
                    ).allowMainThreadQueries().build()
                }
            }

            return instance!!
        }
    }

}
