/*
 * A process-wide registry that maps each interface class, by its canonical name, to one module
 * implementation. It is reached through INSTANCE, instance or getInstance, which all point to the
 * same object.
 */
package module

import app.error.ClassNameException

import java.util.HashMap

class ModuleManager private constructor() {
    private val modules: HashMap<String, IModule> = HashMap()

    fun <T : IModule> registerModule(interfaceType: Class<T>, module: T) {
        val className: String? = interfaceType.canonicalName
        // A class without a canonical name, such as an anonymous or local class, is skipped
        // without any error. Registering the same interface again replaces the earlier module.
        if (!className.isNullOrEmpty()) {
            modules[className] = module
        }
    }

    fun <T : IModule> getModule(interfaceType: Class<T>): T {
        val className: String? = interfaceType.canonicalName
        // Throws ClassNameException when the class has no canonical name or nothing is registered
        // under that name.
        if (className.isNullOrEmpty() || !modules.containsKey(className)) throw ClassNameException(className)
        return modules[className] as T
    }

    companion object {
        val INSTANCE = ModuleManager()

        @JvmField
        val instance = INSTANCE

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
