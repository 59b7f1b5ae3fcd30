/*
 * Follows the real route to the bid history. Home is signed in as user 1, and clicking lvwallet
 * yields an intent whose screen extra is "1". That intent then starts BithistoryStar against the
 * backend data. The first of two rows must show points with a suffix, the game with its pana in
 * brackets, the digit and the bid id.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class BithistoryStarTest extends AppRun {

    @Test
    public void listsTheUsersBidsFromTheBackend() {
        Home home = startHome("1");
        Intent intent = clicked(home, home.lvwallet);
        assertEquals("1", intent.getStringExtra("screen"));
        BithistoryStar page = start(BithistoryStar.class, intent);
        assertEquals(2, page.rvbidhistory.getAdapter().getItemCount());
        View bid = page.rvbidhistory.getLayoutManager().findViewByPosition(0);
        assertEquals("100 Points", text(bid, R.id.tvamount));
        assertEquals("MILAN MORNING (Single Digit)", text(bid, R.id.tvnumber));
        assertEquals("Digit: 6", text(bid, R.id.tvdigit));
        assertEquals("Bid#-501", text(bid, R.id.tvclosedigit));
        assertEquals("Open", text(bid, R.id.tvsession));
        assertEquals("11-12-2026", text(bid, R.id.tvdate));
    }
}
