/*
 * Runs the repository's weather request on the IO dispatcher inside a view-model coroutine, then
 * posts either the data or an exception to one LiveData, so observers must check the value's type.
 */
package com.dormevo.memo.everyday.vm

import androidx.lifecycle.MutableLiveData
import com.dormevo.memo.everyday.bean.base.MRResultData
import com.dormevo.memo.everyday.vm.base.BaseViewModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.memo.data.WeatherRepository

class WeatherViewModel(private val weatherRepository: WeatherRepository) : BaseViewModel() {
    /**
     * Typed Any because it carries either the fetched data or an exception.
     */
    val weatherData = MutableLiveData<Any>()
    fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>): Job {
        return launchUI {
            val result = withContext(Dispatchers.IO) {
                weatherRepository.getWeatherInfo(headers, map)
            }
            when(result) {
                is MRResultData.Success -> {
                    val data = result.data
                    // A Success whose data is null is still reported as a failure, posted as an
                    // IOException.
                    if (data == null) {
                        weatherData.postValue(IOException("Failed to get data"))
                    } else {
                        weatherData.postValue(data)
                    }
                }
                is MRResultData.Error -> weatherData.postValue(result.exception)
            }
        }
    }
}
