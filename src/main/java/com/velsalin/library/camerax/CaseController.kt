/*
 * Base for controllers that run one suspending action on a bound use case and return its result.
 */
package com.velsalin.library.camerax

import android.content.Context
import androidx.camera.core.UseCase
import java.util.concurrent.Executor

abstract class CaseController<C : UseCase, out O>(
  protected val useCase: C,
  var executor: Executor
) {

  abstract suspend fun execute(context: Context): O
}
