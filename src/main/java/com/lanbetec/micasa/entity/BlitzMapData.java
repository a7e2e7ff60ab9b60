package com.lanbetec.micasa.entity;

/**
 * Marker payload for one map point. For user maps, allianceId holds the player id as text, and
 * flagName is empty.
 */
public class BlitzMapData 
{
	// 经度
	public double longitude;
	// 纬度
	public double latitude;
	// 名字
	public String name;
	// 等级
	public int level;
	// 玩家编号
	public int playerId;
	// uid
	public String uid;
	// 玩家联盟名字
	public String allianceName;
	// 玩家联盟logo
	public String allianceLogo;
	// 玩家联盟职位
	public String allianceTitle;
	
	// 联盟Id
	public String allianceId;
	// 联盟旗帜名称
	public String flagName;
	// 联盟容量
	public int capacity;
	// 联盟人数
	public int memberCount;
}
