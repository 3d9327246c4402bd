/*
 * An empty class with no fields or members, so it carries no data.
 */
package com.velsalin.library.content.management.model

class Paging
