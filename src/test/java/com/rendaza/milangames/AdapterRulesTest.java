/*
 * Checks the row rules of the two list adapters by creating and binding rows directly, with no
 * RecyclerView. For HomeMainAdapter it covers the masked result line, the Hindi title and time
 * labels, and market-status visibility. For BitHistorystarAdapter it covers the labels chosen by
 * pana type and where the bid id is placed. bind inflates a row into a throwaway FrameLayout
 * parent and returns the bound row. game builds HomeModels that differ only in their two results.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Adapter.BitHistorystarAdapter;
import com.rendaza.milangames.Adapter.HomeMainAdapter;
import com.rendaza.milangames.Model.BidHistoryModel;
import com.rendaza.milangames.Model.HomeModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AdapterRulesTest extends AppRun {

    /** The row the adapter makes and binds for the given position. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View bind(RecyclerView.Adapter adapter, Context context, int position) {
        // The FrameLayout only gives the inflated row layout params; it is never attached or
        // shown.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    static HomeModel game(String open, String close) {
        // The sixth argument, msg, is empty and msg_status is "1"; only the open and close results
        // vary.
        return new HomeModel("7", "GOLD", "गोल्ड", "09:00 AM", "10:00 AM", "", "1", open, close, "https://charts.example/gold");
    }

    @Test
    public void gameResultFillsTheMissingHalfWithX() {
        ArrayList<HomeModel> games = new ArrayList<>(Arrays.asList(
                game("", ""), game("123-6", ""), game("", "7-890"), game("123-6", "7-890")));
        HomeMainAdapter adapter = new HomeMainAdapter(context, games, "1", null);
        // Each missing half is masked to full width: open "123-6" with no close gives 123-6X-XXX,
        // and close "7-890" alone gives XXX-X7-890.
        String[] results = {"XXX-XX-XXX", "123-6X-XXX", "XXX-X7-890", "123-67-890"};
        for (int i = 0; i < results.length; i++) {
            assertEquals(results[i], text(bind(adapter, context, i), R.id.tvstar));
        }
    }

    @Test
    public void otherLanguagesShowLabelledTimesAndTheHindiName() {
        Configuration hindi = new Configuration(context.getResources().getConfiguration());
        // A Hindi configuration pushes the adapter into its non-English branch: the title comes
        // from game_name_hindi and the times carry string-resource labels.
        hindi.setLocale(new Locale("hi"));
        Context hindiContext = context.createConfigurationContext(hindi);
        ArrayList<HomeModel> games = new ArrayList<>(Arrays.asList(game("", "")));
        View row = bind(new HomeMainAdapter(hindiContext, games, "1", null), hindiContext, 0);
        assertEquals("गोल्ड", text(row, R.id.txttitle));
        assertEquals(context.getString(R.string.orpntime) + " 09:00 AM", text(row, R.id.opentime));
        assertEquals(context.getString(R.string.colosetime) + " 10:00 AM", text(row, R.id.closetime));
        // A third constructor argument of "1" shows the market status, while "0" makes it
        // INVISIBLE rather than GONE, so the row keeps its space.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtmktstts).getVisibility());
        row = bind(new HomeMainAdapter(hindiContext, games, "0", null), hindiContext, 0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.txtmktstts).getVisibility());
    }

    @Test
    public void bidRowsLabelByPanaAndPlaceTheBidId() {
        // One row each of Jodi Digit with no session, Full Sangam with open and close paana, and
        // Single Pana.
        ArrayList<BidHistoryModel> bids = new ArrayList<>(Arrays.asList(
                new BidHistoryModel("20", "GOLD", "Jodi Digit", "45", "", "601", "", "01-12-2026"),
                new BidHistoryModel("30", "GOLD", "Full Sangam", "123", "456", "602", "Close", "02-12-2026"),
                new BidHistoryModel("40", "GOLD", "Single Pana", "128", "7", "603", "Open", "03-12-2026")));
        BitHistorystarAdapter adapter = new BitHistorystarAdapter(context, bids);

        View jodi = bind(adapter, context, 0);
        assertEquals("Digit: 45", text(jodi, R.id.tvdigit));
        // For a Jodi the bid id fills the close-digit slot and the whole rl1 block is GONE.
        assertEquals("Bid#-601", text(jodi, R.id.tvclosedigit));
        assertEquals(View.GONE, jodi.findViewById(R.id.rl1).getVisibility());
        assertEquals("01-12-2026", text(jodi, R.id.tvdate1));

        View sangam = bind(adapter, context, 1);
        assertEquals("Open Paana: 123", text(sangam, R.id.tvdigit));
        assertEquals("Close Paana: 456", text(sangam, R.id.tvclosedigit));
        // A Full Sangam needs both paana lines, so the bid id moves to tvtxid, which is then made
        // visible.
        assertEquals("Bid#-602", text(sangam, R.id.tvtxid));
        assertEquals(View.VISIBLE, sangam.findViewById(R.id.tvtxid).getVisibility());
        assertEquals(View.VISIBLE, sangam.findViewById(R.id.rl1).getVisibility());
        assertEquals("Close", text(sangam, R.id.tvsession));

        View pana = bind(adapter, context, 2);
        assertEquals("Paana: 128", text(pana, R.id.tvdigit));
        // A Single Pana labels closedigits as Paana too, here "7", and keeps tvtxid hidden.
        assertEquals("Paana: 7", text(pana, R.id.tvclosedigit));
        assertEquals(View.GONE, pana.findViewById(R.id.tvtxid).getVisibility());

        // Binding a Sangam and then a Jodi into the same holder checks that rebinding hides tvtxid
        // again instead of leaving it visible from the earlier row.
        BitHistorystarAdapter.MyViewHolder recycled = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(recycled, 1);
        adapter.onBindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.tvtxid).getVisibility());
    }
}
