package com.zaldenix.core.sqlite.mode.me;

/**
 * 查找好友
 * 
 * 
 */
public class FindFriends
{
	/**
	 * Counts and times are kept as strings; only distance is numeric.
	 */
	public String userName;// 用户名
	public String userid;// 用户id
	public String vip;// yes为关注，no为未关注
	public String appid;// 应用id
	public String appName;// 应用名称
	public String gender;// 性别
	public double distance;// 距离
	public String doing;// 心情
	public String followers;// 粉丝数
	public String signTime;// 签到时间
}
