/*
 * Holds LiveData channels that screens share to pass SharedEvent values, each typed by its
 * payload: a string-int pair, strings, an int or booleans. Each public field above the tips is the
 * same MutableLiveData instance as its private source, so any holder can both observe and post.
 * createEvent builds the event to put into a channel, taking its payload type from the argument.
 */
package app.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Events shared between screens.
 */
class SharedViewModel : ViewModel() {
    /* List of events **********************************************************************************************************************************************/
    private val pairEventSource = MutableLiveData<SharedEvent<Pair<String, Int>>>()
    /**
     * Its payload pairs a String with an Int; every channel below it carries a single String, Int
     * or Boolean.
     */
    val pairEvent: MutableLiveData<SharedEvent<Pair<String, Int>>> = pairEventSource
    private val textEventSource = MutableLiveData<SharedEvent<String>>()
    val textEvent: MutableLiveData<SharedEvent<String>> = textEventSource
    private val titleSource = MutableLiveData<SharedEvent<String>>()
    val title: MutableLiveData<SharedEvent<String>> = titleSource
    private val countSource = MutableLiveData<SharedEvent<Int>>()
    val count: MutableLiveData<SharedEvent<Int>> = countSource
    private val nameSource = MutableLiveData<SharedEvent<String>>()
    val name: MutableLiveData<SharedEvent<String>> = nameSource
    private val subtitleSource = MutableLiveData<SharedEvent<String>>()
    val subtitle: MutableLiveData<SharedEvent<String>> = subtitleSource
    private val messageSource = MutableLiveData<SharedEvent<String>>()
    val message: MutableLiveData<SharedEvent<String>> = messageSource
    private val flagSource = MutableLiveData<SharedEvent<Boolean>>()
    val flag: MutableLiveData<SharedEvent<Boolean>> = flagSource
    private val toggleSource = MutableLiveData<SharedEvent<Boolean>>()
    val toggle: MutableLiveData<SharedEvent<Boolean>> = toggleSource
    private val visibleSource = MutableLiveData<SharedEvent<Boolean>>()
    val visible: MutableLiveData<SharedEvent<Boolean>> = visibleSource

    /** Tips for the main screen: check-in and replies, a new version, the item list. */
    val primaryTips = MutableLiveData<SharedEvent<Boolean?>?>()
    /**
     * Like primaryTips, these have no private source and accept both a null event and an event
     * whose payload is null, so observers must handle both cases.
     */
    val secondaryTips = MutableLiveData<SharedEvent<Boolean?>?>()
    val homeTips = MutableLiveData<SharedEvent<Boolean?>?>()

    /* Functions для генерации  Bean Event *************************************************************************************************************************/

    /**
     * Создание SharedEvent
     *
     */
    fun <T> createEvent(publisher: Int, eventId: Int, data: T) = SharedEvent(publisher, eventId, data)
}
