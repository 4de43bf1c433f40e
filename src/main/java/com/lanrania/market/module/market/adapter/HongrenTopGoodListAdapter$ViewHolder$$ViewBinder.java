/*
 * Binds the nine view fields of a HongrenTopGoodListAdapter.ViewHolder from an item view. bind
 * looks up each view by its resource id, casts it, stores it on the target, and returns an
 * unbinder created before any lookup. Calling that unbinder's unbind later nulls the same nine
 * fields and drops its reference to the holder. A second unbind fails instead of doing nothing.
 */
package com.lanrania.market.module.market.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;
import com.lanrania.market.view.GoodImageView;

public class HongrenTopGoodListAdapter$ViewHolder$$ViewBinder<T extends HongrenTopGoodListAdapter.ViewHolder>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// The unbinder is built first and only returned at the end, so a lookup that fails part
		// way never hands a half-bound holder an unbinder.
		HongrenViewHolderUnbinder<T> unbinder = createUnbinder(target);

		// The quoted field description is the text ButterKnife puts in its error when the id is
		// missing from the layout or the view has the wrong type, so a broken layout fails here
		// rather than later with a null field.
		target.mRootLayout = (RelativeLayout) finder.castView((View) finder
				.findRequiredView(source, R.id.item_top_goods_list_root_layout,
						"field 'mRootLayout'"),
				R.id.item_top_goods_list_root_layout, "field 'mRootLayout'");
		target.mGoodLayout = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.item_top_goods_list, "field 'mGoodLayout'"),
				R.id.item_top_goods_list, "field 'mGoodLayout'");
		target.mImageBgIv = (ImageView) finder.castView((View) finder
				.findRequiredView(source, R.id.item_top_goods_list_bg_iv,
						"field 'mImageBgIv'"),
				R.id.item_top_goods_list_bg_iv, "field 'mImageBgIv'");
		// GoodImageView is the app's own view type, so the item layout must declare this id with
		// that class or with a subclass of it.
		target.mGoodImageView = (GoodImageView) finder.castView((View) finder
				.findRequiredView(source, R.id.item_top_goods_list_one_iv,
						"field 'mGoodImageView'"),
				R.id.item_top_goods_list_one_iv, "field 'mGoodImageView'");
		target.mGoodNameTv = (TextView) finder.castView((View) finder
				.findRequiredView(source, R.id.item_top_goods_list_one_name_tv,
						"field 'mGoodNameTv'"),
				R.id.item_top_goods_list_one_name_tv, "field 'mGoodNameTv'");
		target.mGoodPriceTv = (TextView) finder.castView((View) finder
				.findRequiredView(source, R.id.item_top_goods_list_price_tv,
						"field 'mGoodPriceTv'"),
				R.id.item_top_goods_list_price_tv, "field 'mGoodPriceTv'");
		target.mGoodFenHongPriceTv = (TextView) finder
				.castView((View) finder.findRequiredView(source,
						R.id.item_top_goods_list_fenhong_price_tv,
						"field 'mGoodFenHongPriceTv'"),
						R.id.item_top_goods_list_fenhong_price_tv,
						"field 'mGoodFenHongPriceTv'");
		target.mGoodDetailTv = (TextView) finder.castView((View) finder
				.findRequiredView(source,
						R.id.item_top_goods_list_lookdetail_tv,
						"field 'mGoodDetailTv'"),
				R.id.item_top_goods_list_lookdetail_tv,
				"field 'mGoodDetailTv'");
		target.mGoodDescTv = (TextView) finder
				.castView((View) finder.findRequiredView(source,
						R.id.item_top_goods_list_desc_iv, "field 'mGoodDescTv'"),
						R.id.item_top_goods_list_desc_iv,
						"field 'mGoodDescTv'");
		return unbinder;
	}

	/**
	 * Protected so a subclass can return its own unbinder, for example one that clears extra
	 * fields through clearFields.
	 */
	protected HongrenViewHolderUnbinder<T> createUnbinder(T target) {
		return new HongrenViewHolderUnbinder<>(target);
	}

	protected static class HongrenViewHolderUnbinder<T extends HongrenTopGoodListAdapter.ViewHolder> implements
			Unbinder {
		private T target;

		/**
		 * Keeps a strong reference to the holder until unbind runs.
		 */
		protected HongrenViewHolderUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Nulling target below turns a second unbind into an IllegalStateException instead of
			// a silent repeat.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}

		/**
		 * Must clear the same fields that bind assigns, so a field added to bind also needs a line
		 * here.
		 */
		protected void clearFields(T target) {
			target.mRootLayout = null;
			target.mGoodLayout = null;
			target.mImageBgIv = null;
			target.mGoodImageView = null;
			target.mGoodNameTv = null;
			target.mGoodPriceTv = null;
			target.mGoodFenHongPriceTv = null;
			target.mGoodDetailTv = null;
			target.mGoodDescTv = null;
		}
	}

}
