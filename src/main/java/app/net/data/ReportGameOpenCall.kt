/*
 * Wraps a GameOpenRequest as a no-argument function; each invoke reports the game open and returns
 * FlagSettings.
 */
package app.net.data

import app.model.FlagSettings
import app.network.RequestExecutor
import game.GameOpenRequest

class ReportGameOpenCall(private val request: GameOpenRequest) : () -> FlagSettings {
    override fun invoke(): FlagSettings {
        return RequestExecutor.reportGameOpen(request)
    }
}
