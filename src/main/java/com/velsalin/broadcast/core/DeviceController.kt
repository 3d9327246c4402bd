package com.velsalin.broadcast.core

/**
 * 设备控制器，特征：
 * 1，设备机器能力的调用，例如：摄像头打开关闭，麦克打开关闭
 */
abstract class DeviceController : Controller()
