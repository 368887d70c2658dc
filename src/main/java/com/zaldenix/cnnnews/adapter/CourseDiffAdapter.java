/*
 * Shows a list of CourseDeffDetail rows, each with an icon bitmap, a course name and a diff value,
 * using the view-holder pattern. A newly inflated row gets a ViewHolder stored as its tag, and
 * recycled rows fetch it back, so findViewById runs once per row view instead of once per bind.
 */
package com.zaldenix.cnnnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.model.CourseDeffDetail;

import java.util.List;

public class CourseDiffAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CourseDeffDetail> mDatas;
	
	/**
	 * A shared scratch field that is reassigned on every getView call; it refers to the row being
	 * bound only during that call.
	 */
	private ViewHolder curViewHolder;
	public static class ViewHolder{
		ImageView image;
		TextView courseName;
		TextView courseDiff;
	}
	
	public CourseDiffAdapter(Context context,List<CourseDeffDetail> data){
		this.mContext = context;
		
		mInflater = LayoutInflater.from(mContext);
		mDatas = data;
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		CourseDeffDetail curDetail = mDatas.get(position);
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.course_diff_detail, null);
			curViewHolder = new ViewHolder();
			curViewHolder.image =  (ImageView)convertView.findViewById(R.id.course_icon);
			curViewHolder.courseName = (TextView)convertView.findViewById(R.id.course_name);
			curViewHolder.courseDiff = (TextView)convertView.findViewById(R.id.course_diffnum);
			// Storing the holder in the tag lets the else branch below recover it for a reused
			// view.
			convertView.setTag(curViewHolder);
		}else{
			curViewHolder = (ViewHolder)convertView.getTag();
		}
		curViewHolder.image.setImageBitmap(curDetail.imageSrc);
		curViewHolder.courseName.setText(curDetail.courseName);
		curViewHolder.courseDiff.setText(curDetail.courseDiff);
		return convertView;
	}

}
