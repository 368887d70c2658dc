/*
 * Binds Article rows for a list view. Each row shows Title and Title_cn, the creation date as
 * yyyy-MM-dd, the read count and a picture loaded through GitHubImageLoader. The adapter works on
 * the very list its caller passes in, and replaceData refills that list in place, so a caller
 * holding the same reference sees the same items. Row views are recycled, and their children are
 * found through ViewHolder's tag cache. Subclasses change only where the picture comes from, by
 * overriding getPicUrl.
 */
package com.zaldenix.cnnnews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.viewholder.ViewHolder;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.thread.GitHubImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 文章列表adapter. Pic is a file name under Constant.imageUrl.
 */
public class ArticleListAdapter extends BaseAdapter {

	/**
	 * Output format for the row date. Article parses CreatTime and rewrites it in this format,
	 * e.g. "2015-03-02 08:30:00" becomes "2015-03-02".
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The caller's own list, not a copy; getView indexes it by row position.
	 */
	private List<Article> mDatas;

	public ArticleListAdapter(Context context, List<Article> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = data;
	}

	/**
	 * Clears and refills the list passed to the constructor; the caller notifies the list view.
	 */
	public void replaceData(List<Article> newDatas) {
		mDatas.clear();
		mDatas.addAll(newDatas);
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
		// Row ids are positions, so an id names a different article after replaceData changes the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when the list view offers no recycled row. A recycled row keeps its
			// tag cache, so its child lookups are reused.
			convertView = mInflater.inflate(R.layout.article_item, null);
		}

		ImageView pic = (ImageView) ViewHolder.get(convertView, R.id.article_item_pic);
		TextView title = (TextView) ViewHolder.get(convertView, R.id.article_item_title);
		TextView titleCn = (TextView) ViewHolder.get(convertView, R.id.article_item_title_cn);
		TextView time = (TextView) ViewHolder.get(convertView, R.id.article_item_time);
		TextView readCount = (TextView) ViewHolder.get(convertView, R.id.article_item_readcount);

		Article article = (Article) getItem(position);
		title.setText(article.Title);
		titleCn.setText(article.Title_cn);
		// A CreatTime that does not parse in Article's format is shown as it came.
		time.setText(article.getCreatTimeInFormat1(article.CreatTime, DATE_FORMAT));
		readCount.setText(String.valueOf(article.ReadCount));

		GitHubImageLoader.Instace(mContext).setRawPic(getPicUrl(article), pic, R.drawable.failed_image);

		return convertView;
	}

	/**
	 * Base address plus file name, e.g. a Pic of "a.jpg" becomes imageUrl followed by "a.jpg".
	 * SearchAdapter overrides this to use Pic as it is.
	 */
	protected String getPicUrl(Article article) {
		return Constant.imageUrl + article.Pic;
	}
}
