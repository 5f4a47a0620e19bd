package app.lock

import kotlin.reflect.KProperty

/**
 * Property delegate accessors: reading the delegated property returns the value produced by its source.
 */
operator fun <T : Any> ValueSource<out T>.getValue(thisRef: Any?, p: KProperty<*>): T = invoke()

/**
 * Lets a LoadingDialog back a delegated property, and each read calls invoke() again.
 */
operator fun <T> LoadingDialog<out T>.getValue(thisRef: Any?, p: KProperty<*>): T = invoke()
