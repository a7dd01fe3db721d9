/*
 * Declares the authentication request: path /sdk/appraisal, with the answer parsed into
 * ResponseBean of SdkAppraisalBean.
 */
package com.galravex.statistics.request

import com.galravex.lib.network.net.AbsBaseRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.statistics.bean.SdkAppraisalBean

/**
 * 鉴权请求
 */
class SDKAppraisalRequest : AbsBaseRequest<ResponseBean<SdkAppraisalBean>>() {
    override val path = "/sdk/appraisal"
}
