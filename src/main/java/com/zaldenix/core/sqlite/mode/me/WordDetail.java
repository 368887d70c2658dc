/*
 * Holds one tested word and its frequency, both stored as strings.
 */
package com.zaldenix.core.sqlite.mode.me;

/**
 * 测试词汇的详细信息：包括：词汇，频率
 * 
 * 
 */
public class WordDetail
{
	public String word; // 词汇
	public String frequent; // 频率
}
