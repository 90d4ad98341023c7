/*
 * Exercises PostViewActivity, a pager showing one post per page for the sub-category id stored in
 * preferences before the activity starts. Pages are compared with what WebServiceStub answers for
 * the same request, so view counts are read live from the stub rather than fixed. The options menu
 * is checked before and after signIn. The interstitial dialogs rely on the ads stub, whose loads
 * finish 1.5 s later on the main looper.
 */
package com.app.shayriapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import storage.SharedPreferenceUtil;
import utils.K;

public class PostViewActivityTest extends ServerTestBase {

    /**
     * The sub-category id has to be stored before the activity is built, while the action bar
     * title comes from the K.Name extra.
     */
    private static PostViewActivity open(String subcategoryid) {
        SharedPreferenceUtil.putValue(K.subcategoryid, subcategoryid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostViewActivity.class).putExtra(K.Name, "Romantic");
        return Robolectric.buildActivity(PostViewActivity.class, intent).setup().get();
    }

    private static ViewPager pagerOf(PostViewActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.mViewPagerPostView);
        // Waits until there is an adapter and a child view for every page, so that getChildAt by
        // position in onPage is valid; an adapter with no pages passes at once with no children.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount());
        return pager;
    }

    /** Pages are added in order, the first page first. */
    private static TextView onPage(ViewPager pager, int position, int id) {
        return pager.getChildAt(position).findViewById(id);
    }

    /**
     * Asks the stub directly for sub-category 11 and returns the views of the post at that index,
     * the value the page should show or should have raised.
     */
    private static int serverViews(int index) throws Exception {
        JSONObject request = new JSONObject().put(K.subcategoryid, "11");
        return stub.answer("PostView", request).getJSONArray(K.postlist).getJSONObject(index).getInt(K.views);
    }

    @Test
    public void readsPostsPageByPageCountsViewsAndShares() throws Exception {
        PostViewActivity activity = open("11");
        assertEquals("Romantic", activity.getSupportActionBar().getTitle());
        ViewPager pager = pagerOf(activity);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Your smile is my morning light", onPage(pager, 0, R.id.txtPostDes).getText().toString());
        assertEquals("Views: " + serverViews(0), onPage(pager, 0, R.id.txtPostView).getText().toString());

        // The second post's count is read before moving forward, so the wait below can see it rise
        // by exactly one on the stub.
        int views = serverViews(1);
        activity.findViewById(R.id.ibForward).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> {
            // serverViews throws checked exceptions, which a BooleanSupplier cannot, so they are
            // rethrown as AssertionError and fail the test.
            try {
                return serverViews(1) == views + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Sharing from the second page sends an ACTION_SEND whose text starts with that post's
        // text and includes the package name.
        onPage(pager, 1, R.id.txtShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Every road I walk leads to you"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.app.shayriapp"));

        activity.findViewById(R.id.ibPrevious).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theMenuFollowsSignInAndItsItemsLeadToTheirScreens() throws Exception {
        PostViewActivity activity = open("11");
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Signed out, the menu has three items and no profile item.
        assertEquals(3, menu.size());
        assertNull(menu.findItem(R.id.action_profile));

        // signIn only writes preferences, so the menu is inflated again into a fresh RoboMenu to
        // pick up the new login state, giving six items.
        signIn("101", "9876500001");
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(6, menu.size());
        int[] items = {R.id.action_newpost, R.id.action_withdraw, R.id.action_earning, R.id.action_profile};
        Class<?>[] screens = {NewPostActivity.class, WithdrawRequestActivity.class, EarningActivity.class, ProfileActivity.class};
        // Each entry in items starts the screen at the same index in screens, so the two arrays
        // must keep the same length and order.
        for (int i = 0; i < items.length; i++) {
            activity.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        // Home both starts HomeActivity and finishes this activity.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_home));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptySubCategoryShowsNoPage() throws Exception {
        // Sub-category 12 is expected to have no posts on the stub, so the pager holds no pages.
        assertEquals(0, pagerOf(open("12")).getChildCount());
    }

    @Test
    public void eachAdDialogGoesAwayOnceItsAdHasLoadedAndShowsIt() throws Exception {
        PostViewActivity activity = open("11");
        ViewPager pager = pagerOf(activity);
        // The interstitial sits in the private static field mAdMobInterstitialAd; get(null) reads
        // it because the field is static.
        Field ad = PostViewActivity.class.getDeclaredField("mAdMobInterstitialAd");
        ad.setAccessible(true);
        // Each of pages 5 and 0 raises the dialog held by newFragment. After 3 s of looper time
        // the ad has loaded, since the stub needs 1.5 s, and that dialog is gone.
        for (int page : new int[] {5, 0}) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = PostViewActivity.newFragment.getDialog();
            assertTrue(dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(dialog.isShowing());
        }
        // the second dialog's ad was shown, not left loaded
        assertFalse(((InterstitialAd) ad.get(null)).isLoaded());
    }
}
