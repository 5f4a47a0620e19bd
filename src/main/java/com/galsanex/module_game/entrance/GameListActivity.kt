package com.galsanex.module_game.entrance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.PortraitActivity
import app.gamelist.GameListAdapter
import app.gamelist.GameListViewModel
import app.storage2.AppInitializer
import com.galsanex.module_game.R
import module.ModuleManager
import ui.launch.GameLaunchCallback

/** The H5 games: tapping one opens it through the game launch callback. */
class GameListActivity : PortraitActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[GameListViewModel::class.java] }

    override fun isFullScreen2(): Boolean = false

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_game_list)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val empty = findViewById<TextView>(R.id.tv_empty)
        empty.text = AppInitializer.getLocalizedString(60642)
        val adapter = GameListAdapter { _, game ->
            ModuleManager.getInstance().getModule(GameLaunchCallback::class.java)
                .launchGame(this, game.gameUrl, game.gameId, game.orientation)
        }
        findViewById<RecyclerView>(R.id.rv_games).apply {
            layoutManager = LinearLayoutManager(this@GameListActivity)
            this.adapter = adapter
        }
        viewModel.hasGamesLiveData.observe(this) { hasGames ->
            adapter.replaceData(viewModel.games)
            adapter.notifyDataSetChanged()
            empty.visibility = if (hasGames) View.GONE else View.VISIBLE
        }
        viewModel.logSessionStart(this)
        viewModel.requestData()
    }

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, GameListActivity::class.java))
        }

        fun launchFromContext(context: Context) {
            val intent = Intent(context, GameListActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
