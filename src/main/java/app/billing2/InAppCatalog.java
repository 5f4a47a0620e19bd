/*
 * Turns a product-list response into sorted catalog entries and SKU-keyed summaries, then turns
 * store SKU details into display rows. onProductsLoaded first resets the derived state. It keeps
 * only sections whose code equals the app's package name, sorts them and their nested groups, and
 * indexes the summaries of the response's first item group by label. It then asks BillingManager
 * to query those labels as "inapp" SKUs. buildRows keeps only SKUs already in summariesBySku, so
 * onProductsLoaded has to run before onSkuDetailsUpdated or the rows come back empty.
 */
package app.billing2;

import app.billing.BillingManager;
import app.bean.ResponseBean;
import app.config3.AppConfigs;
import app.config4.ConfigApplier;
import app.logger.Logger;
import app.model.GroupedSection;
import app.model.Section2;
import app.model.Summary2;
import app.storage2.AppInitializer;
import app.country.CatalogEntry;
import net.prilenor.ListResponse;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InAppCatalog {

    public List<? extends Section2> entries = null;
    public String currencyCode = "";
    public ListResponse response = null;
    public HashMap<String, Section2> pibByVersion = new HashMap<>();

    public List<CatalogEntry> listItems = new ArrayList<>();
    public List<ProductRow> rows = new ArrayList<>();
    /**
     * Filled only from the first item group of the response; buildRows drops any SKU detail whose
     * SKU is not a key here.
     */
    public HashMap<String, Summary2> summariesBySku = new HashMap<>();

    public Comparator<Section2> entryOrder = new Comparator<Section2>() {
        @Override
        public int compare(Section2 lhs, Section2 rhs) {
            if (lhs.getCount() < rhs.getCount()) return -1;
            if (lhs.getCount() > rhs.getCount()) return 1;
            return 0;
        }
    };

    public Comparator<GroupedSection> groupOrder = new Comparator<GroupedSection>() {
        @Override
        public int compare(GroupedSection lhs, GroupedSection rhs) {
            if (lhs.getPageSize() < rhs.getPageSize()) return -1;
            if (lhs.getPageSize() > rhs.getPageSize()) return 1;
            return 0;
        }
    };

    public Comparator<Summary2> summaryOrder = new Comparator<Summary2>() {
        @Override
        public int compare(Summary2 lhs, Summary2 rhs) {
            if (lhs.getRank() < rhs.getRank()) return -1;
            if (lhs.getRank() > rhs.getRank()) return 1;
            return 0;
        }
    };

    /**
     * The type argument is not read. A SKU repeated in detailsList keeps only its last detail,
     * because the map overwrites it. Rows follow summary rank, not store order: details for a
     * (rank 2), b (rank 1) and an unindexed c yield rows for b then a.
     */
    public List<ProductRow> buildRows(int type, List<SkuDetails> detailsList, boolean useDefaultPrice) {
        if (detailsList.isEmpty()) return new ArrayList<>();

        HashMap<String, SkuDetails> matchedDetails = new HashMap<>();
        for (SkuDetails details : detailsList) {
            String sku = details.getSku();
            if (summariesBySku.containsKey(sku)) {
                matchedDetails.put(sku, details);
            }
        }

        List<Summary2> orderedSummaries = new ArrayList<>();
        for (String sku : matchedDetails.keySet()) {
            orderedSummaries.add(summariesBySku.get(sku));
        }
        Collections.sort(orderedSummaries, summaryOrder);

        int count = orderedSummaries.size();
        List<ProductRow> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Summary2 summary = orderedSummaries.get(i);
            if (summary == null) continue;
            SkuDetails details = matchedDetails.get(summary.getLabel());
            // With useDefaultPrice the store's formatted price is shown, otherwise the summary
            // ratio as text; the third argument is the ratio text whenever details were found.
            String price = useDefaultPrice ? (details != null ? details.getPrice() : "") : (details != null ? String.valueOf(summary.getRatio()) : "");
            rows.add(new ProductRow(summary, price, details != null ? String.valueOf(summary.getRatio()) : ""));
        }
        return rows;
    }

    /**
     * Derived collections are cleared before the success checks, so a failed response leaves no
     * rows, while entries, response and currencyCode keep old values.
     */
    public void onProductsLoaded(@NotNull ResponseBean<ListResponse> response) {
        rows = new ArrayList<>();
        summariesBySku.clear();
        listItems.clear();
        pibByVersion.clear();

        if (!response.getSuccess()) {
            Logger.INSTANCE.logMessage(AppInitializer.INSTANCE.getLocalizedString(30774));
            return;
        }

        if (response.getData() == null) {
            Logger.INSTANCE.logMessage(AppInitializer.INSTANCE.getLocalizedString(30775));
            return;
        }

        this.response = response.getData();
        currencyCode = ConfigApplier.INSTANCE.resolveHost(this.response.getName());
        entries = this.response.getEntries();

        List<Section2> filtered = new ArrayList<>();
        for (Section2 entry : entries) {
            // Only sections for this app's package survive, and the filtered list replaces
            // entries, so the sort below does not reorder the response's own list.
            if (!TextUtils.equals(AppConfigs.Companion.getInstance().getPackageName(), entry.getCode())) continue;
            filtered.add(entry);
        }
        entries = filtered;

        Collections.sort(entries, entryOrder);

        boolean first = true;
        for (Section2 entry : entries) {
            // The price label is the resolved currency text with the detail path appended, so
            // currency "X" and path "9" give "X9".
            String price = currencyCode + entry.getDetail().getPath();
            CatalogEntry catalogEntry = new CatalogEntry(entry.getName(), entry.getName(), price, 0, first);
            listItems.add(catalogEntry);
            // Entries sharing a name overwrite each other here, so the last in sort order wins,
            // while listItems keeps every entry.
            pibByVersion.put(entry.getName(), entry);

            Collections.sort(entry.getItems(), groupOrder);
            for (GroupedSection group : entry.getItems()) {
                Collections.sort(group.getGroups(), summaryOrder);
            }
            first = false;
        }

        List<String> skuIds = new ArrayList<>();
        // Only the first item group supplies SKUs; a missing or empty group clears entries and
        // response, yet the query below still runs with an empty list.
        if (this.response.getItems() != null && this.response.getItems().size() > 0) {
            GroupedSection group = this.response.getItems().get(0);
            if (group == null || group.getGroups().isEmpty()) {
                entries = new ArrayList<>();
                this.response = null;
            } else {
                for (Summary2 summary : group.getGroups()) {
                    String sku = summary.getLabel();
                    skuIds.add(sku);
                    summariesBySku.put(sku, summary);
                }
            }
        } else {
            entries = new ArrayList<>();
            this.response = null;
        }

        BillingManager.getInstance().queryPendingSkus("inapp", skuIds);
    }

    public void onSkuDetailsUpdated(String type, List<SkuDetails> detailsList) {
        if (TextUtils.equals("inapp", type)) {
            rows = buildRows(1, detailsList, false);
        }
    }
}
