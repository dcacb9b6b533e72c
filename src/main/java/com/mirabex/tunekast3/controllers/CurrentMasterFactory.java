/*
 * Builds one page view per CurrentMasterItem for the view switcher base class. Each page shows the
 * item's image, loaded through an AtlasCache and applied on the main thread. The page count comes
 * from the item list at construction and does not change afterwards. A click broadcasts the
 * current page's item fields as a local Intent.
 */
package com.mirabex.tunekast3.controllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.models.CurrentMaster;
import com.mirabex.tunekast3.models.CurrentMasterItem;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.utils.MirabexAppUtils;
import com.mirabex.tunekast3.utils.ClosableEntity;
import com.mirabex.tunekast3.utils.HandlerWrapper;
import com.mirabex.tunekast3.utils.calculations.UiCalculations;
import com.axhive.cache.atlas.AtlasCache;
import com.google.inject.Inject;

import java.util.List;

import roboguice.RoboGuice;

public class CurrentMasterFactory extends BaseViewSwitcherFactory implements ClosableEntity{

	
	public static final String INTENT_TYPE = "CurrentMasterIntentType";
	public static final String INTENT_BREAING_NEWS_DATA = "BREAING_NEWS_DATA";
	public static int INTENT_DEFAULT = 0;
	public static int INTENT_BREAKING_NEWS = 1;
	public static int INTENT_BREAKING_NEWS_FINISH = 2;
	
	private boolean isBreakingNews;
	private List<CurrentMasterItem> currentMasterItems;
	@Inject
	private UiManager uiManager;

	@Inject
	private UiCalculations uiCalculations;

	
	private AtlasCache currentMasterAtlasCache;
	private int width = 0;
	private boolean isClosed;

	private HandlerWrapper handlerWrapper;
	
	/**
	 * currentMaster must be non-null because it is dereferenced here. A null item list gives 0
	 * pages. Injection runs last, so uiManager and uiCalculations are set only once the
	 * constructor finishes, and createPage depends on uiCalculations.
	 */
	public CurrentMasterFactory(Context context, CurrentMaster currentMaster, AtlasCache currentMasterAtlasCache, int width){
		this.context =context;
		this.currentMasterAtlasCache = currentMasterAtlasCache;
		this.width = width;
		pageQuantity = 0;
		this.currentMasterItems = currentMaster.getCurrentMasterItems();
		isClosed = false;
		handlerWrapper = new HandlerWrapper(context, new Handler(Looper.getMainLooper()), this);
		if(currentMasterItems != null){
			pageQuantity = currentMasterItems.size();
		}
		RoboGuice.injectMembers(context, this);
	}

	
	/**
	 * Returns null for a null list or an out-of-range index. For example, pageNumber 3 with 3
	 * items gives null.
	 */
	private CurrentMasterItem getCurrentMasterItem(int pageNumber){
		CurrentMasterItem result = null;
		if(currentMasterItems!=null&&pageNumber>=0&& pageNumber < currentMasterItems.size()){
			 result = currentMasterItems.get(pageNumber);
		}
		return result;		
	}
	
	public void dispose(){
		isClosed = true;
		handlerWrapper.dispose();
	}
	
	@Override
	public View createPage(int pageNumber) {
		final CurrentMasterItem currentMasterItem = getCurrentMasterItem(pageNumber);
		
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View page = inflater.inflate(R.layout.curent_master_item, null);
        
		final ImageView imageCurrentView = page.findViewById(R.id.currentMasterImageView);
		ViewGroup.LayoutParams imageCurrentViewParams = imageCurrentView.getLayoutParams();
		// The image height is set to the screen width value reported by uiCalculations.
		imageCurrentViewParams.height =  uiCalculations.getScreenWidth();
		imageCurrentView.setLayoutParams(imageCurrentViewParams);
		
		// This is reset on every page build, so it reflects the last page created, not the page
		// being shown.
		isBreakingNews = false;
		
		if(currentMasterItem != null){	
			
			isBreakingNews = currentMasterItem.isBreakingNews();
			
			// The URL is passed both raw and encoded, along with the item's MD5 and the factory
			// width. The callback posts to the main-thread handler before it touches the
			// ImageView, and a null drawable falls back to the cache's empty drawable.
			currentMasterAtlasCache.loadOrGetDrawable(currentMasterItem.getCellImageUrl(), 
					MirabexAppUtils.encodeParameter(currentMasterItem.getCellImageUrl()),
					currentMasterItem.getCellImageMd5(),
					width, 
					null,
					true, 
					null,
					new AtlasCache.LoadDrawableCallback(){
						@Override
						public void loaded(final Drawable drawable, Object requestId) {
							handlerWrapper.getHandler().post(new Runnable() {
								@Override
								public void run() {
									if(drawable==null){
										imageCurrentView.setImageDrawable(currentMasterAtlasCache.getEmptyDrawable());
									}else{
										imageCurrentView.setImageDrawable(drawable);
									}
								}
							});							
						}}, 
					handlerWrapper.getHandler());

		}else{
			// A page with no item shows the empty drawable right away and starts no load.
			imageCurrentView.setImageDrawable(currentMasterAtlasCache.getEmptyDrawable());
		}	
		
		return page;
	}

	/**
	 * Uses the base class's current page number. If no item exists at that index, no broadcast is
	 * sent.
	 */
	@Override
	public void checkClick(MotionEvent event) {
		int index = getCurrentPageNumber();
		CurrentMasterItem currentMasterItem = getCurrentMasterItem(index);
		if(currentMasterItem!=null){
			Intent intent = new Intent();
			intent.setAction("com.mirabex.WHTAFM.sliderOrCurrentMasterItemClicked");
			intent.putExtra("action_type", currentMasterItem.getCellAtmType());

			intent.putExtra("action_url", currentMasterItem.getCellAtmUrl());
			
			intent.putExtra("line1", currentMasterItem.getLine1());
			intent.putExtra("line2", currentMasterItem.getLine2());
			
			intent.putExtra("img_url", currentMasterItem.getCellImageUrl());
			intent.putExtra("img_md5", currentMasterItem.getCellImageMd5());

			LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
		}
	}

	/**
	 * Ignored: the page count set in the constructor stays fixed.
	 */
	@Override
	public void setPageQuantity(int pageQuantity) {
		//nothing
	}
	

	@Override
	public boolean isClosed() {
		return this.isClosed;
	}
}
