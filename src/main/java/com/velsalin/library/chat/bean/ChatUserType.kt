/*
 * Three chat user roles. Entry names are lowercase, so name returns lowercase strings.
 */
package com.velsalin.library.chat.bean

/**
 * 用户类型
 */
@Suppress("EnumEntryName")
enum class ChatUserType {
	host, viewer, moderator;
}
