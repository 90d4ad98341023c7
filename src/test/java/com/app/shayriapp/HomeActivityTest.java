/*
 * Robolectric tests of HomeActivity. They cover the browse path from category to sub-category to
 * post screen against the server stub, a server that can't be reached, and the offline path.
 */
package com.app.shayriapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.K;
import utils.Urls;
import utils.Utility;

public class HomeActivityTest extends ServerTestBase {

    /**
     * Builds the row view through the list's adapter and fires performItemClick, so the activity's
     * own OnItemClickListener runs with that position.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void browsesFromCategoriesToThePostsOfASubCategory() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView categories = home.findViewById(R.id.lvItems);
        // The adapter is set only after the reply is parsed, so its presence marks the data as
        // loaded.
        waitFor(() -> categories.getAdapter() != null);
        assertEquals(2, categories.getCount());
        assertEquals("Love", categories.getItemAtPosition(0));
        assertEquals("Life", categories.getItemAtPosition(1));

        // Position 1 is "Life"; its sub-categories are what the next screen lists.
        click(categories, 1);
        Intent subIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), subIntent.getComponent().getClassName());
        // The intent carries nothing for the list; the sub-categories reach the screen through the
        // static field set before the start.
        SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, subIntent).setup().get();
        ListView subCategories = sub.findViewById(R.id.lvItems);
        assertEquals("Motivation", subCategories.getItemAtPosition(0));
        assertEquals("Friendship", subCategories.getItemAtPosition(1));

        click(subCategories, 1);
        Intent postIntent = shadowOf(sub).getNextStartedActivity();
        assertEquals(PostViewActivity.class.getName(), postIntent.getComponent().getClassName());
        assertEquals("Friendship", postIntent.getStringExtra(K.Name));
        assertEquals("22", K.getSubCategoryId());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTimeout() throws Exception {
        String data = Urls.Data;
        // Binding port 0 picks a free port, and closing the socket at the end of the block leaves
        // nothing listening there, so the request fails and the callback gets "NO".
        try (ServerSocket closed = new ServerSocket(0)) {
            Urls.Data = "http://127.0.0.1:" + closed.getLocalPort() + "/webservices.asmx/Data";
        }
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            waitFor(() -> Utility.TIMEOUT.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored because Urls.Data is static and other tests use it.
            Urls.Data = data;
        }
    }

    @Test
    public void offlineShowsNoInternetAndSendsNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes isOnline false.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(Utility.INOTA, ShadowToast.getTextOfLatestToast());
        // No dialog at all shows the request path was never entered.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
