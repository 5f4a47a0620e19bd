package search;

import com.galsanex.poptoon.R;

public final class SearchIds {
    public static final int btErrorRetry = R.id.btErrorRetry;
    public static final int btNetworkRetry = R.id.btNetworkRetry;
    public static final int clSearchInitView = R.id.clSearchInitView;
    public static final int clSearchResult = R.id.clSearchResult;
    public static final int constraintLayoutLoading = R.id.constraintLayoutLoading;
    public static final int emptyResultStub = R.id.emptyResultStub;
    public static final int emptyView = R.id.emptyView;
    public static final int errorViewStub = R.id.errorViewStub;
    public static final int flSearchTag = R.id.flSearchTag;
    public static final int loadMoreProgress = R.id.loadMoreProgress;
    public static final int nsvSearchInitView = R.id.nsvSearchInitView;
    public static final int rvResultView = R.id.rvResultView;
    public static final int rvTopSearches = R.id.rvTopSearches;
    public static final int searchProgress = R.id.searchProgress;
    public static final int tipViewStub = R.id.tipViewStub;
    public static final int tvEmptyResultHot = R.id.tvEmptyResultHot;
    public static final int tvEmptyResultTip = R.id.tvEmptyResultTip;
    public static final int tvEmptySubTitle = R.id.tvEmptySubTitle;
    public static final int tvEmptyTitle = R.id.tvEmptyTitle;
    public static final int tvHotTopics = R.id.tvHotTopics;
    public static final int tvNetworkErrorContent = R.id.tvNetworkErrorContent;
    public static final int tvRecentSearches = R.id.tvRecentSearches;
    public static final int tvShowMore = R.id.tvShowMore;
}
