/*
 * Declares the suspend Retrofit calls that MRRetrofitClient turns into a working service. Each
 * relative path resolves against the base URL of the client it is called through. The app-server
 * calls come back wrapped in MRApiResult, while the ring calls return their beans directly.
 */
package com.dormevo.memo.everyday.api

import com.dormevo.memo.everyday.bean.MRAgreementBean
import com.dormevo.memo.everyday.bean.MRFeedbackBean
import com.dormevo.memo.everyday.ui.ring.ColumnListBean
import com.dormevo.memo.everyday.ui.ring.ColumnSutBean
import com.dormevo.memo.everyday.ui.ring.RmSearchBean
import com.dormevo.memo.everyday.ui.weather.bean.Weather
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Calls of the app server (MRRetrofitClient(1)) and the ring server (MRRetrofitClient(4)).
 */
interface MRApiService {
    @GET("api/agreement/config")
    suspend fun getAgreementConfig(): MRApiResult<List<MRAgreementBean>>

    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: MRFeedbackBean): MRApiResult<String>

    @FormUrlEncoded
    @POST("api/weather/info")
    suspend fun postWeatherInfo(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any>
    ): MRApiResult<Weather>

    /**
     * Each entry of the query map becomes one URL query parameter, and the same holds for the
     * three ring calls below.
     */
    @GET("ring/column/sub")
    suspend fun getColumnSub(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ColumnSutBean

    @GET("ring/column/list")
    suspend fun getColumnList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ColumnListBean

    @GET("ring/search")
    suspend fun getSearchLbList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ColumnListBean

    @GET("ring/hotwords")
    suspend fun getRmSearchList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): RmSearchBean
}
