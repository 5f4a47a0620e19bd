package app.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData as ObservableValue

/**
 * Events shared between screens.
 */
class SharedViewModel : ViewModel() {
    /* List of events **********************************************************************************************************************************************/
    private val pairEventSource = ObservableValue<SharedEvent<Pair<String, Int>>>()
    /**
     * Each public property is the same object as its private source, not a copy or a narrowed
     * type, so holders can post as well as observe. Payloads are wrapped in SharedEvent so a
     * receiver can check publisher and eventId before acting on data.
     */
    val pairEvent: ObservableValue<SharedEvent<Pair<String, Int>>> = pairEventSource
    private val textEventSource = ObservableValue<SharedEvent<String>>()
    val textEvent: ObservableValue<SharedEvent<String>> = textEventSource
    private val titleSource = ObservableValue<SharedEvent<String>>()
    val title: ObservableValue<SharedEvent<String>> = titleSource
    private val countSource = ObservableValue<SharedEvent<Int>>()
    val count: ObservableValue<SharedEvent<Int>> = countSource
    private val nameSource = ObservableValue<SharedEvent<String>>()
    val name: ObservableValue<SharedEvent<String>> = nameSource
    private val subtitleSource = ObservableValue<SharedEvent<String>>()
    val subtitle: ObservableValue<SharedEvent<String>> = subtitleSource
    private val messageSource = ObservableValue<SharedEvent<String>>()
    val message: ObservableValue<SharedEvent<String>> = messageSource
    private val flagSource = ObservableValue<SharedEvent<Boolean>>()
    val flag: ObservableValue<SharedEvent<Boolean>> = flagSource
    private val toggleSource = ObservableValue<SharedEvent<Boolean>>()
    val toggle: ObservableValue<SharedEvent<Boolean>> = toggleSource
    private val visibleSource = ObservableValue<SharedEvent<Boolean>>()
    val visible: ObservableValue<SharedEvent<Boolean>> = visibleSource

    /** Tips for the main screen: check-in and replies, a new version, the item list. */
    val primaryTips = ObservableValue<SharedEvent<Boolean?>?>()
    val secondaryTips = ObservableValue<SharedEvent<Boolean?>?>()
    val homeTips = ObservableValue<SharedEvent<Boolean?>?>()

    /* Functions для генерации  Bean Event *************************************************************************************************************************/

    /**
     * Создание SharedEvent
     *
     */
    fun <T> createEvent(publisher: Int, eventId: Int, data: T) = SharedEvent(publisher, eventId, data)
}
