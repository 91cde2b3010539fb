/*
 * Gathers standalone top-level helpers that do not call one another: integer and floating-point
 * arithmetic, StringBuilder concatenation, Kotlin null-check intrinsics, a Compose
 * remembered-value setter, Koin definition wrappers and broadcast receiver registration. The
 * file-level JvmName makes Java callers see these functions as static members of DefinitionUtils,
 * and the suppressed visibility checks let the file use internal library declarations. For Koin, a
 * FactoryInstanceFactory or SingleInstanceFactory from the Module extensions can be handed to
 * onFactoryOptions or onSingleOptions, which pair it with its module and apply definition options.
 * No state is shared between the functions.
 */
@file:JvmName("DefinitionUtils")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.koin.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import app.cash.sqldelight.db.SqlCursor
import io.ktor.utils.io.core.internal.failLongToIntConversion
import kotlin.jvm.internal.Intrinsics
import kotlin.math.sin
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Intentionally empty. */
fun noOp() = Unit

/** Passes the sum of [a] and [b] to [function]. */
fun invokeWithSum(a: Int, b: Int, function: (Int) -> Any?) {
    // The sum wraps on Int overflow, so 2147483647 and 1 pass -2147483648; whatever function
    // returns is discarded.
    function(a + b)
}

/** Intentionally empty. */
fun emptyHook() = Unit

/**
 * The result lies between offset - |scale| and offset + |scale|; for example radians = π/2, scale
 * = 2 and offset = 1 give 1 * 2 + 1 = 3.
 */
fun sinScaleOffset(radians: Double, scale: Double, offset: Double): Double =
    sin(radians) * scale + offset

/**
 * The gap from target to initial is scaled and then shifted: initial 10, target 4, diff 0.5 and
 * offset 1 give 6 * 0.5 + 1 = 4, and an initial below target gives a negative gap.
 */
fun scaleDiffOffset(initial: Float, target: Float, diff: Float, offset: Float): Float =
    (initial - target) * diff + offset

/**
 * Int addition wraps silently on overflow instead of throwing.
 */
