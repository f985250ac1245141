/*
 * Shows a single list row that holds an image carousel, and opens a web view screen for the banner
 * the user taps. The adapter registers itself as the carousel's click listener, so each tap
 * reaches OnBannerClick with the index of the tapped slide.
 */
package com.syvavel.chinaunitedinsurance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.activities.webView_;
import com.syvavel.chinaunitedinsurance.loader.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class home_adapter extends BaseAdapter implements OnBannerListener {
    private Context context;
    private List<String> bannerUrls,bannerIds;

    public home_adapter(Context context, List<String> bannerUrls, List<String> bannersIds) {
        this.context = context;
        this.bannerUrls = bannerUrls;
        this.bannerIds = bannersIds;

    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //主页banner
       View view = LayoutInflater.from(context).inflate(R.layout.mian_listview_item, null);
        // A new row and carousel are built on every call, and the carousel is started again with
        // the current URL list.
        Banner banner = view.findViewById(R.id.mybanner);
        //设置轮播图图片链接
        banner.setImages(bannerUrls).setIndicatorGravity(2).setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this).setDelayTime(3000).start();
        return view;
    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent=new Intent(context, webView_.class);
        // The slide index selects the matching id, so bannerIds must be in the same order as
        // bannerUrls and at least as long. The id is passed to the web view screen under the
        // "bannerId" extra.
        intent.putExtra("bannerId", bannerIds.get(position));
        context.startActivity(intent);
    }

}
