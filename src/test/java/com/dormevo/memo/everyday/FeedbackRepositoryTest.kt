/*
 * Sends feedback through the FeedbackRepository that Koin provides, to the in-process AppServer
 * started by TestServers. It checks both the MRResultData the repository returns and what the stub
 * recorded.
 */
package com.dormevo.memo.everyday

import app.memo.data.FeedbackRepository
import com.dormevo.memo.everyday.bean.MRFeedbackBean
import com.dormevo.memo.everyday.bean.base.MRResultData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Feedback through the app's FeedbackRepository (from Koin) against the app-server stub. */
@RunWith(RobolectricTestRunner::class)
class FeedbackRepositoryTest {
    /**
     * Resolved from Koin's global context for each fresh test instance JUnit creates.
     */
    private val repository: FeedbackRepository = GlobalContext.get().get()

    @Before
    fun setUp() = TestServers.start()

    @After
    fun tearDown() = TestServers.stop()

    @Test
    fun acceptedFeedbackIsSuccessAndRefusedIsError() = runBlocking {
        val ok = repository.feedback(MRFeedbackBean("希望增加夜间模式", "qq 12345"))
        assertTrue(ok is MRResultData.Success && ok.data!!.startsWith("反馈已收到"))
        assertEquals("希望增加夜间模式", TestServers.app!!.feedback[0].get("content").asString)

        val refused = repository.feedback(MRFeedbackBean("   ", "qq 12345"))
        assertTrue((refused as MRResultData.Error).exception.message!!.contains("反馈内容不能为空"))
        // Blank content is refused before it is stored: the stub still holds only the first entry.
        assertEquals(1, TestServers.app!!.feedback.size)
    }

    @Test
    fun unreachableServerIsError() = runBlocking {
        // With the servers stopped the request fails, and the repository reports this as an Error
        // value rather than throwing.
        TestServers.stop()
        assertTrue(repository.feedback(MRFeedbackBean("内容", "")) is MRResultData.Error)
    }
}
