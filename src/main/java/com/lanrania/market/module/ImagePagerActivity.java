/*
 * Full-screen image viewer that reads a "url" extra and an optional "flag" extra, shows the image
 * in a zoomable PhotoView and closes when the image is tapped. With flag 100 the url is treated as
 * a file path and decoded on the spot, downscaled toward screen size. Any other flag fetches the
 * image through Glide and shows a loading icon while it loads or if it fails. Touch and lifecycle
 * callbacks are also forwarded to analytics and bug-reporting hooks, and a fade transition is
 * applied on open and on pause.
 */
package com.lanrania.market.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bugtags.library.Bugtags;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;
import com.lanrania.market.R;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends AppCompatActivity{

	private PhotoView photoView;
	private String imageUrl;
	private Context context;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Bugtags.onResume(this);
	}
	
	@Override
	public void onPause() {
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		super.onPause();
		MobclickAgent.onPause(this);
		Bugtags.onPause(this);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

		setContentView(R.layout.activity_image_pager);
		context =this;
		photoView = (PhotoView) this.findViewById(R.id.iv);
		imageUrl =getIntent().getStringExtra("url") ;
		// A missing flag reads as 0, which takes the Glide branch.
		int flag  = getIntent().getIntExtra("flag",0);
		// An empty or missing url leaves the view blank, with no tap-to-close listener.
		if(!TextUtils.isEmpty(imageUrl)){
			if(flag ==100 ){
				photoView.setImageBitmap(decodeSampledBitmap(imageUrl));
				photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						finish();
					}
				});
			}else {
				photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						finish();
					}
				});
				loadImageWithGlide();
			}
		}

	}

	/**
	 * Decodes the file at imageUrl downscaled toward screen size. One pass reads only the bounds;
	 * a second decodes with inSampleSize set to the larger integer ratio of raw size to screen
	 * size. Example: a 4000x3000 image on a 1080x1920 screen gives widthRatio 3 and heightRatio 1,
	 * so inSampleSize is 3.
	 */
	private Bitmap decodeSampledBitmap(String imageUrl) {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageUrl,options);
		final int rawWidth = options.outWidth;
		final int rawHeight = options.outHeight;
		int inSampleSize = 1;

		if (rawHeight > height || rawWidth > width) {
			// With integer division, a side under twice the screen size gives ratio 1 and a side
			// within the screen gives 0.
			final int heightRatio = rawHeight / height;
			final int widthRatio = rawWidth / width;

			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		if (inSampleSize <=1){
			inSampleSize =1;
		}
		options.inSampleSize = inSampleSize;
		// Reset so the second decodeFile returns pixels rather than only the bounds.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imageUrl,options);
	}

	private void loadImageWithGlide() {
		// The load runs only when Util.isOnMainThread() returns true; otherwise the view stays empty.
		if (Util.isOnMainThread()){

			// The application context ties the request to the application's lifecycle, not this
			// activity's.
			DrawableTypeRequest<String> glideRequest = Glide.with(getApplicationContext())
					.load(imageUrl);
			glideRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
			glideRequest.dontAnimate();
			glideRequest.dontTransform();
			glideRequest.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {

							// A null or recycled bitmap shows the loading icon, the same as a
							// failed load.
							if ( bitmap != null && !bitmap.isRecycled()) {

								photoView.setTag(R.id.imageloader_uri, imageUrl);
								photoView.setImageBitmap(bitmap);
								photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

							}else {
								photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								photoView.setImageResource(R.drawable.ic_loading);
							}
							// Each callback sets a view-tap listener, so tapping anywhere on the
							// view closes the screen even while only the loading icon shows.
							photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

								@Override
								public void onViewTap(View view, float x, float y) {
									finish();
								}
							});
						}
						@Override
						public void onLoadStarted(Drawable placeholder) {
							photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							photoView.setImageResource(R.drawable.ic_loading);
							photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
								@Override
								public void onViewTap(View view, float x, float y) {
									finish();

								}
							});

						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							photoView.setImageResource(R.drawable.ic_loading);
							photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

								@Override
								public void onViewTap(View view, float x, float y) {
									finish();
								}
							});
						}
					});
		}
	}

}
