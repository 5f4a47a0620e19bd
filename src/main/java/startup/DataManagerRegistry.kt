package startup

import app.account.UserAccountManager
import app.adid.AdvertisingIdManager
import app.adid.AttributionHandler
import app.base.BaseApplication
import app.config3.AppConfigs
import app.order.ManagerOrder
import app.update.UpdateManager
import com.galsanex.bizlibrary.architecture.AppContext

/**
 * Data Manager Registry
 * Registers and initializes all DataManager instances in a unified way
 */
class DataManagerRegistry {

    /**
     * init runs these startup tasks in this list order, before any manager is stored.
     */
    private val initializers: List<StartupTask> = listOf(
        UserAccountManager.getInstance(),
        AttributionHandler.getInstance(),
        AdvertisingIdManager.getInstance()
    )

    private val managers = mutableMapOf<Int, DataManager>()

    /**
     * Register Data Manager; a manager whose type is already registered is ignored
     * @param manager Data Manager instance
     */
    fun <T : DataManager> register(manager: T) {
        // The first registration of a type wins and later managers with the same type are dropped.
        // init writes the map directly, so it replaces entries under its own types.
        if (managers.containsKey(manager.getType())) {
            return
        }
        managers.put(manager.getType(), manager)
    }

    fun init(manager: DataManager) = register(manager)

    /**
     *  Initialize all registered managers
     */
    fun initializeAll() {
        // Managers initialize in ManagerOrder.ids order. A registered type missing from that list
        // is never initialized, and ids with no manager are skipped.
        ManagerOrder.ids.forEach {
            if (managers.containsKey(it)) {
                managers[it]?.initialize(getAppContext())
            }
        }
    }

    fun getAppContext(): BaseApplication = AppContext.getInstance().getApp()

    /**
     * Runs the startup tasks and registers the built-in managers
     * once the app context is initialized
     */
    fun init(context: AppContext) {
        // Until the app context is initialized this does nothing, including the startup tasks.
        if (!context.isInitialized()) return

        initializers.forEach { listener: StartupTask ->
            listener.onAppStart(getAppContext())
        }

        with (managers) {
            put(UserAccountManager.getInstance().getType(), UserAccountManager.getInstance())
            put(UpdateManager.getInstance().getType(), UpdateManager.getInstance())
            put(AttributionHandler.getInstance().getType(), AttributionHandler.getInstance())
            put(AdvertisingIdManager.getInstance().getType(), AdvertisingIdManager.getInstance())
            put(AppConfigs.getInstance().getType(), AppConfigs.getInstance())
        }
    }

    companion object {
        /**
         * Single shared registry; getInstance returns this same object.
         */
        @JvmField
        val instance: DataManagerRegistry = DataManagerRegistry()
        fun getInstance(): DataManagerRegistry = instance
    }
}
