/*
 * Binds each AppInfo to a card that shows its name and rounded icon and opens the app's rate link
 * when tapped. An icon comes from a file in the image directory or from ICON_URL plus the icon
 * name. When no local file exists, the bitmap is downloaded, shown and written to that file, so
 * the next bind takes the file branch. Every card is set to the width and height given to the
 * constructor.
 */
package com.FenteTec.OneDirection.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import lyrics.app.data.model.AppInfo;

/**
 * RecyclerView adapter that shows each AppInfo as a fixed size card and opens its rate link when
 * tapped.
 */
public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.MyViewHolder> {
    int itemWidth, itemHeight;
    /**
     * Decides where an existing local icon is loaded from: the file itself when true, the icon URL
     * when false.
     */
    Boolean fromLocal = false;
    private ArrayList<AppInfo> apps;
    private String rateUrl;
    private AppUtils utilities;

    public MoreAppRvAdapter(Context context, ArrayList<AppInfo> apps, Boolean fromLocal, int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.apps = apps;
        utilities = new AppUtils(context);
        this.fromLocal = fromLocal;
    }

    @Override
    public MoreAppRvAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singel_raw_more_app, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Leaves a 5 pixel gap on the left, top and right of each card, but none below it.
        view.setPadding(5, 5, 5, 0);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        AppInfo appInfo = apps.get(position);
        final Context context = holder.itemView.getContext();

        holder.tv_app_name.setText(appInfo.getAppName());
        // A selected TextView can run marquee scrolling, so a long app name can scroll if the
        // layout uses that ellipsize mode.
        holder.tv_app_name.setSelected(true);
        holder.tv_app_name.requestFocus();
        // The cached icon file is named after the AppInfo's icon name, inside utilities' image
        // directory.
        File iconFile = new File(utilities.getImageDir(), apps.get(position).getAppIcon());
        if (iconFile.exists()) {
            RequestBuilder<Drawable> requestBuilder;
            // Reached only when the icon file exists; with fromLocal false the URL is loaded
            // anyway.
            if (fromLocal) {
                requestBuilder = Glide.with(context).load(iconFile);
                requestBuilder.apply(new RequestOptions().transform(new RoundedCorners(20)));
            } else {
                requestBuilder = Glide.with(context).load(AppConstants.ICON_URL + apps.get(position).getAppIcon());
                requestBuilder.apply(new RequestOptions().transform(new RoundedCorners(20)));
            }
            requestBuilder.into(holder.iv_app_image);
        } else {
            RequestBuilder<Bitmap> requestBuilder;
            requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(AppConstants.ICON_URL + apps.get(position).getAppIcon());
            requestBuilder.apply(new RequestOptions().transform(new RoundedCorners(20)));
            // Shows the downloaded bitmap and caches it as a local file
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmapOriginal, Transition<? super Bitmap> transition) {
                    holder.iv_app_image.setImageBitmap(bitmapOriginal);

                    File iconFile = new File(utilities.getImageDir(), apps.get(position).getAppIcon());
                    try {
                        // Any older file is deleted before a new one is created, so the PNG is
                        // written to an empty file.
                        if (iconFile.exists()) {
                            iconFile.delete();
                        }
                        if (!iconFile.exists()) {
                            iconFile.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(iconFile);
                        // PNG is lossless, so the quality value 10 has no effect on the output.
                        bitmapOriginal.compress(Bitmap.CompressFormat.PNG, 10, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The rate link is the rate_us_link string with the app's package appended, opened with
        // ACTION_VIEW.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUrl = context.getString(R.string.rate_us_link) + apps.get(position).getAppPackage();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
            }
        });

        // Applied on each bind so every card takes the constructor's size regardless of the layout
        // file's values.
        holder.cardView.getLayoutParams().width = itemWidth;
        holder.cardView.getLayoutParams().height = itemHeight;
    }

    @Override
    public int getItemCount() {
        // A null apps list shows as empty instead of throwing.
        if (apps != null) {
            return apps.size();
        } else
            return 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.iv_app_image)
        ImageView iv_app_image;
        @BindView(R.id.tv_app_name)
        TextView tv_app_name;
        @BindView(R.id.cv_more_app)
        CardView cardView;

        MyViewHolder(View rootView) {
            super(rootView);
            // ButterKnife fills the three annotated fields from rootView here.
            ButterKnife.bind(this, rootView);
            this.itemView = rootView;
        }
    }
}
