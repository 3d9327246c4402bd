/*
 * Renders a trace session as a boxed text block. It starts with a header giving the id, start
 * time, duration and result, then lists any context entries, then each event with its offset from
 * the session start and its data. Every key-value pair goes through formatKeyValue, which applies
 * the masking and truncation rules from FormatConfig.
 */
package com.zendevia.oto.common.tracer

class DefaultTraceFormatter : TraceFormatter {

    override fun format(
        session: TraceSession,
        config: FormatConfig
    ): String {
        val sb = StringBuilder()

        sb.appendLine("┌── Start Trace Session [${session.traceId}] at ${session.formattedStartTime} ".asBorder())
        sb.appendLine("│ Duration: ${session.durationMs} ms")
        sb.appendLine("│ Result: ${session.result.toDisplayString()}")

        // 2. Context
        if (session.contextData.isNotEmpty()) {
            sb.appendLine("├─ Context ".asLine())
            session.contextData.forEach { (k, v) ->
                sb.appendLine("│ ${formatKeyValue(k, v, config)}")
            }
        }

        // 3. Events
        sb.appendLine("├─ Events (${session.events.size}) ".asLine())

        session.events.forEach { event ->
            val diff = event.timestamp - session.startTime
            // Offsets are relative to startTime, so an event at startTime + 42 prints as "[42
            // ms]".
            sb.appendLine("│-[$diff ms] ${event.name}")

            if (event.data.isNotEmpty()) {
                event.data.forEach { (k, v) ->
                    sb.appendLine("│\t${formatKeyValue(k, v, config)}")
                }
            }
        }

        sb.appendLine("└── End Trace Session [${session.traceId}] at ${session.formattedEndTime} ".asBorder())
        return sb.toString()
    }

    /**
     * The key is lowercased before lookup, so sensitiveKeys only matches lowercase names, and a
     * masked value is never truncated. With maxDataLength 5, "abcdefgh" becomes "abcde...".
     */
    private fun formatKeyValue(key: String, value: Any?, config: FormatConfig): String {
        var stringValue = value?.toString() ?: "null"

        // 1. Xử lý Masking (Che dấu nhạy cảm)
        if (config.maskSensitive && key.lowercase() in config.sensitiveKeys) {
            stringValue = "***"
        }
        // 2. Xử lý Truncate (Cắt ngắn quá dài)
        else if (stringValue.length > config.maxDataLength) {
            // An toàn: take() sẽ không crash nếu config.length > size
            stringValue = stringValue.take(config.maxDataLength) + "..."
        }

        return "$key: $stringValue"
    }

    private companion object {
        const val LINE_LENGTH = 100

        fun TraceResult?.toDisplayString(): String {
            return when (this) {
                is TraceResult.Success -> "✅ SUCCESS"
                is TraceResult.Failure -> "❌ FAILURE (${this.reason})"
                null -> "⏳ UNKNOWN"
            }
        }

        /**
         * Yields -1 while endTime is null, so an unfinished session shows "Duration: -1 ms".
         */
        val TraceSession.durationMs: Long
            get() = endTime?.let {
                (it - startTime)
            } ?: -1L

        /**
         * padEnd fills with '─' up to 100 characters, and a longer header is left uncut.
         */
        fun String.asBorder() = padEnd(LINE_LENGTH, '─')

        fun String.asLine() = padEnd(LINE_LENGTH, '─')
    }


}
