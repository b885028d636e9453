/*
 * Shows a list of picture sources in a full-screen black Dialog that holds a ViewPager, starting
 * at the given page. Each page the adapter creates is a fresh ImageView wrapped by a
 * PhotoViewAttacher and filled asynchronously by Glide. Once the image arrives, the attacher
 * refits it. Its single-tap callback dismisses whichever dialog the shared field holds.
 */
package com.rallevel.wulib.widget.piczoom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rallevel.wulib.widget.piczoom.photoview.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * A full-screen dialog paging through pictures (file paths or URLs, loaded with Glide), each
 * zoomable; a single tap closes it.
 */
public class ShowPicturesZoomDialog {
    private final Context context;
    /**
     * Reassigned by every showDialog call. The page tap handlers dismiss whatever dialog this
     * field holds at the moment of the tap.
     */
    private Dialog dialog;

    public ShowPicturesZoomDialog(Context context) {
        this.context = context;
    }

    public void showDialog(ArrayList<String> urls, int position) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        ViewPager pager = new ViewPager(context);
        // A generated id gives the ViewPager the view id it needs to save and restore its page
        // state.
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PicturesAdapter(urls));
        // Passing false jumps straight to the start page without a scroll animation.
        pager.setCurrentItem(position, false);

        dialog.setContentView(pager);
        dialog.show();
    }

    private class PicturesAdapter extends PagerAdapter {
        private final ArrayList<String> urls;

        PicturesAdapter(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The attacher switches the view to matrix scaling and takes over its touch events. At
            // this point the view has no drawable, so nothing is fitted yet.
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setOnclickListener(() -> dialog.dismiss());
            Glide.with(context)
                    .load(urls.get(position))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource,
                                Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                            // update refits to the new drawable's intrinsic size and resets the
                            // zoom. Without it, the image would keep an unfitted matrix until the
                            // view's size next changed.
                            attacher.update();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // Shows whatever placeholder Glide hands back when it clears this
                            // request.
                            imageView.setImageDrawable(placeholder);
                        }
                    });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }
    }
}
