/*
 * Shows a list of bid history records in a RecyclerView, one bidresquesthistorylist row per bid.
 * The constructor stores the list, onCreateViewHolder inflates a row, and onBindViewHolder fills
 * it from the record at that position. Binding picks a label for the digits from the pana type,
 * sets the close-digit and bid id views, and shows or hides the session block depending on whether
 * the session is empty.
 */
package com.rendaza.milangames.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Model.BidHistoryModel;
import com.rendaza.milangames.R;

import java.util.ArrayList;

public class BitHistorystarAdapter extends RecyclerView.Adapter<BitHistorystarAdapter.MyViewHolder> {
    /**
     * Replaced with an empty list when the constructor gets null, so getItemCount can call size()
     * without a null check.
     */
    private ArrayList<BidHistoryModel> result;

    public BitHistorystarAdapter(Context context, ArrayList<BidHistoryModel> result) {
        this.context = context;
        this.result = result != null ? result : new ArrayList<>();  // Ensure result is not null
    }

    private Context context;

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row reuses these
     * references instead of searching the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvdate1,tvclosedigit,tvnumber,tvamount,tvtxid1,tvtxid,tvdate,tvsession,tvdigit;
        RelativeLayout rl,rl1;

        public MyViewHolder(View view) {
            super(view);


            tvdate1=view.findViewById(R.id.tvdate1);
            tvclosedigit=view.findViewById(R.id.tvclosedigit);
            rl=view.findViewById(R.id.rl);
            tvnumber=view.findViewById(R.id.tvnumber);
            tvamount=view.findViewById(R.id.tvamount);
            rl1=view.findViewById(R.id.rl1);
            tvtxid1=view.findViewById(R.id.tvtxid1);
            tvtxid=view.findViewById(R.id.tvtxid);
            tvdate=view.findViewById(R.id.tvdate);
            tvsession=view.findViewById(R.id.tvsession);
            tvdigit=view.findViewById(R.id.tvdigit);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bidresquesthistorylist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Null checks for result and position
        if (result == null || result.size() <= position || result.get(position) == null) {
            Log.e("BitHistoryAdapter", "Invalid data at position " + position);
            return;
        }

        // Now safe to access data
        BidHistoryModel item = result.get(position);

        holder.tvamount.setText(item.getPoints() + " Points");
        holder.tvnumber.setText(item.getGame_name() + " (" + item.getPana() + ")");

        // Chooses the label for getDigits() from the pana type. Single Digit, Jodi Digit and Half
        // Sangam share "Digit:", Full Sangam gets "Open Paana:", and any other pana name falls to
        // "Paana:". For example, a Jodi Digit bid with digits 45 reads "Digit: 45".
        switch (item.getPana()) {
            case "Single Digit":
            case "Jodi Digit":
            case "Half Sangam":
                holder.tvdigit.setText("Digit: " + item.getDigits());
                break;
            case "Full Sangam":
                holder.tvdigit.setText("Open Paana: " + item.getDigits());
                break;
            default:
                holder.tvdigit.setText("Paana: " + item.getDigits());
                break;
        }

        // An empty close digit puts the bid id in tvclosedigit and hides tvtxid. Otherwise the id
        // moves to tvtxid only for Full Sangam, and tvclosedigit shows the close value instead.
        if (item.getClosedigits().equals("")) {
            holder.tvclosedigit.setText("Bid#-" + item.getBid_tx_id());
            holder.tvclosedigit.setVisibility(View.VISIBLE);
            holder.tvtxid.setVisibility(View.GONE);
        } else {
            holder.tvclosedigit.setVisibility(View.VISIBLE);
            if (item.getPana().equals("Full Sangam")) {
                holder.tvtxid.setText("Bid#-" + item.getBid_tx_id());
                holder.tvtxid.setVisibility(View.VISIBLE);
                holder.tvclosedigit.setText("Close Paana: " + item.getClosedigits());
            } else {
                holder.tvclosedigit.setText("Paana: " + item.getClosedigits());
                holder.tvtxid.setVisibility(View.GONE);
            }
        }

        // Logs the session at error level on every bind.
        Log.e("Session print", "" + item.getSession());
        // An empty session hides the rl1 block and shows the bid date in both tvdate1 and tvdate.
        // A non-empty session also fills tvsession and makes rl1 visible.
        if (item.getSession().equals("")) {
            holder.tvdate1.setVisibility(View.VISIBLE);
            holder.tvdate1.setText(item.getBid_date());
            holder.rl1.setVisibility(View.GONE);
            holder.tvdate.setText(item.getBid_date());
        } else {
            holder.tvsession.setText(item.getSession());
            holder.tvdate.setText(item.getBid_date());
            holder.rl1.setVisibility(View.VISIBLE);
            holder.tvdate1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts from the list itself, so a null check is not needed here.
        return result.size();
    }
}
