/*
 * Binds the nine view fields of a MarketTopGoodListAdapter.ViewHolder from an item view, by the
 * same ids the Hongren holder uses. bind creates the unbinder, looks up each view by its resource
 * id, casts it, stores it on the target, and then returns the unbinder. unbind nulls those fields
 * and drops the holder, and calling it twice raises an error.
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

public class MarketTopGoodListAdapter$ViewHolder$$ViewBinder<T extends MarketTopGoodListAdapter.ViewHolder>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// Created before the lookups and returned only after all nine succeed, so a failure leaves
		// the caller with no unbinder.
		MarketViewHolderUnbinder<T> unbinder = createUnbinder(target);

		// The layout inflated by MarketTopGoodListAdapter must contain every id used here. A
		// missing id or wrong view class makes ButterKnife throw with the quoted field
		// description.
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
		// The view under this id must be a GoodImageView or a subclass of it, or the cast fails.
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
	 * Overridable hook, so a subclass can supply an unbinder that clears more fields.
	 */
	protected MarketViewHolderUnbinder<T> createUnbinder(T target) {
		return new MarketViewHolderUnbinder<>(target);
	}

	protected static class MarketViewHolderUnbinder<T extends MarketTopGoodListAdapter.ViewHolder> implements
			Unbinder {
		private T target;

		protected MarketViewHolderUnbinder(T target) {
			this.target = target;
		}

		/**
		 * final so subclasses change only what is cleared, not the double-unbind check.
		 */
		@Override
		public final void unbind() {
			// target is nulled after clearing, which is what makes a repeated call fail here.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}

		/**
		 * Mirrors the assignments in bind, field for field.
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
