package com.velsalin.library.logtrace

internal object LogConstants {

    const val GLOBAL_SETTING_FILE_NAME = "log_collecter_settings"

    const val TAG_MODULE_LOG = "LOG_PRINTER"

    const val LOGDIR = "log"

    const val LOGFILE = "CAMERAAPP.txt"

    const val DEVICEINFOFILE = "DEVICEINFO.txt"

    const val LOGNAME_START = "CAMERA-APP-ANDROID-"

    const val LOGNAME_END = "-LOGS.zip"

    const val TAG_LOG_UPLOAD = "explict_excetion"

    /**
     * The logcat command prefix
     */
    const val CMD_LOGCAT_PRIFIX = "logcat -v threadtime -f "

    /**
     * default file size of a single saved log file
     */
     const val DEFAULT_LOG_FILE_SIZE = 2048
     /**
      * The logcat -r value is in kilobytes: the default 2048 is 2 MB and the maximum 10240 is 10
      * MB. The default also acts as the minimum.
      */
     const val MAX_LOG_FILE_SIZE = 10240

    /**
     * default count of saved log file
     */
     const val DEFAULT_LOG_FILE_COUNT = 4
     /**
      * The default also acts as the minimum. Counts outside 4..10 are reset to 4 by the Builder.
      */
     const val MAX_LOG_FILE_COUNT = 10

    /**
     * the command of the size at which the log file is rotated (logcat -r <SIZE>)
     */
    const val CMD_ROTATE_SIZE = " -r "

    /**
     * the command of file count saved  (logcat -n <COUNT>)
     */
    const val CMD_ROTATE_COUNT = " -n "

    /**
     * the command of tool filter level (logcat <*:FILTER_LEVEL>)
     */
    const val CMD_LEVEL = " *:"

    /**
     * the spacer command
     */
    const val CMD_SPACER = " "

    const val FORMAT_OF_MDMLOG_TXT = "CAMERAAPP%d.txt"
}
