/*
 * Marks a response with no data; parseData routes it to onDataEmpty.
 */
package com.velsalin.library.network.corutines.entity

class ApiEmptyResponse<T> : ApiResponse<T>()
