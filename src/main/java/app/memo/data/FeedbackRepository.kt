/*
 * Passes a feedback bean straight to the injected remote data source and returns its string result
 * wrapper unchanged.
 */
package app.memo.data

import com.dormevo.memo.everyday.bean.MRFeedbackBean
import com.dormevo.memo.everyday.bean.base.MRResultData
import weatherremote.RemoteDataSource

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {
    suspend fun feedback(
       bean: MRFeedbackBean
    ): MRResultData<String> {
        return feedbackRemoteDataSource.feedback(bean)
    }
}
