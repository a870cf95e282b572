/*
 * Robolectric tests for the article list screen against the stub server: the first page, the
 * appended next page, opening an article in CommonWebViewActivity, and the offline retry view. The
 * list id goes in through the article_list_id extra. Loaded items are read from getCurrDatas,
 * which stays null until the first answer arrives.
 */
package com.cyravan.superstudent.ui.activity.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.activity.CommonWebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    private static ArticleListActivity open(String listId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra("article_list_id", listId);
        return Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
    }

    private static PullToRefreshListView list(ArticleListActivity activity) {
        // The list's id comes from the com.ymr.common resources, not from the app's own R.
        return (PullToRefreshListView) activity.findViewById(com.ymr.common.R.id.ymr_list);
    }

    @Test
    public void firstPageShowsAndPullUpAppendsTheNext() throws Exception {
        ArticleListActivity activity = open("101");
        // The title is set from the list id at once, but items arrive asynchronously. List 101
        // serves 30 items on its first page.
        assertEquals("驾考头条", activity.getTitle().toString());
        AppHost.waitFor(() -> activity.getCurrDatas() != null);
        assertEquals(30, activity.getCurrDatas().size());
        assertEquals("驾考新规：科目一考试题库调整说明", activity.getCurrDatas().get(0).title);

        // Calling the presenter's loadMore stands in for the pull-up gesture. The next page adds 3
        // items, giving 33.
        activity.getPresenter().loadMore();
        AppHost.waitFor(() -> activity.getCurrDatas().size() > 30);
        assertEquals(33, activity.getCurrDatas().size());

        ListView rows = list(activity).getRefreshableView();
        // Position 1 of the inner ListView opens the web view with a URL ending in 101-1.html.
        rows.performItemClick(null, 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("files/article/101-1.html"));
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows the retry text, and the view two levels above
        // that text is visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        ArticleListActivity activity = open("217");
        TextView retry = (TextView) activity.findViewById(R.id.iv_no_data);
        assertEquals("无网络，点击重试", retry.getText().toString());
        assertEquals(View.VISIBLE, ((View) retry.getParent().getParent()).getVisibility());

        // A connected Wi-Fi network is restored before the retry tap, which then loads the 3 items
        // of list 217.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        retry.performClick();
        AppHost.waitFor(() -> activity.getCurrDatas() != null);
        assertEquals(3, activity.getCurrDatas().size());
    }
}
