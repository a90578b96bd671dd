/*
 * Wraps schedule reads and writes in suspend functions, each of which gets the shared database
 * through getDatabase() and forwards the call to its schedule DAO. The database instance is
 * resolved lazily on first use and reused afterwards.
 */
package app.memo.data

import com.dormevo.memo.everyday.dao.AppDatabase
import com.dormevo.memo.everyday.dao.MRScheduleDaoBean

class ScheduleDataSource {
    @get:JvmName("lazyDatabase") // getDatabase() below is the accessor the callers use
    private val database by lazy { AppDatabase.getInstance() }
    suspend fun updateSchedule2(schedule: MRScheduleDaoBean) {
        getDatabase().ScheduleDao().updateSchedule(schedule)
    }
    suspend fun querySchedulesByTime(startTime: Long, endTime: Long): List<MRScheduleDaoBean> {
        return getDatabase().ScheduleDao().queryScheduleByTime(startTime, endTime)
    }
    suspend fun insertSchedule2(schedule: MRScheduleDaoBean): Long {
        return getDatabase().ScheduleDao().insertSchedule(schedule)
    }
    suspend fun deleteSchedule2(schedule: MRScheduleDaoBean) {
        getDatabase().ScheduleDao().deleteSchedule(schedule)
    }
    suspend fun queryScheduleById2(id: Int): MRScheduleDaoBean {
        return getDatabase().ScheduleDao().queryScheduleById(id)
    }

    /**
     * The first call triggers AppDatabase.getInstance() through the lazy delegate, and later calls
     * return that same cached object.
     */
    fun getDatabase(): AppDatabase {
        return database
    }
}
