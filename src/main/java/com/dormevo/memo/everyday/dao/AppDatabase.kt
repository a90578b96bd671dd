/*
 * Opens the SQLite file through SQLiteOpenHelper, creates the schedule table on first open, and
 * hands out one ScheduleDao bound to this helper. getInstance caches the helper and rebuilds it
 * only when the application CONTEXT differs from the one it was built with.
 */
package com.dormevo.memo.everyday.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dormevo.memo.everyday.app.MRAthoughtApplication

/**
 * The app's one schedule store, a SQLite database holding MRScheduleDaoBean rows.
 */
class AppDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "memo_everyday.db", null, 1) {

    /**
     * Built together with the helper, so every caller of ScheduleDao() shares one DAO and one
     * database handle.
     */
    private val scheduleDao = ScheduleDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE_SCHEDULE (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, time INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun ScheduleDao(): ScheduleDao = scheduleDao

    companion object {
        const val TABLE_SCHEDULE = "schedule"
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * One instance per application context (MRAthoughtApplication.CONTEXT).
         */
        @Synchronized
        fun getInstance(): AppDatabase {
            val current = instance
            // Identity check: the cached helper is reused only while CONTEXT is the very object it
            // was built with; otherwise a new helper replaces it.
            if (current != null && current.context === MRAthoughtApplication.CONTEXT) return current
            return AppDatabase(MRAthoughtApplication.CONTEXT).also { instance = it }
        }
    }
}
