/*
 * Singleton whose init and trackEvent take their arguments and return at once; instance exposes
 * the object to Java as a static field.
 */
package app.startup

import android.content.Context
import app.base.BaseApplication

/**
 * 应用启动入口：当前不做任何初始化，也不上报事件
 */
object  AppStarter {

    @JvmField
    val instance = this

    // 简单的开关控制
    @get:JvmName("isEnabled")
    var enabled: Boolean = true

    fun init(app: BaseApplication) {
    }

    fun trackEvent(appContext: Context?, appStr:String?,  params: Map<String, Any?>?)  {
    }
}
