package com.zaldenix.core.sqlite.mode.me;

/**
 * 测试详细信息
 * 
 * 
 */
public class TestResultDetail
{
	public String testTime; // 测试时间
	public String lessonId; // 测试类型
	public String testindex; // 测试的编号
	public String testNum; // 测试题目的个数
	public String testWords; // 测试的单词
	public String rightAnswer; // 正确答案
	public String userAnswer; // 用户答案
	/**
	 * score and testNum are strings and must be parsed before any arithmetic.
	 */
	public String score; // 成绩
	public String beginTime; // 测试开始的时间
	public String updateTime; // 测试升级的时间
}
