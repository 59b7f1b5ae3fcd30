/*
 * Lists games on the home screen, one homelist row each, with title, open and close times, a
 * market status label and a result string. Rows use English text when the resource locale is "en"
 * and localized labels plus the Hindi name otherwise. When rvstatus is "0", clicks are ignored and
 * the status views are hidden. When msg_status is "1", tapping the row or the play image opens
 * Dashboard for that game. When the market is not running, those taps vibrate and shake the row
 * instead. The chart image opens WebViewActivity with the game's chart URL.
 */
package com.rendaza.milangames.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Dashboard;
import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.R;
import com.rendaza.milangames.Utility.LocaleManager;
import com.rendaza.milangames.WebViewActivity;

import java.util.ArrayList;
import java.util.Locale;

public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.MyViewHolder> {
    private final ArrayList<HomeModel> categorylist;
    /**
     * "0" turns the whole list passive: status views hidden and every click handler does nothing.
     */
    String rvstatus;
    /**
     * Used to read resources, start activities and get the vibrator service from the click
     * handlers.
     */
    private final Context context;
    ProgressDialog pDialog;

    /**
     * Set in onCreateViewHolder and read in onBindViewHolder. RecyclerView creates a holder before
     * it binds one, so this is filled before its first read.
     */
    Locale locale;
    public HomeMainAdapter(Context activity, ArrayList<HomeModel> categorylist, String rvstatus, ProgressDialog pDialog) {
        this.categorylist = categorylist;
        this.rvstatus = rvstatus;
        this.context = activity;
        this.pDialog = pDialog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homelist, parent, false);
        Resources res1 = context.getResources();
        // Read again for every new holder from the current Resources, so all rows bound afterwards
        // follow that locale.
        locale = LocaleManager.getLocale(res1);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only the English branch writes the status text and sets the play image visibility. The
        // other branch adds localized "open"/"close" labels before the times and shows the Hindi
        // game name.
        if(locale.getLanguage().equals("en")){
            holder.opentime.setText(categorylist.get(position).getOpen_time());
            holder.closetime.setText(categorylist.get(position).getClose_time());
            if(rvstatus.equals("0")){
                holder.txtmktstts.setVisibility(View.INVISIBLE);
                holder.btnplimg.setVisibility(View.INVISIBLE);
            }else{
                holder.btnplimg.setVisibility(View.VISIBLE);
                // In English, msg_status "1" shows the status as running. Any other value writes
                // the closed text, leaving the label's visibility as it was.
                if (categorylist.get(position).getMsg_status().equals("1")) {
                    holder.txtmktstts.setVisibility(View.VISIBLE);
                    holder.txtmktstts.setText(" MARKET RUNING ");
                } else {
                    holder.txtmktstts.setText(" MARKET CLOSE ");
                }
            }
            holder.txttitle.setText(categorylist.get(position).getGame_name());
        }else{
            holder.opentime.setText(holder.opentime.getResources().getText(R.string.orpntime)+" " + categorylist.get(position).getOpen_time());
            holder.closetime.setText(holder.opentime.getResources().getText(R.string.colosetime)+" " + categorylist.get(position).getClose_time());
            if(rvstatus.equals("0")){
                holder.txtmktstts.setVisibility(View.INVISIBLE);
            }else{
                holder.txtmktstts.setVisibility(View.VISIBLE);
            }
            holder.txttitle.setText(categorylist.get(position).getGame_name_hindi());
        }

        // Applies in both languages. msg_status "1" enables the play image and colours the status
        // with marketstetus. Other values disable it and use marketstetuse.
        if (categorylist.get(position).getMsg_status().equals("1")) {
            holder.btnplimg.setEnabled(true);
            holder.txtmktstts.setTextColor(holder.btnplimg.getResources().getColor(R.color.marketstetus));
        } else {
            holder.btnplimg.setEnabled(false);
            holder.txtmktstts.setTextColor(holder.btnplimg.getResources().getColor(R.color.marketstetuse));
        }
        // Builds the result line from the open and close results, filling missing parts with X.
        // With open "123-4" and no close, this gives "123-4X-XXX". With only close "5-678", it
        // gives "XXX-X5-678". With both, they are joined with no separator: "123-45-678".
        if (categorylist.get(position).getOpen_result().equals("") && categorylist.get(position).getClose_result().equals("")){
            holder.tvstar.setText("XXX-XX-XXX");
        }else if (!categorylist.get(position).getOpen_result().equals("") && !categorylist.get(position).getClose_result().equals("")){
            holder.tvstar.setText(categorylist.get(position).getOpen_result()+""+categorylist.get(position).getClose_result());
        }else if (!categorylist.get(position).getOpen_result().equals("")){
            holder.tvstar.setText(categorylist.get(position).getOpen_result()+"X-XXX");
        }else{
            holder.tvstar.setText("XXX-X"+categorylist.get(position).getClose_result());
        }


        // The handler uses the position captured at bind time to look up the game. The row and the
        // play image run the same logic.
        holder.linerback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvstatus.equals("0")){

                }else{
                    if (categorylist.get(position).getMsg_status().equals("1")) {
                        Intent i = new Intent(context, Dashboard.class);
                        i.putExtra("id", categorylist.get(position).getGame_id());
                        i.putExtra("title", categorylist.get(position).getGame_name());
                        context.startActivity(i);
                    } else {
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // VibrationEffect exists from API 26. Older devices use the long-duration
                        // vibrate call, with the same 500 ms in both.
                        if (Build.VERSION.SDK_INT >= 26) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(500);
                        }
                        // The shake plays on the whole row, even when the play image was tapped.
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                        holder.linerback.startAnimation(shake);
                    }
                }
            }
        });

        holder.btnplimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvstatus.equals("0")){

                }else{
                    if (categorylist.get(position).getMsg_status().equals("1")) {

                        Intent i = new Intent(context, Dashboard.class);
                        i.putExtra("id", categorylist.get(position).getGame_id());
                        i.putExtra("title", categorylist.get(position).getGame_name());
                        context.startActivity(i);
                    } else {
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= 26) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(500);
                        }
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                        holder.linerback.startAnimation(shake);
                    }
                }
            }
        });

        // Unlike the play actions, the chart opens regardless of msg_status; only rvstatus "0"
        // blocks it. The URL travels under the extra key "id".
        holder.imgchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvstatus.equals("0")){

                }else{
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("id",categorylist.get(position).getWeb_chart_url());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categorylist.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding reuses these references.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView opentime, closetime, txttitle, txtmktstts, tvstar3, tvstar4, tvstar6, tvstar7, tvstar8,tvstar,tvstar1,tvstar2,tvstar5,tvstar9;
        ImageView btnplimg, imgchart;
        LinearLayout linerback;

        public MyViewHolder(View view) {
            super(view);
            opentime = itemView.findViewById(R.id.opentime);
            closetime = itemView.findViewById(R.id.closetime);
            btnplimg = itemView.findViewById(R.id.btnplimg);
            txttitle = itemView.findViewById(R.id.txttitle);
            txtmktstts = itemView.findViewById(R.id.txtmktstts);
            linerback = itemView.findViewById(R.id.linerback);
            imgchart = itemView.findViewById(R.id.imgchart);
            tvstar3 = itemView.findViewById(R.id.tvstar3);
            tvstar4 = itemView.findViewById(R.id.tvstar4);
            tvstar6 = itemView.findViewById(R.id.tvstar6);
            tvstar7 = itemView.findViewById(R.id.tvstar7);
            tvstar8 = itemView.findViewById(R.id.tvstar8);
            tvstar=itemView.findViewById(R.id.tvstar);
            tvstar1=itemView.findViewById(R.id.tvstar1);
            tvstar2=itemView.findViewById(R.id.tvstar2);
            tvstar9=itemView.findViewById(R.id.tvstar9);
            tvstar5=itemView.findViewById(R.id.tvstar5);
        }
    }
}
