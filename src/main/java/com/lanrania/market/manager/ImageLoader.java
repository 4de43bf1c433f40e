package com.lanrania.market.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.g.h;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.f;
import com.bumptech.glide.request.b.g;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.view.CircleCropTransformation;
import com.lanrania.market.view.RoundedCornersTransformation2;

import jp.wasabeef.glide.transformations.a_2;

/**
 * 封装图片加载
 */
public class ImageLoader {

    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 占位符: 参考设计
     */
    public static void loadImage(Context ctx, ImageView imageView, String url) {
        // When this check fails the call does nothing: no placeholder, no error, and the view is
        // left untouched. Every loader here follows this rule.
        if (h.b()) {//判断现在是不是在主线程
            // Failures while building or starting the request are only printed; callers get no
            // signal.
            try {
                // DiskCacheStrategy.ALL keeps both the fetched data and the resized result on
                // disk.
                g_2.b(ctx).a(url).a(DiskCacheStrategy.ALL)//缓存到磁盘
                        .b(R.drawable.ic_loading)
                        .c(R.drawable.ic_loading)
                        .b()
                        .a(R.anim.fade_in)
                        .a(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 自定义 占位符图
     */
    public static void loadImageWithPlaceholder(Context ctx, ImageView imageView, int errorStr, String url) {
        // errorStr is a drawable resource id despite its name; it is passed to both b and c, as
        // ic_loading is in loadImage.
        if (h.b()) {//判断现在是不是在主线程
            try {
                g_2.b(ctx).a(url).a(DiskCacheStrategy.ALL)//缓存到磁盘
                        .b(errorStr)
                        .c(errorStr)
                        .b()
                        .a(R.anim.fade_in)
                        .a(imageView);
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
    public static void loadImageWithTransformation(Context ctx, ImageView imageView, String url, f transformation) {
        if (h.b()) {//判断现在是不是在主线程
            try {
                // Only this chain adds the caller's transformation, and it skips the argument-less
                // b() call that loadImage makes.
                g_2.b(ctx).a(url).a(new f[]{transformation}).a(DiskCacheStrategy.ALL)//缓存到磁盘
                        .b(R.drawable.ic_loading)
                        .c(R.drawable.ic_loading)
                        .a(R.anim.fade_in)
                        .a(imageView);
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
        // There is no thread check or try here: a null view throws straight to the caller.
        imageView.setImageResource(drawableId);
    }

    /**
     * 加载不经过处理的图片 泛指不加特殊处理 使用默认处理方式
     * 【占位符: 自定义】【缓存到磁盘】
     */
    public static void loadImageWithPlaceholderAndCache(Context ctx, ImageView imageView, int defaultImgId, String url) {
        if (h.b()) {//判断现在是不是在主线程
            try {
                g_2.b(ctx).a(url).a(DiskCacheStrategy.ALL)//缓存到磁盘
                        .b(defaultImgId)
                        .c(defaultImgId)
                        .b()
                        .a(R.anim.fade_in)
                        .a(imageView);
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
        // Unlike loadImageWithPlaceholderAndCache, no resource id is passed for the loading or
        // failure states.
        if (h.b()) {//判断现在是不是在主线程
            try {
                g_2.b(ctx).a(url).a(DiskCacheStrategy.ALL)//缓存到磁盘
                        .b()
                        .a(R.anim.fade_in)
                        .a(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用 Glide 获取 Bitmap 对象 并设置到 ImageView 上
     */
    public static void loadBitmapWithCallback(final Context ctx, final ImageView imageView, String imgUrl) {
        if (h.b()) {//判断现在是不是在主线程
            try {
                d_2<String> stringRequestBuilder = g_2.b(ctx).a(imgUrl);
                // SOURCE caches only the original download, not the decoded bitmap.
                stringRequestBuilder.a(DiskCacheStrategy.SOURCE);
                stringRequestBuilder.j().c()
                        .a(new g<Bitmap>() {
                            // Each callback sets both the scale type and the image: placeholders
                            // are centered inside, while a loaded bitmap is fit to the view.
                            @Override
                            public void a(Bitmap bitmap, com.bumptech.glide.request.a.c<? super Bitmap> animation) {
                                // A recycled bitmap cannot be drawn, so it falls back to
                                // ic_loading like a failed load.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    Animation animation1 = AnimationUtils.loadAnimation(ctx, R.anim.fade_in_image);
                                    imageView.setImageBitmap(bitmap);
                                    imageView.startAnimation(animation1);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                } else {
                                    //图片无效时显示占位图
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    imageView.setImageResource(R.drawable.ic_loading);
                                }
                            }

                            @Override
                            public void c(Drawable placeholder) {
                                //开始加载需要设置的占位图
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                imageView.setImageResource(R.drawable.ic_loading);
                            }

                            @Override
                            public void a(Exception e, Drawable errorDrawable) {
                                //加载失败需要设置的占位图
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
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
        // radius and sampling reach a_2 unvalidated, and no placeholder resource is given.
        if (h.b()) {//判断现在是不是在主线程
            try {
                g_2.b(ctx).a(url).a(DiskCacheStrategy.ALL)//缓存到磁盘
                        .a(new f[]{new a_2(ctx, radius, sampling)})
                        .a(imageView);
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
        if (h.b()) {//判断现在是不是在主线程
            try {
                // No transformation is applied; the circular shape comes from CircularImageView
                // itself. SOURCE caching stores only the original download.
                g_2.b(ctx).a(url).j()
                        .a(DiskCacheStrategy.SOURCE)
                        .b(R.drawable.ic_user_icon_default)
                        .c(R.drawable.ic_user_icon_default)
                        .a(imageView);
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
        if (h.b()) {//判断现在是不是在主线程
            try {
                // Shares the default avatar with loadCircularAvatar but crops in code, so any
                // ImageView works; no disk cache strategy is set here.
                g_2.b(ctx).a(url).b(R.drawable.ic_user_icon_default)
                        .c(R.drawable.ic_user_icon_default)
                        .c()
                        .a(new com.bumptech.glide.load.resource.bitmap.d[]{new CircleCropTransformation(ctx)})
                        .a(imageView);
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
        if (h.b()) {//判断现在是不是在主线程
            try {
                // radius goes unchanged to RoundedCornersTransformation2; no disk cache strategy
                // is set, so the library default applies.
                g_2.b(ctx).a(url).b(R.drawable.ic_loading)
                        .c(R.drawable.ic_loading)
                        .c()
                        .a(new com.bumptech.glide.load.resource.bitmap.d[]{new RoundedCornersTransformation2(ctx, radius)})
                        .a(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
