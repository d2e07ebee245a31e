/*
 * Supplies ConvenientBanner pages: createView makes the ImageView this holder keeps, and UpdateUI
 * loads the page's URL into it through Universal Image Loader.
 */
package com.dranoto.cwxlm.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One banner page: the image at a URL, filling the page.
 */
public class BannerHolder implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        // Uses the view from createView, so createView must have run for this holder first.
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
