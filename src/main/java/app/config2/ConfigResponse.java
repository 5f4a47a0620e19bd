package app.config2;

import app.model.ItemDetails;
import app.model.ProfileInfo;
import app.model.PromoEntry;
import app.model.Threshold;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse extends BaseModel {
    public boolean success;
    public int status;
    public int errorCode;
    public String message;
    public Threshold info;
    public List<ItemDetails> articles;
    public List<PromoEntry> promos;
    public List<ProfileInfo> links;

    public void parseFrom(@NonNull JSONObject resp) {
        String varTrue = StringTable.get(98);
        if (resp.has(varTrue) && !resp.isNull(varTrue)) {
            try {
                this.success = resp.getBoolean(varTrue);
            } catch (JSONException e) {
                StringTable.getLogger().logException(e, "");
            }
        }

        String varStatus = StringTable.get(75);
        if (resp.has(varStatus)) {
            if (!resp.isNull(varStatus)) {
                try {
                    this.status = resp.getInt(varStatus);
                } catch (JSONException e) {
                    StringTable.getLogger().logException(e, "");
                }
            }
        }

        String varError = StringTable.get(76);
        if (resp.has(varError)) {
            if (!resp.isNull(varError)) {
                try {
                    this.errorCode = resp.getInt(varError);
                } catch (JSONException e) {
                    StringTable.getLogger().logException(e, "");
                }
            }
        }

        String varMessage = StringTable.get(26);
        if (resp.has(varMessage)) {
            if (!resp.isNull(varMessage)) {
                try {
                    this.message = resp.getString(varMessage);
                } catch (JSONException e) {
                    StringTable.getLogger().logException(e, "");
                }
            }
        }

        String varInfo = StringTable.get(330);
        if (resp.has(varInfo)) {
            if (!resp.isNull(varInfo)) {
                try {
                    JSONObject obj = resp.getJSONObject(varInfo);
                    this.info = new Threshold();
                    this.info.parseFrom(obj);
                } catch (JSONException e) {
                    StringTable.getLogger().logException(e, "");
                }
            }
        }

        String varItems = StringTable.get(331);
        if (resp.has(varItems)) {
            if (!resp.isNull(varItems)) {
                try {
                    JSONArray arr = resp.getJSONArray(varItems);
                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject obj = arr.getJSONObject(i);
                        if (obj.has(StringTable.get(91)) && !obj.isNull(StringTable.get(91))) {
                            ItemDetails e = new ItemDetails();
                            e.parseFrom(obj);

                            if (this.articles == null) {
                                this.articles = new ArrayList<>();
                            }

                            this.articles.add(e);
                        } else if (obj.has(StringTable.get(157)) && !obj.isNull(StringTable.get(157))) {
                            PromoEntry e = new PromoEntry();
                            e.parseFrom(obj);

                            if (this.promos == null) {
                                this.promos = new ArrayList<>();
                            }

                            this.promos.add(e);
                        } else if (obj.has(StringTable.get(168)) && !obj.isNull(StringTable.get(168))) {
                            ProfileInfo e = new ProfileInfo();
                            e.parseFrom(obj);

                            if (this.links == null) {
                                this.links = new ArrayList<>();
                            }

                            this.links.add(e);
                        }
                    }
                } catch (JSONException e) {
                    StringTable.getLogger().logException(e, "");
                }
            }
        }

        this.setParsed(true);
    }

    public List<ItemDetails> getArticles() {
        return this.articles;
    }

    public String getHost() {
        return message;
    }

    public String getMessage() {
        return this.message;
    }

    public List<PromoEntry> getPromos() {
        return this.promos;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
