/*
 * Renders an article's sentences as list rows, each with an English TextPage, a Chinese TextView
 * and an optional picture. Two pieces of adapter state shape every row. The display mode decides
 * whether the Chinese line is shown, and the font size is derived from the fontSizeLevel setting
 * stored through ConfigManager. setShowMode and changeFontSize change that state and ask the list
 * to redraw, and getView applies both on each bind.
 */
package com.zaldenix.cnnnews.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.viewholder.ViewHolder;
import com.zaldenix.cnnnews.model.ArticleDetail;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.widget.subtitle.TextPage;
import com.zaldenix.core.widget.subtitle.TextPageSelectTextCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DetailAdapter extends BaseAdapter {

	private static final String TAG = DetailAdapter.class.getSimpleName();
	/**
	 * Base size in sp; each font level adds 4, so levels 0 to 3 give 16, 20, 24 and 28 sp.
	 */
	private static final float INIT_FONT_SIZE = 16f; 
	
	public static final int MODE_ENG = 1; // 英文模式
	public static final int MODE_CHNENG = 2; // 双语模式
	
	private int mode; // 显示方式

	private List<ArticleDetail> mList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	
	private TextPageSelectTextCallBack mtpscb;
	
	private float fontsize;
	
	@SuppressWarnings("deprecation")
	public DetailAdapter(Context mContext, List<ArticleDetail> mList, TextPageSelectTextCallBack mtpscb) {
		mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
		
		this.mtpscb = mtpscb;
		
		this.mode = MODE_ENG;
		// Uses the same formula as changeFontSize; for example, a stored level of 2 gives 16 + 8 =
		// 24 sp.
		this.fontsize = INIT_FONT_SIZE + ConfigManager.Instance().loadInt("fontSizeLevel") * 4; 

		// The failed_image drawable is shown both while a picture loads and when loading fails.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.failed_image)
			.showImageOnFail(R.drawable.failed_image)
			.build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 获取当前的显示模式
	 */
	public int getShowMode(){
		return mode;
	}
	/**
	 * 设置当前显示的模式
	 * @param mode
	 */
	public void setShowMode(int mode){
		this.mode = mode;
		
		notifyDataSetInvalidated();
	}
	
	public void changeFontSize(){
		int levelTmp = ConfigManager.Instance().loadInt("fontSizeLevel");
		// Cycles the level through 0 to 3 and stores it; for example, level 3 wraps to 0 and the
		// size drops back to 16 sp.
		levelTmp = (levelTmp+1)%4;
		ConfigManager.Instance().putInt("fontSizeLevel", levelTmp);
		fontsize = INIT_FONT_SIZE + levelTmp * 4;
		
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.details_item, null);
		}

		ArticleDetail currentDetail = (ArticleDetail) getItem(position);

		TextPage text_en;
		TextView text_cn;
		ImageView sentPic = (ImageView) ViewHolder.get(convertView, R.id.iv_sentence_pic);
		text_en = (TextPage) ViewHolder.get(convertView, R.id.tp_Sentence);
		// The size is set on every bind because a recycled row may still carry the previous size.
		text_en.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
		text_cn = (TextView) ViewHolder.get(convertView, R.id.tv_Sentence_cn);
		text_cn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);

		// 双语、英语的切换
		switch (mode) {
		case MODE_ENG:
			text_en.setVisibility(View.VISIBLE);
			text_cn.setVisibility(View.GONE);
			break;
		case MODE_CHNENG:
			text_en.setVisibility(View.VISIBLE);
			text_cn.setVisibility(View.VISIBLE);
			break;
		// Any other mode value leaves the visibility that the recycled row last had.
		default:
			break;
		}
		
		text_en.setText(currentDetail.getSentence());
		text_en.setTextpageSelectTextCallBack(mtpscb);
		
		text_cn.setText(currentDetail.getSentence_cn());

		if (currentDetail.hasNoPicture()) {
			sentPic.setVisibility(View.GONE);
		} else {
			sentPic.setVisibility(View.VISIBLE);
			// The stored path is appended to Constant.imageUrl to form the full address.
			String imgUrl = Constant.imageUrl + currentDetail.getImgPath();
			ImageLoader.getInstance().displayImage(imgUrl, sentPic, options);
		}
		return convertView;
	}
}
