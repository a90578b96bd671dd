/*
 * Sets up process-wide state in a fixed order on each start. First comes the static CONTEXT that
 * other code reads instead of taking a context. Then come the Koin graph and Umeng
 * pre-initialisation. Umeng is started fully only once consent is stored.
 */
package com.dormevo.memo.everyday.app

import android.app.Application
import android.content.Context
import app.memo.data.FeedbackRepository
import app.memo.data.ScheduleDataSource
import app.memo.data.WeatherRepository
import com.dormevo.memo.everyday.global.MRConfig
import com.dormevo.memo.everyday.vm.ScheduleModelKJ
import com.dormevo.memo.everyday.vm.WeatherViewModel
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import weatherremote.RemoteDataSource

class MRAthoughtApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else: AppDatabase and MRRetrofitClient read CONTEXT, and reading the
        // lateinit before this line throws.
        CONTEXT = this
        // Stopping any running Koin first lets startKoin run again in the same process without
        // failing because Koin is already started.
        stopKoin()
        startKoin {
            androidContext(this@MRAthoughtApplication)
            modules(appModule)
        }
        // preInit runs on every launch, before consent; the full init waits for it.
        UMConfigure.preInit(this, UMENG_KEY, CHANNEL)
        // On later launches consent is already saved and the splash skips initSdk.
        if (MRConfig.isAgree()) {
            initSdk()
        }
    }

    /** Starts the SDKs that may only run after the user's consent. */
    fun initSdk() {
        UMConfigure.init(this, UMENG_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    companion object {
        lateinit var CONTEXT: Context
        private const val UMENG_KEY = "memo_everyday"
        private const val CHANNEL = "official"

        /**
         * Each single is built on first request and then shared. Each viewModel entry gives one
         * instance per view model owner, with its constructor argument resolved from the singles.
         */
        private val appModule = module {
            single { RemoteDataSource() }
            single { WeatherRepository(get()) }
            single { FeedbackRepository(get()) }
            single { ScheduleDataSource() }
            viewModel { WeatherViewModel(get()) }
            viewModel { ScheduleModelKJ(get()) }
        }
    }
}
