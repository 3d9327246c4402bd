/*
 * Declares an empty class with no members, state or behavior.
 */
package com.velsalin.library.content.management.video.product.list.request

class ICMVideoProductService
