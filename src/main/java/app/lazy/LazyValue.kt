package app.lazy

import java.io.Serializable

/**
 * Lazy Value
 * @param initializer the block that used for the initialize
 */
class LazyValue<T>(initializer: (() -> T)) : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer
    private var _value: Any? = UninitializedValue

    override val value: T
        get() {
            if (_value === UninitializedValue) {
                _value = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    private fun writeReplace(): Any = InitializedLazy(value)

    /**
     * Checks whether the value was already initialized
     */
    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString() =
        if (isInitialized())
            value.toString()
        else
            "Lazy value not initialized yet."
}
