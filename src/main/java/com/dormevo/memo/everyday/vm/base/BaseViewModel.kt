/*
 * Lets view models launch suspend blocks in viewModelScope, so the returned Jobs are cancelled
 * when the view model is cleared.
 */
package com.dormevo.memo.everyday.vm.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
        this.block()
    }
}
