/*
 * Holds subscription families and builds priced rows for one of them. onFamiliesLoaded stores the
 * families, clears the derived maps and calls loadFamily(0). loadFamily finds the family whose
 * rank is 0, sorts its plans by position and each plan's offers by sort order, and indexes the
 * plans by their count. getSkus reads the offers of the plan indexed under count 0, and those SKUs
 * are queried as "subs". When details arrive, buildRows pairs them with the same offers and the
 * result is kept under family 0.
 */
package app.billing2;

import app.billing.BillingManager;
import app.bean.ResponseBean;
import app.logger.Logger;
import app.model.EntryGroup;
import app.model.PlanOffer;
import app.model.Playlist;
import app.storage2.AppInitializer;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SubscriptionCatalog {

    public List<EntryGroup> families = null;

    /**
     * Maps a family id to a map from plan count to plan; plans with the same count overwrite,
     * leaving the last in position order.
     */
    public final HashMap<Integer, HashMap<Integer, Playlist>> plansByFamily = new HashMap<>();
    public final HashMap<Integer, List<PlanRow>> rowsByFamily = new HashMap<>();
    /**
     * Holds the family's own list, sorted in place, not a copy.
     */
    public final HashMap<Integer, List<Playlist>> sortedPlans = new HashMap<>();

    public Comparator<Playlist> planOrder = new Comparator<Playlist>() {
        @Override
        public int compare(Playlist lhs, Playlist rhs) {
            if (lhs.getPosition() < rhs.getPosition()) return -1;
            if (lhs.getPosition() > rhs.getPosition()) return 1;
            return 0;
        }
    };

    public Comparator<PlanOffer> offerOrder = new Comparator<PlanOffer>() {
        @Override
        public int compare(PlanOffer lhs, PlanOffer rhs) {
            if (lhs.getSortOrder() < rhs.getSortOrder()) return -1;
            if (lhs.getSortOrder() > rhs.getSortOrder()) return 1;
            return 0;
        }
    };

    /**
     * Returns an empty list when the family was not loaded, has no plan with count 0, or that plan
     * has no offers; null offers are skipped.
     */
    public List<String> getSkus(int familyId) {
        HashMap<Integer, Playlist> plans = plansByFamily.get(familyId);
        if (plans == null || plans.isEmpty()) return new ArrayList<>();

        Playlist zeroPlan = plans.get(0);
        if (zeroPlan == null || zeroPlan.getTracks() == null || zeroPlan.getTracks().isEmpty()) {
            return new ArrayList<>();
        }

        List<String> skuIds = new ArrayList<>();
        for (int i = 0; i < zeroPlan.getTracks().size(); i++) {
            PlanOffer offer = zeroPlan.getTracks().get(i);
            if (offer != null) skuIds.add(offer.getSku());
        }
        return skuIds;
    }

    /**
     * Matches on the family's rank, not its list position, and needs families set by
     * onFamiliesLoaded first, since it reads the list size.
     */
    public EntryGroup findFamily(int familyId) {
        for (int i = 0; i < families.size(); i++) {
            EntryGroup family = families.get(i);
            if (family != null && family.getRank() == familyId) return family;
        }
        return null;
    }

    /**
     * Leaves the maps untouched when no family matches or it has no plans; otherwise logs the
     * family id and the number of distinct plan counts.
     */
    public final void loadFamily(int familyId) {
        EntryGroup family = findFamily(familyId);
        if (family == null) return;

        List<Playlist> entries = family.getEntries();
        if (entries == null || entries.isEmpty()) return;

        Collections.sort(entries, planOrder);
        sortedPlans.put(familyId, entries);

        HashMap<Integer, Playlist> plans = new HashMap<>();
        for (int i = 0; i < entries.size(); i++) {
            Playlist plan = entries.get(i);
            if (plan == null) continue;
            if (plan.getTracks() != null) Collections.sort(plan.getTracks(), offerOrder);
            plans.put(Integer.valueOf(plan.getCount()), plan);
        }

        String msg = String.format(AppInitializer.INSTANCE.getLocalizedString(30776), familyId, plans.size());
        Logger.INSTANCE.logMessage(msg);
        plansByFamily.put(familyId, plans);
    }

    /**
     * A non-empty getSkus result means plansByFamily holds the family and a count-0 plan with
     * offers, which the next lines rely on. Offers are added once per matching detail, so a
     * repeated SKU gives repeated rows, and rows follow offer sort order.
     */
    public List<PlanRow> buildRows(int familyId, List<SkuDetails> detailsList, boolean useDefaultPrice) {
        if (detailsList.isEmpty()) return new ArrayList<>();

        List<String> skuIds = getSkus(familyId);
        if (skuIds.isEmpty()) return new ArrayList<>();

        Playlist firstPlan = plansByFamily.get(familyId).get(0);
        HashMap<String, PlanOffer> offersBySku = new HashMap<>();
        for (int i = 0; i < firstPlan.getTracks().size(); i++) {
            PlanOffer offer = firstPlan.getTracks().get(i);
            if (offer != null) offersBySku.put(offer.getSku(), offer);
        }

        List<PlanOffer> orderedOffers = new ArrayList<>();
        HashMap<String, SkuDetails> detailsBySku = new HashMap<>();
        for (int i = 0; i < detailsList.size(); i++) {
            SkuDetails details = detailsList.get(i);
            if (details != null) {
                PlanOffer offer = offersBySku.get(details.getSku());
                if (offer != null) orderedOffers.add(offer);
                detailsBySku.put(details.getSku(), details);
            }
        }

        Collections.sort(orderedOffers, offerOrder);

        int count = orderedOffers.size();
        List<PlanRow> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PlanOffer offer = orderedOffers.get(i);
            if (offer == null) continue;
            SkuDetails details = detailsBySku.get(offer.getSku());
            // The price is the store price with useDefaultPrice, else the offer amount as text;
            // the third column is the full amount as text whenever details were found.
            String price = useDefaultPrice ? (details != null ? details.getPrice() : "") : (details != null ? String.valueOf(offer.getAmount()) : "");
            rows.add(new PlanRow(offer, price, details != null ? String.valueOf(offer.getFullAmount()) : ""));
        }
        return rows;
    }

    /**
     * A failed or empty response keeps the previous families and rows.
     */
    public void onFamiliesLoaded(@NotNull ResponseBean<List<EntryGroup>> response) {
        if (!response.getSuccess()) {
            Logger.INSTANCE.logMessage(AppInitializer.INSTANCE.getLocalizedString(30774));
            return;
        }

        if (response.getData() == null) {
            Logger.INSTANCE.logMessage(AppInitializer.INSTANCE.getLocalizedString(30775));
            return;
        }

        families = response.getData();
        plansByFamily.clear();
        rowsByFamily.clear();
        sortedPlans.clear();

        loadFamily(0);

        List<String> skuIds = getSkus(0);
        BillingManager.getInstance().queryPendingSkus("subs", skuIds);
    }

    public void onSkuDetailsUpdated(String type, List<SkuDetails> detailsList) {
        if (TextUtils.equals("subs", type)) {
            rowsByFamily.put(Integer.valueOf(0), buildRows(0, detailsList, false));
        }
    }
}
