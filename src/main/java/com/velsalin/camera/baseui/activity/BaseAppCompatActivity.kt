/*
 * Every activity that extends this class passes its base context through wrapLang before
 * AppCompatActivity attaches it; a null context is passed on as null.
 */
package com.velsalin.camera.baseui.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.velsalin.camera.baseui.livestream.language.wrapLang

open class BaseAppCompatActivity : AppCompatActivity(){
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.wrapLang())
    }
}
