package com.velsalin.library.camerax

import android.content.Context
import androidx.camera.core.Preview
import androidx.camera.core.ResolutionInfo
import java.util.concurrent.Executor

/**
 * execute yields the resolution the bound preview streams at, null before it is attached.
 */
class PreviewController(useCase: Preview, executor: Executor) :
    CaseController<Preview, ResolutionInfo?>(useCase, executor) {

    override suspend fun execute(context: Context): ResolutionInfo? = useCase.resolutionInfo
}
