/*
 * Relays process lifecycle events to three injected lambdas: ON_CREATE goes to onCreate, ON_START
 * to onForeground and ON_STOP to onBackground. Other events are ignored. Until inject is called,
 * each lambda does nothing, so events that arrive earlier are lost, not queued.
 */
package com.galravex.statistics.listener

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 进程生命周期：进程创建、进入前台、进入后台时调用注入的回调
 */
class ProcessLifecycleObserver : LifecycleEventObserver {
    private var onCreate: () -> Unit = {}
    private var onForeground: () -> Unit = {}
    private var onBackground: () -> Unit = {}

    fun inject(onCreate: () -> Unit, onForeground: () -> Unit, onBackground: () -> Unit) {
        this.onCreate = onCreate
        this.onForeground = onForeground
        this.onBackground = onBackground
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate()
            Lifecycle.Event.ON_START -> onForeground()
            Lifecycle.Event.ON_STOP -> onBackground()
            else -> {}
        }
    }
}
