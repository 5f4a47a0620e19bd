/*
 * Holds the draw screen's state as LiveData: a fixed list of template entries, whether the user
 * counts as a visitor, and the latest template tap. Each template entry carries postTap as its
 * selection callback, so a tap in the list reaches tapEvents through postTap. initTemplateList and
 * checkVisitor run in viewModelScope and publish their results with postValue.
 */
package draw.ui

import res.DrawRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.LoginStateHandler
import kotlinx.coroutines.launch
import module.ModuleManager

class DrawViewModel : ViewModel() {
    private val mutableVisitor: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Stays null until the first check, so the first checkVisitor call always posts a value. Later
     * calls post only when the result differs from this cached value.
     */
    private var cachedVisitor: Boolean? = null
    val visitor: LiveData<Boolean> = mutableVisitor

    private val mutableTemplates: MutableLiveData<List<TemplateEntity>> = MutableLiveData()
    val templates: LiveData<List<TemplateEntity>> = mutableTemplates

    private val mutableTapEvents:MutableLiveData<Pair<Int, TemplateEntity>> = MutableLiveData()
    val tapEvents: MutableLiveData<Pair<Int, TemplateEntity>> = mutableTapEvents

    fun initTemplateList() {
        viewModelScope.launch {
            val templates = ArrayList<TemplateEntity>()
            // Placeholder for empty
            templates.add(TemplateEntity(DrawRes.templateThumbBlank, 0, this@DrawViewModel::postTap))
            templates.add(TemplateEntity(DrawRes.templateThumbFirst, DrawRes.templateSourceFirst, this@DrawViewModel::postTap))

            templates.add(TemplateEntity(DrawRes.templateThumbSecond, DrawRes.templateSourceSecond, this@DrawViewModel::postTap))
            templates.add(TemplateEntity(DrawRes.templateThumbThird, DrawRes.templateSourceThird, this@DrawViewModel::postTap))

            mutableTemplates.postValue(templates)
        }
    }

    fun checkVisitor() {
        viewModelScope.launch {
            val stateHandler = ModuleManager.getInstance().getModule(LoginStateHandler::class.java)
            // The user counts as a visitor unless logged in with no third-party login available.
            // For example, a user who is logged in and has third-party login available is still a
            // visitor.
            val isVisitor = !( stateHandler.isLoggedIn() && !stateHandler.isThirdPartyLoginAvailable())
            if (cachedVisitor == null || cachedVisitor != isVisitor) {
                cachedVisitor = isVisitor
                mutableVisitor.postValue(isVisitor)
            }
        }
    }

    fun postTap(position:Int, data: TemplateEntity) {
        mutableTapEvents.postValue(Pair(first = position, second = data))
    }
}
