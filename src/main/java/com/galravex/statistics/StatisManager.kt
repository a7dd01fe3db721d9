/*
 * Checks game analytics events (login, registration, role entry and creation, tasks, pre-order and
 * completed payments, page visits, custom events) for required fields and forwards them to
 * StatisConstant, which does all further work. Every method is a static entry point on a single
 * object that holds no state besides its log tag. When a required field is missing, the method
 * writes one error line through Log.e and returns without throwing and without forwarding. Most
 * event kinds come in up to four overloads that differ only in whether an app_id and an
 * extra-attribute map are passed. The map-only overloads put null in the app_id slot, and exitGame
 * finishes the StatisConstant side before closing the database helper.
 */
package com.galravex.statistics

import android.util.Log
import com.galravex.lib.db.GmDatabaseHelper
import com.galravex.statistics.bean.ExpandInfoBean
import com.galravex.statistics.bean.PayStatisBean
import com.galravex.statistics.bean.RoleStatisBean
import com.galravex.statistics.constant.StatisConstant

/**
 * Description:SDK配置类
 *
 */
object StatisManager {
    /**
     * Tag on every error line this object writes. Since the checks only ever log at error level,
     * filtering Logcat on this tag shows each rejected call and its reason.
     */
    private const val TAG = "SDKConfigure"

    /**
     * 角色上线 默认第一应用配置
     *
     * @param user_id 账户ID，不能为空
     */
    @JvmStatic
    fun setLogin(user_id: String) {
        // An empty user_id ends the call after one log line and no exception, so the caller gets
        // no signal beyond Logcat. The parameter is a non-null Kotlin String, so a Java caller
        // passing null fails on the parameter check before this line runs. Whitespace such as " "
        // is not empty and passes.
        if (user_id.isEmpty()) {
            Log.e(TAG, "setLogin: user_id为空")
            return
        }
        // This uses the one-argument StatisConstant overload, so neither an app_id nor a map is
        // forwarded.
        StatisConstant.setLogin(user_id)
    }

    /**
     * 角色上线 对多应用配置
     *
     * @param user_id 账户ID，不能为空
     * @param app_id  生成的AppID，不能为空
     */
    @JvmStatic
    fun setLogin(user_id: String, app_id: String) {
        // This check is the same as in the single-argument form; app_id itself is not examined.
        if (user_id.isEmpty()) {
            Log.e(TAG, "setLogin: user_id为空")
            return
        }
        // app_id is forwarded exactly as given, so an empty app_id still reaches StatisConstant.
        StatisConstant.setLogin(user_id, app_id)
    }

