/*
 * Declares an empty class that has no members or behavior.
 */
package com.zendevia.oto.kit.channel

class Paging
