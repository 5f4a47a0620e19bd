/*
 * Singleton holding two tables loaded through TableLoader and choosing one by id range. getString
 * returns an empty string when the chosen table is null or has no entry.
 */
package app.storage2

import android.content.Context
import app.logger.Logger
import app.table.Table
import app.table.TableLoader

class StringStore private constructor() {
    private var primaryTable: Table? = null
    private var secondaryTable: Table? = null

    companion object {
        private val instance = StringStore()
        fun getInstance() = instance
    }

    fun loadPrimary(context: Context, fileName: String) {
        primaryTable = TableLoader.getInstance().load(
            context, fileName
        ).also {
            // A failed table is still assigned, and a null result logs nothing, and the warning
            // text for 30001 is fetched from the primary table itself.
            if (it?.isLoaded == false){
                Logger.logMessage(AppInitializer.getLocalizedString(30001))
            }
        }
    }

    fun loadSecondary(context: Context, fileName: String){
        secondaryTable = TableLoader.getInstance().load(
            context, fileName
        ).also {
            if (it?.isLoaded == false){
                Logger.logMessage(AppInitializer.getLocalizedString(60001))
            }
        }
    }

    // Ids from 60000 upwards are served by the secondary table
    fun getString(id: Int): String {
        // For example, id 59999 reads the primary table and id 60000 reads the secondary table.
        return if (id >= 60000) secondaryTable?.getString(id) ?: ""
        else primaryTable?.getString(id) ?: ""
    }
}
