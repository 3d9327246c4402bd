/*
 * Holds the route path constant for the chat server.
 */
package com.velsalin.library.chat

/**
 * 路由常量
 */
object RouteConstant {

    const val ROUTE_CHAT_SERVER = "/chat/server"

}
