/*
 * Supplies comment rows to an Android list: each row is inflated from comment_item or reused, its
 * user name, time and text are set from the Comment at that position, and the avatar is loaded
 * through GitHubImageLoader with R.drawable.userimg. The adapter works directly on the list passed
 * to its constructor, so addData and replaceData change that same list. Neither of them notifies
 * the view, so callers must call notifyDataSetChanged afterwards.
 */
package com.zaldenix.cnnnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.viewholder.ViewHolder;
import com.zaldenix.cnnnews.model.Comment;
import com.zaldenix.core.thread.GitHubImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 评论adapter
 */
public class CommentAdapter extends BaseAdapter{
	private static final String TAG = CommentAdapter.class.getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<Comment> mDatas;  //评论内容

	public CommentAdapter(Context context, List<Comment> data){
		mContext = context;

		mInflater = LayoutInflater.from(context);
		mDatas = data;
	}
	
	public void addData(List<Comment> newDatas){
		mDatas.addAll(newDatas);
	}
	
	/**
	 * Clears before adding, so passing the adapter's own list leaves it empty.
	 */
	public void replaceData(List<Comment> newDatas){
		mDatas.clear();
		mDatas.addAll(newDatas);
	}
	
	/**
	 * 获取第一个Item，列表为空时返回一个空的Comment
	 * @return
	 */
	public Comment getFirstItem(){
		return getCount() > 0 ? mDatas.get(0) :  new Comment();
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
		// The position serves as the id, so an id names a different comment after replaceData
		// changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given; its child views are still looked up through
		// ViewHolder.get on every bind.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_item, null);
		}
		
		CircleImageView userimage = (CircleImageView) ViewHolder.get(convertView, R.id.comment_item_user_image);
		TextView username = (TextView) ViewHolder.get(convertView, R.id.comment_item_username);
		TextView commentTime = (TextView) ViewHolder.get(convertView, R.id.comment_item_sendtime);
		TextView commentContent = (TextView) ViewHolder.get(convertView, R.id.comment_item_content);
		
		Comment curComment = (Comment)getItem(position);
		username.setText(curComment.getUserName());
		commentTime.setText(curComment.getCreateDate());
		commentContent.setText(curComment.getShuoShuo());
		
		GitHubImageLoader.Instace(mContext).setRawPic(curComment.getImgSrc(), userimage, R.drawable.userimg);
		
		return convertView;
	}

}
