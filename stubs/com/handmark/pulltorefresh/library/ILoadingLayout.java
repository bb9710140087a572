/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.ILoadingLayout): the texts of the pull header/footer. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
