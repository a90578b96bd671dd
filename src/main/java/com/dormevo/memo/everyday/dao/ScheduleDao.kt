/*
 * Converts schedule beans to rows and back over the helper's SQLite handles. Writes go through
 * values, which leaves id out so the database assigns it. Reads go through query, which always
 * orders by time and then id.
 */
package com.dormevo.memo.everyday.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Schedule table access; every call runs on Dispatchers.IO.
 */
class ScheduleDao(private val helper: SQLiteOpenHelper) {

    private fun values(bean: MRScheduleDaoBean) = ContentValues().apply {
        put("title", bean.title)
        put("time", bean.time)
    }

    private fun query(selection: String, args: Array<String>): List<MRScheduleDaoBean> {
        val list = ArrayList<MRScheduleDaoBean>()
        helper.readableDatabase.query(AppDatabase.TABLE_SCHEDULE, arrayOf("id", "title", "time"),
            selection, args, null, null, "time, id").use {
            // Column indexes 0, 1 and 2 follow the projection order id, title, time.
            while (it.moveToNext()) list.add(MRScheduleDaoBean(it.getInt(0), it.getString(1), it.getLong(2)))
        }
        return list
    }

    suspend fun insertSchedule(bean: MRScheduleDaoBean): Long = withContext(Dispatchers.IO) {
        // Returns the new row id, and the bean's own id is ignored. insertOrThrow throws
        // SQLException on failure instead of returning -1.
        helper.writableDatabase.insertOrThrow(AppDatabase.TABLE_SCHEDULE, null, values(bean))
    }

    suspend fun updateSchedule(bean: MRScheduleDaoBean) = withContext(Dispatchers.IO) {
        // Matches by the bean's id; an id with no row updates nothing and raises no error.
        helper.writableDatabase.update(AppDatabase.TABLE_SCHEDULE, values(bean), "id = ?", arrayOf(bean.id.toString()))
        Unit
    }

    suspend fun deleteSchedule(bean: MRScheduleDaoBean) = withContext(Dispatchers.IO) {
        helper.writableDatabase.delete(AppDatabase.TABLE_SCHEDULE, "id = ?", arrayOf(bean.id.toString()))
        Unit
    }

    suspend fun queryScheduleById(id: Int): MRScheduleDaoBean = withContext(Dispatchers.IO) {
        // first() throws NoSuchElementException when no row has this id.
        query("id = ?", arrayOf(id.toString())).first()
    }

    suspend fun queryScheduleByTime(startTime: Long, endTime: Long): List<MRScheduleDaoBean> =
        withContext(Dispatchers.IO) {
            // BETWEEN includes both ends: with 1000 and 2000, schedules at exactly 1000 and at
            // 2000 both match.
            query("time BETWEEN ? AND ?", arrayOf(startTime.toString(), endTime.toString()))
        }
}
