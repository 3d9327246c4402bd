/*
 * Produces one constructor argument. It takes a value passed under argName in args when one is
 * present; otherwise it asks Humming for an instance of the type and flag. The parameter's
 * nullability decides whether a failed lookup or an explicit null becomes null or an error.
 */
package com.zendevia.oto.common.di.internal

import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.HummingException
import com.zendevia.oto.common.di.TypeMismatchException
import com.zendevia.oto.common.di.getAsOrNull
import kotlin.reflect.KClass
import kotlin.reflect.KParameter

class HummingArgumentGenerator(
    private val type: KClass<Any>,
    private val flag: String?,
    private val argName: String?,
    private val isNullable: Boolean
) : ArgumentGenerator {

    @Throws(HummingException::class)
    override fun generate(
        parameter: KParameter,
        args: Map<String, Any?>
    ): Any? {
        // Without a named argument the value is resolved through Humming
        if (argName == null || !args.containsKey(argName)) {
            // A failed lookup becomes null only for a nullable parameter; for a non-null parameter
            // the HummingException propagates.
            return try {
                Humming.visit(type, flag)
            } catch (e: HummingException) {
                if (!isNullable) throw e
                else null
            }
        }
        val value: Any? = args.getAsOrNull(argName)
        return when (value) {
            null -> {
                if (!isNullable) {
                    throw TypeMismatchException("[$parameter] check: type $type is non-null, but got null.")
                }
                null
            }

            else -> {
                // Example: a parameter of type String given the value 5 in args fails isInstance
                // and throws TypeMismatchException.
                if (!type.isInstance(value)) {
                    throw TypeMismatchException("[$parameter] check: expected $type, got $value 'value'.")
                }
                value
            }
        }
    }
}
