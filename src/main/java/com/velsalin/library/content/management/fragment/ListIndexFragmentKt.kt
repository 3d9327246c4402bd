/*
 * Holds one file-private log tag, and JvmName fixes the Java class name.
 */
@file:JvmName("ListIndexFragmentKt")

package com.velsalin.library.content.management.fragment

private const val TAG = "Camera-kitListIndexFragment"
