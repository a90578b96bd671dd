/*
 * Forwards weather requests with header and query maps to the injected remote data source and
 * returns its wrapped result.
 */
package app.memo.data

import com.dormevo.memo.everyday.bean.base.MRResultData
import com.dormevo.memo.everyday.ui.weather.bean.Weather
import weatherremote.RemoteDataSource

class WeatherRepository(private val weatherRemoteDataSource: RemoteDataSource) {
     suspend fun getWeatherInfo(
        headers: @JvmSuppressWildcards Map<String, Any>?,
        queries: @JvmSuppressWildcards Map<String, Any>
    ): MRResultData<Weather> {
        // Null headers become an empty map before they are forwarded.
        return weatherRemoteDataSource.getWeatherInfo(headers ?: emptyMap(), queries)
    }

}
