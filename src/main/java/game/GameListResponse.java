package game;

import java.util.List;

import app.network.JsonFields;

import app.model.Geometry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class GameListResponse extends BaseModel {
    public String title;
    public List<Game> items;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        title = JsonFields.string(json, 932, title);
        items = JsonFields.list(json, 937, items, Game::from);
        setParsed(true);
    }

    public void readFromJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public String getTitle() {
        return title;
    }

    public List<Game> getItems() {
        return items;
    }

    public static class Game {
        public String gameId;
        public String gameName;
        public Geometry icon;
        public int accessType;
        public String gameUrl;
        public int orientation;
        public int screenType;
        public int sortIndex;
        public int players;

        public static Game from(@NonNull JSONObject json) {
            Game value = new Game();
            value.fromJson(json);
            return value;
        }

        public void fromJson(@NonNull JSONObject json) {
            gameId = JsonFields.string(json, 984, gameId);
            gameName = JsonFields.string(json, 985, gameName);
            icon = JsonFields.object(json, 986, icon, o -> { Geometry v = new Geometry(); v.fromJson(o); return v; });
            accessType = JsonFields.integer(json, 987, accessType);
            gameUrl = JsonFields.string(json, 988, gameUrl);
            orientation = JsonFields.integer(json, 989, orientation);
            screenType = JsonFields.integer(json, 990, screenType);
            sortIndex = JsonFields.integer(json, 991, sortIndex);
            players = JsonFields.integer(json, 992, players);
        }

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public Geometry getIcon() {
            return icon;
        }

        public int getAccessType() {
            return accessType;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getScreenType() {
            return screenType;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public int getPlayers() {
            return players;
        }
    }
}
