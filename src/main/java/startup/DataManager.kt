package startup

import android.content.Context

/**
 * Data Manager Interface
 * All managers that need initialization should implement this interface
 */
interface DataManager {
    /**
     * Initialize data manager
     * @param context Application context
     */
    fun initialize(context: Context)

    /**
     * Get manager type, used to distinguish different managers
     * @return unique identifier
     */
    fun getType(): Int
}
