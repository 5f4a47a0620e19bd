/*
 * Supplies the question-and-answer screen with a fixed two-level list of four group entries of
 * type 1, three of which hold child questions of type 2. getProblemEntity, also reached through
 * loadProblemEntity, builds the list in viewModelScope and posts it to problemLive. Each call
 * therefore delivers a fresh list.
 */
package me.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.entity.ProblemEntity
import androidx.lifecycle.MutableLiveData
import app.storage2.AppInitializer
import app.usertips.FeedbackManager
import kotlinx.coroutines.launch

class QuestionAndAnswerViewModel : ViewModel() {

    private val mutableProblemLive = MutableLiveData<MutableList<ProblemEntity>>()
    val problemLive: MutableLiveData<MutableList<ProblemEntity>> = mutableProblemLive

    /**
     * Not cached: each read, including the featureEnabled getter, asks FeedbackManager again.
     */
    fun isFeatureEnabled(): Boolean = FeedbackManager.getInstance().hasFeedback

    @get:JvmName("featureEnabled")
    val isFeatureEnabled: Boolean
        get() = isFeatureEnabled()

    fun loadProblemEntity() = getProblemEntity()

    fun getProblemEntity() {
        viewModelScope.launch {
            mutableProblemLive.postValue(buildQuestionItems())
        }
    }

    /**
     * 问题列表
     */
    private fun buildQuestionItems(): MutableList<ProblemEntity> {
        // Child ids are the group id times ten plus the position, e.g. 21 and 22 under group 2.
        // Group 4 gets no child list, and only group 1 passes true as the fifth argument.
        val items = mutableListOf<ProblemEntity>()
        val appInit = AppInitializer

       var firstGroupLabel: String = appInit.getLocalizedString(60481)
        val question11 = ProblemEntity(11, appInit.getLocalizedString(60482), 2)
        val question12 = ProblemEntity(12, appInit.getLocalizedString(60483), 2)
        val question13 = ProblemEntity(13, appInit.getLocalizedString(60484), 2)
        items.add(ProblemEntity(1, firstGroupLabel, 1, arrayListOf(question11, question12, question13), true))

       var secondGroupLabel: String = appInit.getLocalizedString(60485)
        val question21 = ProblemEntity(21, appInit.getLocalizedString(60486), 2)
        val question22 = ProblemEntity(22, appInit.getLocalizedString(60487), 2)
        items.add(ProblemEntity(2, secondGroupLabel, 1, arrayListOf(question21, question22)))

       var thirdGroupLabel: String = appInit.getLocalizedString(60488)
        val question31 = ProblemEntity(31, appInit.getLocalizedString(60489), 2)
        val question32 = ProblemEntity(32, appInit.getLocalizedString(60490), 2)
        val question33 = ProblemEntity(33, appInit.getLocalizedString(60491), 2)
         items.add(ProblemEntity(3, thirdGroupLabel, 1, arrayListOf(question31, question32, question33)))

       var fourthGroupLabel: String = appInit.getLocalizedString(60492)
        items.add(ProblemEntity(4, fourthGroupLabel, 1))

         return items
    }
}
