/*
 * Keeps named trace sessions in memory and passes finished ones to a reporter taken from the
 * Humming container. beginTrace stores a session under its id, recordEvent appends to it, and
 * endTrace removes it, stamps its end time and result, and reports it. reportSingleEvent builds a
 * one-event session that is already finished and reports it straight away. Reports run on an IO
 * coroutine scope with retries, and the reporter formats each session through formatSession, using
 * the formatter and config set by configureFormatter.
 */
package com.zendevia.oto.common.tracer

import android.app.Application
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.argsOf
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.di.with
import com.zendevia.oto.common.util.Logger
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DefaultEventTracer : EventTracer {
    private val logger = Logger.getLogger("EventTracer")

    /**
     * 创建[TraceReporter]实现类
     * 从容器获取依赖
     */
    internal val reporter: TraceReporter by lazy {
        // Dev mode picks the "console" reporter with no args. Otherwise it picks "local", with a
        // logs directory and a console flag read from "is_debug". A failing lookup falls back to
        // false.
        val isDev = lookup<Boolean>("is_dev") { false }
        val (flag, args) =  if (isDev) {
            "console" to emptyArgs()
        } else {
            val logsDir = resolveLogsDir()
            val consoleEnabled = lookup<Boolean>("is_debug") { false }
            "local" to argsOf("logs_dir" with logsDir, "enable_console_logging" with consoleEnabled)
        }

        Humming.visit(TraceReporter::class, flag, args)
    }

    /**
     * Keyed by traceId. The compute calls on one key run atomically, so replacing a session and
     * ending it cannot interleave.
     */
    private val activeSessions = ConcurrentHashMap<String, TraceSession>()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Replaced together with formatter by configureFormatter, and read by formatSession when a
     * report runs.
     */
    private var config = FormatConfig()
    private var formatter: TraceFormatter = DefaultTraceFormatter()

    override fun getLogsDirectory(): File? =
        (reporter as? LocalTraceReporter)?.logsDir

    override fun configureFormatter(config: FormatConfig, formatter: TraceFormatter) {
        // Sensitive keys are lowercased once here, so "Token" is stored as "token".
        this.config = config.copy(
            sensitiveKeys = config.sensitiveKeys.map { it.lowercase() }.toSet()
        )
        this.formatter = formatter
    }

    override fun beginTrace(traceId: String, contextData: Map<String, Any?>): TraceSessionHandle {
        val now = System.currentTimeMillis()
        val session = TraceSession(
            traceId = traceId,
            startTime = now,
            events = Collections.synchronizedList(mutableListOf()),
            contextData = contextData.toMap(),
        )

        // Recorded before the session is published, so TRACE_START is always its first event.
        session.recordEvent("TRACE_START", now)

        // If the id is already active, the old session is ended as a failure and reported, then
        // replaced by the new one within the same atomic compute.
        activeSessions.compute(traceId) { _, existing ->
            existing?.let {
                logger.w { "Conflict traceId($traceId), auto ending existing session" }
                it.endTraceSession(TraceResult.failure("Conflict traceId($traceId), Session replaced by new trace"))
            }
            session
        }

        return TraceSessionHandle(traceId, this)
    }

    override fun recordEvent(traceId: String, eventName: String, eventData: Map<String, Any?>) {
        activeSessions[traceId]?.recordEvent(eventName, data = eventData)
            ?: logger.w { "Attempted to add event to non-existent trace: $traceId" }
    }

    override fun endTrace(traceId: String, result: TraceResult) {
        // Returning null removes the entry. An unknown id only logs a warning.
        activeSessions.compute(traceId) { _, session ->
            session?.endTraceSession(result) ?: logger.w { "Attempted to end non-existent trace: $traceId" }
            null
        }
    }

    override fun reportSingleEvent(
        name: String,
        data: Map<String, Any?>
    ) {
        val now = System.currentTimeMillis()
        // For example, name "login" at time 1000 gives "SINGLE|login|1000". This session is never
        // put in activeSessions.
        val traceId = "SINGLE|$name|$now"
        val event = TraceEvent(name, now, data.toMap())
        val session = TraceSession(
            traceId = traceId,
            startTime = now,
            events = mutableListOf(event),
            contextData = emptyMap(),
            endTime = now,
            result = TraceResult.success()
        )
        report(session)
    }

    /**
     * End time and result are set before TRACE_END is added, so the reported session is complete.
     */
    private fun TraceSession.endTraceSession(result: TraceResult) {
        val now = System.currentTimeMillis()
        this.endTime = now
        this.result = result
        recordEvent("TRACE_END", now)
        report(this)
    }

    /**
     * 通知当前Session的报告器执行报告
     * 失败时按固定间隔重试
     */
    private fun report(session: TraceSession) {
        // SupervisorJob keeps one failed report from cancelling the scope for later reports.
        scope.launch(Dispatchers.IO) {
            retryOnFailure(times = 3, delayMillis = 1000) {
                val reported =  reporter.report(session, ::formatSession)
                // A false return is turned into an exception so that retryOnFailure counts it as a
                // failed attempt.
                if (!reported) throw TraceReportException(session.traceId)
            }
        }
    }

    private suspend fun retryOnFailure(times: Int, delayMillis: Long, block: suspend () -> Unit) {
        var lastError: Throwable? = null
        // With times = 3, a success returns at once. Three failures each wait 1000 ms, including
        // after the last one, so giving up takes about 3 seconds. lastError is set by every failed
        // attempt.
        repeat(times) {
            try {
                block()
                return
            } catch (e: Throwable) {
                lastError = e
            }
            delay(delayMillis)
        }
        logger.e(lastError!!) { "All $times attempts failed, giving up." }
    }

    internal fun formatSession(session: TraceSession): String {
        return try {
            formatter.format(session, config)
        } catch (e: Throwable) {
            logger.e(e) { "Failed to format trace(${session.traceId})" }
            "Formatted Error: ${session.traceId}"
        }
    }

    private fun resolveLogsDir(): File {
        // Uses the container's "logs_dir" if there is one. Otherwise it uses "logs" under the
        // external cache directory, or under the internal cache directory. A failed mkdirs is only
        // logged, and the File is still returned.
        return (lookup<File>("logs_dir") {
            val context = Humming.visit(Application::class, null, emptyArgs())
            val baseCacheDir = context.externalCacheDir ?: context.cacheDir
            File(baseCacheDir, "logs")
        }).also { logsDir ->
            if (!logsDir.exists() && !logsDir.mkdirs()) {
                logger.e { "Failed to create logs directory: ${logsDir.absolutePath}" }
            }
        }
    }

    private inline fun <reified T : Any> lookup(flag: String, defaultValue: () -> T): T {
        // Any exception from the container, or a null result, falls back to defaultValue.
        return runCatching {
            Humming.visit(T::class, flag, emptyArgs())
        }.getOrNull() ?: defaultValue()
    }

}
