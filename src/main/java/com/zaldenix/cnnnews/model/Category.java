/*
 * Maps category ids to display labels, and carries one category's id and count as
 * GetProportionResponse parses them. The static block builds the label map when the class loads,
 * so RuntimeManager's context must be ready before Category is first touched.
 */
package com.zaldenix.cnnnews.model;

import android.util.SparseArray;

import com.zaldenix.cnnnews.R;
import com.zaldenix.configation.RuntimeManager;

public class Category
{
	private static final String TAG = Category.class.getSimpleName();
	private static SparseArray<String> labels = new SparseArray<String>();
	static
	{
		String[] titles = RuntimeManager.getContext().getResources().getStringArray(R.array.category_title);
		int[] ids = RuntimeManager.getContext().getResources().getIntArray(R.array.category_id);
		// Index i of ids is paired with index i of titles, so both resource arrays must list
		// categories in the same order. A titles array shorter than ids throws during class
		// loading.
		for (int i = 0; i < ids.length; i++)
		{
			labels.put(ids[i], titles[i]);
		}
	}
	/**
	 * SparseArray.get returns null for an id that has no label.
	 */
	public static String getCategoryLabel(int category)
	{
		return labels.get(category);
	}
	
	private int categoryid;
	private int catcount;

	public Category()
	{
	}

	@Override
	public String toString()
	{
		return "Category [categoryid=" + categoryid + ", catcount=" + catcount + "]";
	}

	public int getCategoryid()
	{
		return categoryid;
	}

	public void setCategoryid(int categoryid)
	{
		this.categoryid = categoryid;
	}

	public int getCatcount()
	{
		return catcount;
	}

	public void setCatcount(int catcount)
	{
		this.catcount = catcount;
	}
	
	public String getLabel()
	{
		// This is the same lookup as getCategoryLabel, keyed by this instance's categoryid.
		return labels.get(categoryid);
	}
	
}
