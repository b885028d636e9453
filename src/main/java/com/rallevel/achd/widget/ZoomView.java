/*
 * Shows one image with pinch zoom. setUrl attaches a PhotoViewAttacher capped at 10x and loads a
 * local file by decoding it directly or a remote URL through Glide. It calls update after each
 * image is set, and an empty or null URL shows an error background instead.
 */
package com.rallevel.achd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rallevel.achd.R;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.widget.piczoom.photoview.PhotoViewAttacher;

public class ZoomView extends RelativeLayout {
    private Context mContext;

    private ImageView imageView;

    public ZoomView(Context context) {
        super(context);
        // The zoom_view layout must contain an ImageView with the id zoomView, or imageView is
        // null.
        LayoutInflater.from(context).inflate(R.layout.zoom_view, this);
        mContext = context;
        imageView = findViewById(R.id.zoomView);
    }

    public void setUrl(String url) {
        // A new attacher is created on every call to setUrl.
        PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setOnclickListener(new PhotoViewAttacher.OnClickListener() {
            @Override
            public void onClickListener() {

            }
        });
        attacher.setMaxScale(10.0f);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("file")) {
                // Decoding is deferred with post, so it runs later on the UI thread rather than
                // inside setUrl.
                imageView.post(() -> {
                    String uri = url.replace("file://", "");
                    Bitmap bitmap = BitmapFactory.decodeFile(uri);
                    Logger.d("----bitmap:" + bitmap);
                    imageView.setImageBitmap(bitmap);
                    attacher.update();
                });
            } else {
                // The RESOURCE strategy caches the decoded image on disk rather than the original
                // download.
                Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Drawable resource,
                            Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                            attacher.update();
                        }
                    });
            }
        } else {
            imageView.setBackgroundResource(R.drawable.image_error_300_200);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
