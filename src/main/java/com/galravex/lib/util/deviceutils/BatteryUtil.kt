/*
 * Tracks battery temperature from the sticky battery-changed broadcast. Registering in init
 * returns the last sticky intent, so a reading can be there right after construction. The receiver
 * updates the reading on later broadcasts until unRegister is called.
 */
package com.galravex.lib.util.deviceutils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * 电池信息：注册电池广播，记录最近一次的电池温度（摄氏度）
 */
class BatteryUtil(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
    private var temperature: Float? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            read(intent)
        }
    }

    init {
        read(appContext.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED)))
    }

    private fun read(intent: Intent?) {
        if (intent != null && intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
            // The extra is in tenths of a degree, so 312 becomes 31.2.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f
        }
    }

    fun getTemperature(): Float? = temperature

    fun unRegister() {
        try {
            appContext.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // 已经注销过
        }
    }
}
