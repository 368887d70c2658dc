package com.zaldenix.core.sqlite.mode.me;

/**
 * 听力测试
 *
 */
public class ListenWordDetail {
    public String lesson; // 测试类型
    public String time; // 测试时间
    public String testWd; // 测试词汇
    /**
     * testNum is a string, so parse it before any arithmetic.
     */
    public String testNum; // 测试的数量
    public String lessonId;
}
