/*
 * Download request whose received stream is parsed by the supplied read function, and onRead
 * returns that result. The secondary constructor builds the key from the url, filename and mime
 * type instead of the url alone.
 */
package com.zendevia.oto.common.file

import java.io.InputStream

open class ReadOrDownload<T>(
    private val read: (InputStream) -> T,
    httpUrl: String,
    headers: Map<String, List<String>> = emptyMap(),
    key: String = FileManager.generateKey(httpUrl)
) : DownloadRequest(httpUrl, headers, key), FileManager.ReadRequest<T>  {

    constructor(
        read: (InputStream) -> T,
        httpUrl: String,
        filename: String = "",
        mimeType: String = "",
        headers: Map<String, List<String>> = emptyMap(),
    ) : this(read, httpUrl, headers, FileManager.generateKey(httpUrl, filename, mimeType))

    override fun onRead(input: InputStream): T = read.invoke(input)

}
