/*
 * Holds the ARouter path under which the data report provider is registered.
 */
package com.velsalin.library.datareport.util

object RouteConstant {
    const val ROUTE_DATA_REPORT_PROVIDER = "/data_report/provider"
}
