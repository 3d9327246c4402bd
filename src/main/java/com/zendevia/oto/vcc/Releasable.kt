/*
 * Contract with one release() method; VideoCallClient extends it.
 */
package com.zendevia.oto.vcc

interface Releasable {

    fun release()
}
