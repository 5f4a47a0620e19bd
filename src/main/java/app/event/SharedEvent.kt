/*
 * Pairs a payload with sender and event ids; toString prints it as SharedViewModelBean.
 */
package app.event

data class SharedEvent<out T>(
    val publisher: Int,//发送方
    val eventId: Int, //事件标记
    val data: T // 事件数据
) {
    override fun toString() = "SharedViewModelBean(publisher=$publisher, eventId=$eventId, data=$data)"
}
