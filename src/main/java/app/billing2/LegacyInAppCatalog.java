/*
 * Loads a product configuration of tiers and plans, keeps the tiers of versions 0 and 1, and
 * queries the plan labels of the version-0 tier as "inapp" SKUs. Tiers are sorted by code and each
 * tier's plans by number, both in place. When SKU details arrive, onSkuDetailsUpdated builds rows
 * from the version-0 tier and stores them under key 1 of rowsByType. onProductsLoaded must
 * therefore have stored that tier first.
 */
package app.billing2;

import app.billing.BillingManager;
import app.bean.ResponseBean;
import app.logger.Logger;
import app.model.Bundle2;
import app.model.Item;
import app.storage2.AppInitializer;
import app.product.ProductConfig;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LegacyInAppCatalog {

    public List<Bundle2> tiers = null;
    public String currencyCode = "";

    /**
     * Keyed 0 for a version-0 tier and 1000 for a version-1 tier; only key 0 is read by buildRows
     * and the SKU query.
     */
    public final HashMap<Integer, Bundle2> defaultTiers = new HashMap<>();
    public final HashMap<Integer, List<ProductRow>> rowsByType = new HashMap<>();
    /**
     * Indexes count kept tiers only: sorted versions 0, 2, 1 give index 0 to the version-0 tier
     * and index 1 to the version-1 tier.
     */
    public final HashMap<Integer, Bundle2> tiersByIndex = new HashMap<>();

    public Comparator<Bundle2> tierOrder = new Comparator<Bundle2>() {
        @Override
        public int compare(Bundle2 lhs, Bundle2 rhs) {
            if (lhs.getCode() < rhs.getCode()) return -1;
            if (lhs.getCode() > rhs.getCode()) return 1;
            return 0;
        }
    };

    public Comparator<Item> planOrder = new Comparator<Item>() {
        @Override
        public int compare(Item lhs, Item rhs) {
            if (lhs.getNumber() < rhs.getNumber()) return -1;
            if (lhs.getNumber() > rhs.getNumber()) return 1;
            return 0;
        }
    };

    /**
     * The type argument is not read. A plan row is added once per matching detail, so a SKU listed
     * twice in detailsList yields two rows, and details without a plan are ignored. Rows end up
     * ordered by plan number.
     */
    public List<ProductRow> buildRows(int type, List<SkuDetails> detailsList, boolean useDefaultPrice) {
        if (detailsList.isEmpty()) return new ArrayList<>();

        Bundle2 tier = defaultTiers.get(0);
        if (tier == null || tier.getEntries().isEmpty()) return new ArrayList<>();

        HashMap<String, Item> plansBySku = new HashMap<>();
        for (int i = 0; i < tier.getEntries().size(); i++) {
            Item plan = tier.getEntries().get(i);
            if (plan != null) plansBySku.put(plan.getLabel(), plan);
        }

        List<Item> orderedPlans = new ArrayList<>();
        HashMap<String, SkuDetails> detailsBySku = new HashMap<>();

        for (int i = 0; i < detailsList.size(); i++) {
            SkuDetails details = detailsList.get(i);
            if (details != null) {
                Item plan = plansBySku.get(details.getSku());
                if (plan != null) orderedPlans.add(plan);
                detailsBySku.put(details.getSku(), details);
            }
        }

        Collections.sort(orderedPlans, planOrder);

        int count = orderedPlans.size();
        List<ProductRow> rows = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            Item plan = orderedPlans.get(i);
            if (plan == null) continue;
            SkuDetails details = detailsBySku.get(plan.getLabel());
            // Store price when useDefaultPrice is set, otherwise the plan rating as text.
            String price = useDefaultPrice ? (details != null ? details.getPrice() : "") : (details != null ? String.valueOf(plan.getRating()) : "");
            rows.add(new ProductRow(plan, price, details != null ? String.valueOf(plan.getRating()) : ""));
        }
        return rows;
    }

    /**
     * On a failed or empty response nothing is cleared, so earlier tiers and rows stay in place.
     */
    public void onProductsLoaded(@NotNull ResponseBean<ProductConfig> response) {
        if (!response.getSuccess()) {
            Logger.INSTANCE.logMessage(AppInitializer.INSTANCE.getLocalizedString(30774));
            return;
        }

        if (response.getData() == null) {
            Logger.INSTANCE.logMessage(AppInitializer.INSTANCE.getLocalizedString(30775));
            return;
        }

        ProductConfig config = response.getData();
        currencyCode = config.getCurrencyCode();
        tiers = config.getTiers();

        defaultTiers.clear();
        rowsByType.clear();
        tiersByIndex.clear();

        Collections.sort(tiers, tierOrder);

        int index = 0;
        for (Bundle2 tier : tiers) {
            Collections.sort(tier.getEntries(), planOrder);
            // Several tiers with the same version overwrite one key, leaving the last in code
            // order.
            if (tier.getVersion() == 0) {
                defaultTiers.put(Integer.valueOf(0), tier);
            } else if (tier.getVersion() == 1) {
                defaultTiers.put(Integer.valueOf(1000), tier);
            } else {
                continue;
            }
            tiersByIndex.put(index, tier);
            index++;
        }

        List<String> skuIds = new ArrayList<>();
        if (defaultTiers.containsKey(0)) {
            Bundle2 tier = defaultTiers.get(0);
            // An empty version-0 tier returns before the query, whereas a missing key 0 still
            // queries with an empty SKU list.
            if (tier == null || tier.getEntries() == null || tier.getEntries().isEmpty()) return;
            for (Item plan : tier.getEntries()) {
                if (plan == null) continue;
                skuIds.add(plan.getLabel());
            }
        }

        BillingManager.getInstance().queryPendingSkus("inapp", skuIds);
    }

    public void onSkuDetailsUpdated(String type, List<SkuDetails> detailsList) {
        if (TextUtils.equals("inapp", type)) {
            rowsByType.put(Integer.valueOf(1), buildRows(1, detailsList, false));
        }
    }
}
