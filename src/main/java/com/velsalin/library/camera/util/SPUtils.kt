package com.velsalin.library.camera.util

// SharedPreferences helper of AndroidUtilCode (com.blankj:utilcodex), served by Maven.
typealias SPUtils = com.blankj.utilcode.util.SPUtils
