package account

import account.bean.ThirdLoginInfo
import app.api.ReportPayload
import org.junit.Assert.assertEquals
import org.junit.Test

class AccountManagerTest {

    private fun google(time: Long, userId: String) =
        ThirdLoginInfo(time, userId, ReportPayload.DeviceInfo().apply { model = "g-$userId" }, null)

    @Test
    fun recentAccountsAreListedNewestFirst() {
        val accounts = mutableListOf(google(100, "old"), google(300, "new"), google(200, "mid"))
        accounts.sortWith(AccountManager.TimeComparator())
        assertEquals(listOf("new", "mid", "old"), accounts.map { it.userId })
    }
}
