/*
 * Static helpers that start image loads through Glide into ImageView targets. Each one is a
 * variant of a single chain: with(ctx).load(url), then options, then into(view). Every Glide-based
 * method runs only when Util.isOnMainThread() is true and otherwise returns without doing
 * anything, and every exception raised while building or starting the request is caught and
 * printed. The variants differ in disk cache strategy (ALL, SOURCE or Glide's default),
 * placeholder and error drawable, cropping, animation and bitmap transformation. The class holds
 * no state, so calls can come in any order, and setImage does not use Glide at all.
 */
package com.lanrania.market.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.view.CircleCropTransformation;
import com.lanrania.market.view.RoundedCornersTransformation2;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 封装图片加载
 */
public class ImageLoader {

    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 占位符: 参考设计
     */
    public static void loadImage(Context ctx, ImageView imageView, String url) {
        // Off the main thread nothing happens: no placeholder is shown, no request is queued and
        // nothing is reported, so a background caller gets a silent no-op.
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // DiskCacheStrategy.ALL keeps both the source data and the transformed result.
                // Because ic_loading is both the placeholder and the error image, a failed load
                // looks the same as one still in progress.
                Glide.with(ctx).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .centerCrop()
                        .animate(R.anim.fade_in)
                        .into(imageView);
            } catch (Exception e) {
                // The failure is only printed; the caller gets no signal that the load never
                // started.
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 自定义 占位符图
     */
    public static void loadImageWithPlaceholder(Context ctx, ImageView imageView, int errorStr, String url) {
        // errorStr is a drawable resource id despite its name; it is passed to both placeholder and
        // error, as ic_loading is in loadImage.
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // Apart from the caller's drawable id, the options match loadImage, including
                // centerCrop and the fade_in animation.
                Glide.with(ctx).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘
                        .placeholder(errorStr)
                        .error(errorStr)
                        .centerCrop()
                        .animate(R.anim.fade_in)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 图片附带特殊处理
     * 占位符: 参考设计
     */
    public static void loadImageWithTransformation(Context ctx, ImageView imageView, String url, Transformation<Bitmap> transformation) {
        // Placeholder and error stay the same ic_loading drawable as in loadImage, so only the
        // transformation distinguishes this call.
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // Only this chain adds the caller's transformation, and it skips the argument-less
                // centerCrop() call that loadImage makes.
                Glide.with(ctx).load(url).bitmapTransform(transformation).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .animate(R.anim.fade_in)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * holder上设置一个"加载图"
     *
     * @param imageView
     * @param drawableId 自定义的加载图的id
     */
    public static void setImage(ImageView imageView, int drawableId) {
        // Sets the resource directly on the view, with no Glide request, no main-thread check and
        // no exception handling.
        imageView.setImageResource(drawableId);
    }

    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 【占位符: 自定义】【缓存到磁盘】
     */
    public static void loadImageWithPlaceholderAndCache(Context ctx, ImageView imageView, int defaultImgId, String url) {
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // The options are the same as in loadImageWithPlaceholder: caller's id for
                // placeholder and error, ALL caching, centerCrop and fade_in.
                Glide.with(ctx).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘
                        .placeholder(defaultImgId)
                        .error(defaultImgId)
                        .centerCrop()
                        .animate(R.anim.fade_in)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 占位符: 无 加载失败也不使用占位图
     */
    public static void loadImageCachedNoPlaceholder(Context ctx, ImageView imageView, String url) {
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // Unlike loadImage, no placeholder or error resource is given; caching, crop and
                // animation are the same.
                Glide.with(ctx).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘
                        .centerCrop()
                        .animate(R.anim.fade_in)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用 Glide 获取 Bitmap 对象 并设置到 ImageView 上
     */
    public static void loadBitmapWithCallback(final Context ctx, final ImageView imageView, String imgUrl) {
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                DrawableTypeRequest<String> stringRequestBuilder = Glide.with(ctx).load(imgUrl);
                // SOURCE caches only the original downloaded data, not a resized or transformed
                // result.
                stringRequestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                // asBitmap delivers a decoded Bitmap to the custom ViewTarget, and dontAnimate
                // leaves every visual transition to the callbacks below.
                stringRequestBuilder.asBitmap().dontAnimate()
                        .into(new ViewTarget<ImageView, Bitmap>(imageView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                // A null or recycled bitmap cannot be drawn, so it falls back to
                                // ic_loading with CENTER_INSIDE, the same look as the loading and
                                // failure states.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    Animation animation1 = AnimationUtils.loadAnimation(ctx, R.anim.fade_in_image);
                                    imageView.setImageBitmap(bitmap);
                                    imageView.startAnimation(animation1);
                                    // The scale type is reset on every success because
                                    // onLoadStarted has already switched the view to CENTER_INSIDE
                                    // for the placeholder.
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                } else {
                                    //图片无效时显示占位图
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    imageView.setImageResource(R.drawable.ic_loading);
                                }
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                //开始加载需要设置的占位图
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                // Overriding onLoadStarted ignores the placeholder argument Glide
                                // passes in; this fixed drawable and scale type are used instead.
                                imageView.setImageResource(R.drawable.ic_loading);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                //加载失败需要设置的占位图
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                // The exception is discarded, so the view shows exactly the
                                // loading state after a failure.
                                imageView.setImageResource(R.drawable.ic_loading);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 模糊化图片 效果
     * 占位符: 无
     */
    public static void loadImageBlurred(Context ctx, ImageView imageView, String url, int radius, int sampling) {
        // radius and sampling reach BlurTransformation unvalidated, and no placeholder resource is given.
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // The BlurTransformation is applied before display, and with ALL the blurred
                // result is also written to the disk cache. No centerCrop or fade animation is
                // requested here, unlike loadImage.
                Glide.with(ctx).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘
                        .bitmapTransform(new BlurTransformation(ctx, radius, sampling))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 使用自定义的 CircularImageView 加载圆形图片 以较原图几乎没有变化
     * 占位符: 默认头像
     */
    public static void loadCircularAvatar(final Context ctx, CircularImageView imageView, String url) {
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // No Glide transformation is applied, so any rounding is left to the
                // CircularImageView. SOURCE caches only the original data, and
                // ic_user_icon_default covers both loading and failure.
                Glide.with(ctx).load(url).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_user_icon_default)
                        .error(R.drawable.ic_user_icon_default)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 图片变形 使用 CircleCropTransformation
     * 占位符: 默认头像
     */
    public static void loadTransformedImage(final Context ctx, ImageView imageView, String url) {
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // CircleCropTransformation is applied to the decoded image, and dontAnimate skips
                // any transition. No disk cache strategy is set, so Glide's default applies.
                Glide.with(ctx).load(url).placeholder(R.drawable.ic_user_icon_default)
                        .error(R.drawable.ic_user_icon_default)
                        .dontAnimate()
                        .transform(new CircleCropTransformation(ctx))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片变形 使用 RoundedCornersTransformation2 --> 圆角图片
     * 占位符: 参考设计
     */
    public static void loadTransformedImageWithRadius(final Context ctx, ImageView imageView, int radius, String url) {
        if (Util.isOnMainThread()) {//判断现在是不是在主线程
            try {
                // Same shape as loadTransformedImage, but it uses RoundedCornersTransformation2
                // built from the caller's radius and shows ic_loading for placeholder and error.
                Glide.with(ctx).load(url).placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation2(ctx, radius))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
