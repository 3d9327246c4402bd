/*
 * Empty abstract AppCompatActivity base that BindingActivity extends; it adds no behavior.
 */
package com.zendevia.oto.common.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

}
