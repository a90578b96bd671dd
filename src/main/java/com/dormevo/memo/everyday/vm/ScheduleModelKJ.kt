/*
 * Runs schedule reads and writes through ScheduleDataSource in coroutines and publishes each
 * outcome through LiveData fields. Every method first replaces its target field with a new
 * MutableLiveData, then launches on viewModelScope and sets the value when the data source
 * returns. An observer must therefore attach to the field after calling the method to see that
 * result. Writes echo the caller's key string back, so one observer can tell updates, deletes and
 * inserts apart.
 */
package com.dormevo.memo.everyday.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.memo.data.ScheduleDataSource
import com.dormevo.memo.everyday.dao.MRScheduleDaoBean
import com.dormevo.memo.everyday.vm.base.BaseViewModel
import kotlinx.coroutines.launch

class ScheduleModelKJ(private val scheduleDataSource: ScheduleDataSource) : BaseViewModel() {


    /**
     * Replaced on each queryScheduleByTime call, so earlier observers stop receiving new lists.
     */
    var scheduleList = MutableLiveData<List<MRScheduleDaoBean>>()

    var schedule = MutableLiveData<MRScheduleDaoBean>()

    var keyEventResult = MutableLiveData<String>()
    var timeResult = MutableLiveData<Long>()

    /**
     * 修改schedule 事件
     * @param bean 事件类
     * @param keyEvent 事件关键
     */
    fun updateSchedule(bean : MRScheduleDaoBean,keyEvent : String) = launchUI {
        // A new instance keeps a key from an earlier write from being replayed to observers of
        // this call.
        keyEventResult = MutableLiveData()
        viewModelScope.launch {
            scheduleDataSource.updateSchedule2(bean)
            // Set only after updateSchedule2 returns, so the key signals that the write finished;
            // viewModelScope dispatches on the main thread, which allows setting value directly.
            keyEventResult.value = keyEvent
        }
    }


    /**
     * 删除schedule 事件
     */
    fun deleteSchedule(bean: MRScheduleDaoBean,keyEvent : String) = launchUI {
        keyEventResult = MutableLiveData()
        viewModelScope.launch {
            scheduleDataSource.deleteSchedule2(bean)
            keyEventResult.value = keyEvent
        }
    }





    /**
     * 按时间范围查询schedule
     * @param startDayTime 开始时间
     * @param endDayTime  结束时间
     */
    fun queryScheduleByTime(startDayTime : Long,endDayTime : Long) = launchUI {
        scheduleList = MutableLiveData()
        viewModelScope.launch {
            // Both bounds go to the data source unchanged.
            scheduleList.value = scheduleDataSource.querySchedulesByTime(startDayTime, endDayTime)
        }
    }


    // 按id查询schedule
    fun querySchedule(id : Int) = launchUI {
        schedule = MutableLiveData()
        viewModelScope.launch {
            schedule.value = scheduleDataSource.queryScheduleById2(id)
        }
    }

    // 增加schedule 事件
    fun insertSchedule(bean: MRScheduleDaoBean,keyEvent: String) = launchUI {
        keyEventResult = MutableLiveData()
        timeResult = MutableLiveData()
        viewModelScope.launch {
            scheduleDataSource.insertSchedule2(bean)
            keyEventResult.value = keyEvent
        }
    }




}
