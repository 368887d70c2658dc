package com.zaldenix.cnnnews.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {
	/**
	 * Reads a JSON array into a list of cls, matching keys to field names.
	 */
	public static <T> List<T> toObjectList(String json, Class<T> cls) {
		return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
	}
}
