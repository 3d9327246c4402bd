/*
 * Declares an AppCompat activity with no behavior of its own.
 */
package com.velsalin.broadcast.basic

import androidx.appcompat.app.AppCompatActivity

class NotificationActivity : AppCompatActivity()