fun sumInts(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

/** Creates a canceller for [scope] and stores it as the composer's remembered value. */
fun rememberScopeCanceller(
    scope: CoroutineScope,
    composer: Composer,
): CompositionScopedCoroutineScopeCanceller {
    val canceller = CompositionScopedCoroutineScopeCanceller(scope)
    // Puts the canceller into the composer's current remember slot so the composition holds it;
    // the same instance is also returned to the caller.
    composer.updateRememberedValue(canceller)
    return canceller
}

/**
 * value is asserted non-null before the column is read; both !! throw NullPointerException, the
 * second one when the column holds SQL NULL.
 */
fun readBoolean(value: Boolean?, cursor: SqlCursor, columnIndex: Int): Boolean {
    value!!
    return cursor.getBoolean(columnIndex)!!
}

/**
 * Counts from 1 at the end: with size 5, indexFromEnd 1 reads index 4 and 2 reads index 3, while 0
 * or anything above size throws IndexOutOfBoundsException.
 */
fun <T> getFromEnd(list: ArrayList<T>, indexFromEnd: Int): T =
    list[list.size - indexFromEnd]

/** [key] is a string key of the card scanner's texts (an enum); its name goes first. */
fun appendKeyAndStrings(key: Enum<*>, builder: StringBuilder, a: String?, b: String?): String {
    // The builder is changed in place and keeps the appended text; a null a or b is appended as
    // the four characters null.
    builder.append(key.toString())
    builder.append(a)
    builder.append(b)
    return builder.toString()
}

/**
 * Same as prefix + value, so "id=" and 42 give "id=42"; concatLong below does the same for a Long.
 */
fun concatInt(prefix: String, value: Int): String =
    StringBuilder(prefix).append(value).toString()

fun concatLong(prefix: String, value: Long): String =
    StringBuilder(prefix).append(value).toString()

/**
 * A null b or c shows up as the text null, so "a", null, "c" gives "anullc".
 */
fun concatThree(a: String, b: String?, c: String?): String =
    StringBuilder(a).append(b).append(c).toString()

/** Appends [c] and returns the text; [expression] names the value in the null-check message. */
fun appendCharToString(builder: StringBuilder, c: Char, expression: String): String {
    builder.append(c)
    val result = builder.toString()
    // Throws NullPointerException citing expression if the string were null;
    // StringBuilder.toString never returns null, so this passes.
    Intrinsics.checkNotNullExpressionValue(result, expression)
    return result
}

fun appendIntAndChar(builder: StringBuilder, value: Int, c: Char): String {
    // Changes builder itself: starting from "x", value 3 and ',' leave "x3," in it and return that
    // same text.
    builder.append(value)
    builder.append(c)
    return builder.toString()
}

/**
 * Like appendIntAndChar, the builder keeps what was appended, and a null suffix is written as
 * null.
 */
fun appendIntAndString(builder: StringBuilder, value: Int, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendTwoStrings(builder: StringBuilder, a: String?, b: String?): String {
    builder.append(a)
    builder.append(b)
    return builder.toString()
}

fun checkedBuilderForSequences(
    sequence: CharSequence?,
    sequenceName: String,
    other: CharSequence?,
    otherName: String,
    initial: CharSequence?,
): StringBuilder {
    // checkNotNullParameter throws NullPointerException naming sequenceName or otherName when that
    // argument is null; neither argument is read after the check, and the returned builder starts
    // with initial, or with the text null when initial is null.
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(other, otherName)
    return StringBuilder().append(initial)
}

fun checkedBuilderForTransform(
    sequence: CharSequence?,
    sequenceName: String,
    transform: Function1<*, *>?,
    transformName: String,
    initial: CharSequence?,
): StringBuilder {
    // Same pattern as checkedBuilderForSequences, checking a one-argument function in place of a
    // second sequence.
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(transform, transformName)
    return StringBuilder().append(initial)
}

fun checkedBuilderForCombiner(
    sequence: CharSequence?,
    sequenceName: String,
    combiner: Function2<*, *, *>?,
    combinerName: String,
    initial: CharSequence?,
): StringBuilder {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(combiner, combinerName)
    return StringBuilder().append(initial)
}

/**
 * Appends in order, so "n=", 7 and "!" give a builder holding "n=7!".
 */
fun builderWithInt(prefix: String, value: Int, suffix: String?): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

fun builderOfTwo(a: String?, b: String?): StringBuilder =
    StringBuilder().append(a).append(b)

fun builderOfThree(a: String, b: String?, c: String?): StringBuilder =
    StringBuilder(a).append(b).append(c)

/**
 * The Nothing return type means this call always throws; the Ktor helper builds the error from
 * value and name.
 */
fun failLongToInt(value: Long, name: String): Nothing = failLongToIntConversion(value, name)

fun getKotlinClassFromScope(
    scope: Scope?,
    scopeName: String,
    parameters: ParametersHolder?,
    parametersName: String,
    clazz: Class<*>,
): KClass<*> {
    // Each check throws NullPointerException naming its parameter when scope or parameters is
    // null; only clazz decides the result, through its KClass view.
    Intrinsics.checkNotNullParameter(scope, scopeName)
    Intrinsics.checkNotNullParameter(parameters, parametersName)
    return clazz.kotlin
}

/**
 * Wraps module and factory in a KoinDefinition and applies options through Koin's onOptions,
 * returning that definition for further chaining.
 */
fun <T : Any> onFactoryOptions(
    module: Module,
    factory: FactoryInstanceFactory<T>,
    options: (BeanDefinition<T>.() -> Unit)?,
): KoinDefinition<T> = KoinDefinition(module, factory).onOptions(options)

/**
 * Single-instance counterpart of onFactoryOptions.
 */
fun <T : Any> onSingleOptions(
    module: Module,
    factory: SingleInstanceFactory<T>,
    options: (BeanDefinition<T>.() -> Unit)?,
): KoinDefinition<T> = KoinDefinition(module, factory).onOptions(options)

/** Creates a factory instance for [definition] and indexes it under its primary type. */
@OptIn(KoinInternalApi::class)
fun <T : Any> Module.createFactoryInstance(definition: BeanDefinition<T>): FactoryInstanceFactory<T> =
    FactoryInstanceFactory<T>(definition).also { f -> indexPrimaryType(f) }

/** Single-scoped counterpart of [createFactoryInstance]. */
@OptIn(KoinInternalApi::class)
fun <T : Any> Module.createSingleInstanceFactory(definition: BeanDefinition<T>): SingleInstanceFactory<T> =
    SingleInstanceFactory(definition).also { f -> indexPrimaryType(f) }

object NotificationHelper {
    /**
     * Registers [receiver] with the export flag that Android 13 and later ask for; exported, as
     * receivers registered without a flag were before.
     */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter): Intent? =
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
}
