/*
 * Source of speed-test loaders; prepare must precede downloader and uploader.
 */
package com.velsalin.library.camera.util.networkmonitor

interface TestProvider {
    fun prepare()

    fun downloader(): Downloader

    fun uploader(): Uploader
}