    /**
     * 角色上线 默认第一应用配置
     *
     * @param user_id 账户ID，不能为空
     * @param map     扩展属性，可为空
     */
    @JvmStatic
    fun setLogin(user_id: String, map: Map<String, Any>) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setLogin: user_id为空")
            return
        }
        // null fills the app_id position so that StatisConstant receives the same three-argument
        // shape as the multi-app overload; how a null app_id is treated is decided there.
        StatisConstant.setLogin(user_id, null, map)
    }

    /**
     * 角色上线 对多应用配置
     *
     * @param user_id 账户ID，不能为空
     * @param app_id  生成的AppID，不能为空
     * @param map     扩展属性，可为空
     */
    @JvmStatic
    fun setLogin(user_id: String, app_id: String, map: Map<String, Any>) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setLogin: user_id为空")
            return
        }
        // The map is passed through without inspection, and an empty map is accepted because only
        // user_id is checked.
        StatisConstant.setLogin(user_id, app_id, map)
    }

    /**
     * 账号创建 默认单应用配置
     *
     * @param user_id 账号ID，不能为空
     */
    @JvmStatic
    fun setRegister(user_id: String) {
        // Registration follows the same rule as setLogin: only user_id is required, and an empty
        // one stops the call after a single log line.
        if (user_id.isEmpty()) {
            Log.e(TAG, "setRegister: user_id为空")
            return
        }
        StatisConstant.setRegister(user_id)
    }

    /**
     * 账号创建 对多应用配置
     *
     * @param user_id 账号ID，不能为空
     * @param app_id  生成的AppID，不能为空
     */
    @JvmStatic
    fun setRegister(user_id: String, app_id: String) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setRegister: user_id为空")
            return
        }
        // app_id is forwarded unchecked, as in the matching setLogin overload.
        StatisConstant.setRegister(user_id, app_id)
    }

    /**
     * 账号创建 默认单应用配置
     *
     * @param user_id 账号ID，不能为空
     * @param map     扩展属性，可为空
     */
    @JvmStatic
    fun setRegister(user_id: String, map: Map<String, Any>) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setRegister: user_id为空")
            return
        }
        // null stands in for app_id, mirroring setLogin with a map.
        StatisConstant.setRegister(user_id, null, map)
    }

    /**
     * 账号创建 对多应用配置
     *
     * @param user_id 账号ID，不能为空
     * @param app_id  生成的AppID，不能为空
     * @param map     扩展属性，可为空
     */
    @JvmStatic
    fun setRegister(user_id: String, app_id: String, map: Map<String, Any>) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setRegister: user_id为空")
            return
        }
        StatisConstant.setRegister(user_id, app_id, map)
    }

    /**
     * 角色进入游戏 默认单应用配置
     *
     * @param bean 进入角色必传参数Bean
     */
    @JvmStatic
    fun enterGame(bean: RoleStatisBean) {
        // Checks run in order and stop at the first failure, so only one reason is logged. For
        // example, a bean with server_id "" and job_id null logs only the server_id message.
        // role_id is not required for entering the game, unlike setCreateRole and setRoleTask.
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "enterGame: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "enterGame: job_id为空")
            return
        }
        StatisConstant.enterGame(bean)
    }

    /**
     * 角色进入游戏 默认单应用配置
     *
     * @param bean 进入角色必传参数Bean
     * @param map  扩展上传参数
     */
    @JvmStatic
    fun enterGame(bean: RoleStatisBean, map: Map<String, Any>) {
        // The same two checks guard the map overload; the map itself is never examined.
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "enterGame: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "enterGame: job_id为空")
            return
        }
        StatisConstant.enterGame(bean, map)
    }

    /**
     * 角色创建 默认单应用配置
     *
     * @param bean 创建角色上传参数Bean
     */
    @JvmStatic
    fun setCreateRole(bean: RoleStatisBean) {
        // Role creation requires role_id, server_id and job_id, checked in that order.
        // isNullOrEmpty rejects both null and "".
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: job_id为空")
            return
        }
        StatisConstant.setCreateRole(bean)
    }

    /**
     * 角色创建 默认单应用配置
     *
     * @param bean   创建角色上传参数Bean
     * @param app_id 应用ID
     */
    @JvmStatic
    fun setCreateRole(bean: RoleStatisBean, app_id: String) {
        // These checks match the one-argument form, so any bean accepted there is accepted here
        // regardless of app_id.
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: job_id为空")
            return
        }
        StatisConstant.setCreateRole(bean, app_id)
    }

    /**
     * 角色创建 默认单应用配置
     *
     * @param bean 创建角色上传参数Bean
     * @param map  扩展上传参数
     */
    @JvmStatic
    fun setCreateRole(bean: RoleStatisBean, map: Map<String, Any>) {
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: job_id为空")
            return
        }
        // null occupies the app_id slot so that the three-argument StatisConstant method serves
        // both map overloads.
        StatisConstant.setCreateRole(bean, null, map)
    }

    /**
     * 角色创建 多应用配置
     *
     * @param bean   创建角色上传参数Bean
     * @param app_id 生成的AppID，不能为空
     * @param map    扩展属性，可为空
     */
    @JvmStatic
    fun setCreateRole(bean: RoleStatisBean, app_id: String, map: Map<String, Any>) {
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: server_id为空")
            return
        }
        if (bean.job_id.isNullOrEmpty()) {
            Log.e(TAG, "setCreateRole: job_id为空")
            return
        }
        // Both app_id and map are forwarded unchecked once the three bean fields pass.
        StatisConstant.setCreateRole(bean, app_id, map)
    }

    /**
     * 任务上传 默认单应用配置
     *
     * @param bean 任务信息Bean
     */
    @JvmStatic
    fun setRoleTask(bean: RoleStatisBean) {
        // Task upload requires task_id in place of job_id. job_id is not read here, so a task bean
        // may leave it null.
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: server_id为空")
            return
        }
        if (bean.task_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: 任务ID为空")
            return
        }
        StatisConstant.setRoleTask(bean)
    }

    /**
     * 任务上传 默认单应用配置
     *
     * @param bean 任务信息Bean
     * @param app_id 应用ID
     */
    @JvmStatic
    fun setRoleTask(bean: RoleStatisBean, app_id: String) {
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: server_id为空")
            return
        }
        if (bean.task_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: 任务ID为空")
            return
        }
        // app_id is forwarded without a check.
        StatisConstant.setRoleTask(bean, app_id)
    }

    /**
     * 任务上传 默认单应用配置
     *
     * @param bean 任务信息Bean
     * @param map  扩展属性，可选
     */
    @JvmStatic
    fun setRoleTask(bean: RoleStatisBean, map: Map<String, Any>) {
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: server_id为空")
            return
        }
        if (bean.task_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: 任务ID为空")
            return
        }
        // The map-only overload again forwards null for app_id.
        StatisConstant.setRoleTask(bean, null, map)
    }

    /**
     * 任务上传 多应用配置
     *
     * @param bean   任务信息Bean
     * @param app_id 生成的AppID，不能为空
     * @param map    扩展属性，可为空
     */
    @JvmStatic
    fun setRoleTask(bean: RoleStatisBean, app_id: String, map: Map<String, Any>) {
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: server_id为空")
            return
        }
        if (bean.task_id.isNullOrEmpty()) {
            Log.e(TAG, "setRoleTask: 任务ID为空")
            return
        }
        // All three bean checks passed before reaching this call; app_id and map are not validated
        // at this layer.
        StatisConstant.setRoleTask(bean, app_id, map)
    }

    /**
     * 支付预下单 默认单应用配置
     *
     * @param bean 支付信息Bean
     */
    @JvmStatic
    fun setPrePay(bean: PayStatisBean) {
        // A null amount or an amount at or below zero is rejected here. Any amount above zero
        // passes this check and goes on to the field checks below.
        if (bean.amount == null || bean.amount!! <= 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        // After the amount check, four string fields are required in this order: order_id,
        // channel, role_id, server_id. For example, a bean with a positive amount, order_id "A1"
        // and channel null logs the channel message and stops, and role_id is never read.
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPrePay(bean)
    }

    /**
     * 支付预下单 默认单应用配置
     *
     * @param bean   支付信息Bean
     * @param app_id 应用ID
     */
    @JvmStatic
    fun setPrePay(bean: PayStatisBean, app_id: String) {
        // Each setPrePay overload repeats the same five checks in the same order, so every
        // pre-order entry point rejects the same beans.
        if (bean.amount == null || bean.amount!! <= 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPrePay(bean, app_id)
    }

    /**
     * 支付预下单 默认单应用配置
     *
     * @param bean 支付信息Bean
     * @param map  扩展属性，可选
     */
    @JvmStatic
    fun setPrePay(bean: PayStatisBean, map: Map<String, Any>) {
        if (bean.amount == null || bean.amount!! <= 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        // null stands in for app_id, as in the other map-only overloads.
        StatisConstant.setPrePay(bean, null, map)
    }

    /**
     * 支付预下单 多应用配置
     *
     * @param bean 支付信息Bean
     * @param app_id 生成的AppID，不能为空
     * @param map 扩展属性，可为空
     */
    @JvmStatic
    fun setPrePay(bean: PayStatisBean, app_id: String, map: Map<String, Any>) {
        if (bean.amount == null || bean.amount!! <= 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPrePay(bean, app_id, map)
    }

    /**
     * 支付成功 默认单应用配置
     *
     * @param bean 支付信息Bean
     */
    @JvmStatic
    fun setPayFinish(bean: PayStatisBean) {
        // Completed payments use exactly the same five checks as setPrePay. A bean accepted at
        // pre-order is therefore accepted here as long as its fields have not changed in between.
        if (bean.amount == null || bean.amount!! <= 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        // Only once all five checks pass is the bean forwarded to StatisConstant.setPayFinish.
        StatisConstant.setPayFinish(bean)
    }

    /**
     * 支付成功 默认单应用配置
     *
     * @param bean   支付信息Bean
     * @param app_id 应用ID
     */
    @JvmStatic
    fun setPayFinish(bean: PayStatisBean, app_id: String) {
        if (bean.amount == null || bean.amount!! <= 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPayFinish(bean, app_id)
    }

    /**
     * 支付成功 默认单应用配置
     *
     * @param bean 支付信息Bean
     * @param map  扩展属性，可选
     */
    @JvmStatic
    fun setPayFinish(bean: PayStatisBean, map: Map<String, Any>) {
        if (bean.amount == null || bean.amount!! <= 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        // The map-only completion overload passes null for app_id.
        StatisConstant.setPayFinish(bean, null, map)
    }

    /**
     * 支付成功 多应用配置
     *
     * @param bean 支付信息Bean
     * @param app_id 生成的AppID，不能为空
     * @param map 扩展属性，可为空
     */
    @JvmStatic
    fun setPayFinish(bean: PayStatisBean, app_id: String, map: Map<String, Any>) {
        if (bean.amount == null || bean.amount!! <= 0) {
            Log.e(TAG, "setPrePay: amount必填参数为空或amount小于0")
            return
        }
        if (bean.order_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: order_id为空")
            return
        }
        if (bean.channel.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: channel为空")
            return
        }
        if (bean.role_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: role_id为空")
            return
        }
        if (bean.server_id.isNullOrEmpty()) {
            Log.e(TAG, "setPrePay: server_id为空")
            return
        }
        StatisConstant.setPayFinish(bean, app_id, map)
    }

    /**
     * 页面访问统计 默认单应用配置
     *
     * @param map 扩展参数
     */
    @JvmStatic
    fun setAccessPage(map: Map<String, Any>) {
        // There is no check here, so any map, including an empty one, is forwarded as is.
        StatisConstant.setAccessPage(map)
    }

    /**
     * 页面访问统计 默认单应用配置
     *
     * @param map    扩展参数
     * @param app_id 应用ID
     */
    @JvmStatic
    fun setAccessPage(map: Map<String, Any>, app_id: String) {
        // Neither map nor app_id is checked before forwarding.
        StatisConstant.setAccessPage(map, app_id)
    }

    /**
     * 自定义事件
     *
     * @param event_name 事件名称
     */
    @JvmStatic
    fun setOnEvent(event_name: String) {
        // Only an empty event name is rejected; its content is not otherwise inspected.
        if (event_name.isEmpty()) {
            Log.e(TAG, "setOnEvent: event_name为空")
            return
        }
        StatisConstant.setOnEvent(event_name)
    }

    /**
     * 自定义事件
     *
     * @param event_name 事件名称
     * @param app_id     生成的app_id
     */
    @JvmStatic
    fun setOnEvent(event_name: String, app_id: String) {
        if (event_name.isEmpty()) {
            Log.e(TAG, "setOnEvent: event_name为空")
            return
        }
        StatisConstant.setOnEvent(event_name, app_id)
    }

    /**
     * 自定义事件
     *
     * @param event_name 事件名称
     * @param map        扩展参数
     */
    @JvmStatic
    fun setOnEvent(event_name: String, map: Map<String, Any>) {
        if (event_name.isEmpty()) {
            Log.e(TAG, "setOnEvent: event_name为空")
            return
        }
        // null fills app_id so the map reaches the three-argument StatisConstant method.
        StatisConstant.setOnEvent(event_name, null, map)
    }

    /**
     * 自定义事件
     *
     * @param event_name 事件名称
     * @param app_id     生成的app_id
     * @param map        扩展参数
     */
    @JvmStatic
    fun setOnEvent(event_name: String, app_id: String, map: Map<String, Any>) {
        if (event_name.isEmpty()) {
            Log.e(TAG, "setOnEvent: event_name为空")
            return
        }
        // Once event_name passes, app_id and map go through untouched.
        StatisConstant.setOnEvent(event_name, app_id, map)
    }

    /**
     * 推广员分包ID
     *
     * @param box_id 分包ID
     */
    @JvmStatic
    fun setBoxID(box_id: String) {
        // Only emptiness is checked, and a rejected box_id is dropped after one log line.
        if (box_id.isEmpty()) {
            Log.e(TAG, "setBoxID: box_id为空")
            return
        }
        StatisConstant.setBoxID(box_id)
    }

    /**
     * 退出关闭服务
     */
    @JvmStatic
    fun exitGame() {
        // StatisConstant.exitGame runs while the database is still open. The database is closed
        // only after that call returns, so anything it does on exit can still use the database.
        StatisConstant.exitGame()
        GmDatabaseHelper.closeDatabase()
    }

    /**
     * 扩展参数传入
     *
     * @param bean 传入参数Bean
     */
    @JvmStatic
    fun setExpandInfo(bean: ExpandInfoBean) {
        // This is forwarded with no field checks, unlike the event methods above.
        StatisConstant.setExpandInfo(bean)
    }

    /**
     * 获取上传设备信息
     *
     * @return 上传设备信息
     */
    @JvmStatic
    fun printDeviceInfo(): Map<String, Any> {
        // The map comes straight from StatisConstant, and this layer adds no null or empty
        // handling.
        return StatisConstant.printDeviceInfo()
    }

    /**
     * 获取OAID标示符方法
     *
     * @return oaid
     */
    @JvmStatic
    fun getOAID(): String {
        // Nothing is cached here; each call asks StatisConstant again and returns its string
        // unchanged.
        return StatisConstant.getOAID()
    }

    /**
     * 设备登录
     *
     */
    @JvmStatic
    fun deviceLogin(){
        // No identifier is checked or passed, so this layer imposes no order between this call and
        // setLogin.
        StatisConstant.onDeviceStartReception()
    }
}
