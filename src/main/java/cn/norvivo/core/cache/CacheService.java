/*
 * Central table of cache lifetimes. Each int constant names a slot and doubles as an index into
 * the static times array. The static initializer fills that array once, at class load, with a
 * duration in milliseconds built from MINUTE, HOUR and DAY. A slot's lifetime is read as
 * times[ID], and CACHE_LENGTH fixes the array size, so every slot id and assignment has to fall
 * within it.
 */
package cn.norvivo.core.cache;

import org.apache.log4j.Logger;

public class CacheService {
	
	private static Logger logger = Logger.getLogger(CacheService.class);
	
	
	/**
	 * Indexed by the slot ids; it is null only while class initialization runs, until the static
	 * block allocates it and assigns every index.
	 */
	protected static long[] times	=	null;		//每个Key的存在时间
	/**
	 * Array size, set to 118 in the static block; it must exceed the largest slot id, LOVE_QINGGAN
	 * = 117.
	 */
	protected static int CACHE_LENGTH = 0;	//定义的Key的个数

	/**
	 * Durations are in milliseconds: MINUTE is 60 * 1000, HOUR is 60 * MINUTE = 3600000, and DAY
	 * is 24 * HOUR = 86400000.
	 */
	public static final int MINUTE = 60000; 
	public static final int HOUR = 3600000; 
	public static final int DAY = 86400000; 
	
	/**
	 * Byte-size units: SIZE_M = 1024 * 1024 = 1048576.
	 */
	protected final static int SIZE_KB = 1024;
	protected final static int SIZE_M = SIZE_KB * SIZE_KB; 
	
	/**
	 * Slot ids are array indexes, not a dense sequence. Numbers such as 3, 4, 6 and 9 have no
	 * constant but still get a lifetime by literal index in the static block. A new constant that
	 * takes one of them shares that slot, and whichever assignment comes later in the static block
	 * wins.
	 */
	public static final int USER_OBJECT_ID = 0;	// userId 时间1小时刷新进行比较查询
	public static final int USER_NAME_ID = 1;		// username 时间1小时刷新
	public static final int CHRISTMAS_DAY_POINT = 2;	// Christmas 1小时刷新
	public static final int INDEX_SHOW_DESC = 5;	// Index desc 3分钟刷新
	public static final int PHOTO_COUNT_OPEN = 7;	// 公开的照片张数 5分钟刷新
	public static final int PHOTO_COUNT_ALL = 8;	// 所有的照片张数 10分钟刷新
	public static final int FRIEND_REQUEST_COUNT = 10;	// 未处理请求数 5分钟刷新
	public static final int HUIYUE_USER_ONLINE = 11;	// 活跃用户 1天刷新
	public static final int AD_MESSAGES = 12;	// 广告信息 3天刷新
	public static final int SCORE_USER = 13;	// 缓存用户的积分 5小时刷新
	public static final int IS_ATTENTION = 14;	//判断用户1和用户2的关系，用户2是否是你的关注对象 关注对象是否在关注你 5小时刷新
	public static final int SECRETARY = 16;	//秘书功能 1天刷新
	public static final int USER_BLACK = 18;	//用户1将用户2加入到黑名单中  5小时
	public static final int USER_PHOTO_OBJECT_ID = 19;	//用户照片  2天
	public static final int USER_PHOTO_RESULT = 21;	//用户查看头像 2小时刷新
	public static final int USER_MEND = 22;		//取出用户亲密度(登陆,弹出层) 3小时刷新
	public static final int USER_MOOD = 23;		//取出用户心情 30分钟刷新
	public static final int GIFT_USER_BOX_ID = 24;		//获大宝箱里所有礼物数组  10分钟刷新
	public static final int GIFT_USER_ID = 25;		//送礼REDIO  30秒刷新[存30秒,读30秒内只查一次]
	public static final int RESULT_FANS_LIST = 28;		//用户的粉丝列表  1分钟刷新
	public static final int RESULT_FANS_COUNT = 29;		//用户的粉丝数  1分钟刷新
	public static final int RESULT_FRIEND_LIST = 30;		//用户的好友列表  1分钟刷新
	public static final int RESULT_FRIEND_COUNT = 31;	//用户的好友数  5分钟刷新
	public static final int RESULT_REQUEST = 32;		//用户的请求数  1分钟刷新
	public static final int ATTENTION_GROUP = 33;		//关注群组的个数  1小时
	public static final int ATTENTION_SETUP = 34;		//是否设置成关注  1小时
	public static final int RESULT_ALL_FRIEND_COUNT = 35;		//用户的成为好友的记录数  1分钟刷新
	public static final int RESULT4_BLACK = 36;		//用户1将用户2加入到黑名单中  5分钟刷新
	public static final int HD_ACCOUNT = 38;		//婚恋区总记录（注册、登录次数）  2小时刷新
	public static final int DISCRETENESS = 39;		//总的验证码[数量]
	public static final int MAP_PLACES = 41;		//线路关联的地点
	public static final int MAP_PLACETASKS = 42;		//地点关联的任务
	public static final int MAP_TASKS = 43;		//依据线路得到的所有的任务
	public static final int MAP_ROWS = 44;		//依据任务和用户号得到好友的个数是多少
	public static final int MAP_ROWADS = 45;		//用户任务的广告
	public static final int MAP_ADS = 46;		//任务关联的广告
	public static final int MAP_ADCONTENT = 47;		//广告内容
	public static final int MAP_ACTIVELOGTYPE = 48;		//得到一条日志，发表人和被阅读人都是同一个人发表的次数FREQ_LOG
	public static final int LEAVEWORD_GIFT = 49;			//F通过许愿礼物得到礼物的个数
	public static final int LEAVEWORD_INTO = 50;			//F通过礼品和移动的积分定时刷新这一个缓存USER_INTELEGRAL
	public static final int USER_CALLER = 51;			//用户的呼叫列表 1小时刷新
	public static final int IS_NEW_LINK = 53;			//用户1和用户2是否是新链接 5天
	public static final int MATCHE_RRESULT = 54;		//用户缘分结果 12小时
	public static final int USER_CALLER_COUNT = 55;		//用户的呼叫列表数
	public static final int USER_ACTIVELOG = 56;		//用户的日志 0.5小时刷新
	public static final int USER_MATCHE_ACTIVELOG = 57;		//用户的缘分日志 0.5小时刷新
	public static final int USER_FRIEND_ACTIVELOG = 58;		//用户的好友日志 0.5小时刷新
	public static final int USER_MESSAGE_NEW = 59;		//用户的消息最新数据 0.5小时刷新
	public static final int LEAVEWORD_OBJECT = 61;		//F得到许愿树主的用户名
	public static final int USER_MESSAGES = 63;		//用户系统消息 2天
	public static final int MESSAGE_SYSTEM_RESULT = 64;		//系统消息 24:00
	public static final int USER_CALLER_LIST = 65;		//用户群组消息 24:00
	public static final int MESSAGE_ALL_COUNT = 66;	//消息汇总
	public static final int USER_REG_INTERIM = 67;		//定时刷新的注册用户数
	public static final int PHOTO_STAT_COUNT = 68;		//统计照片的个数
	public static final int PHOTO_ICON_COUNT = 69;		//获得所有的相片的个数
	public static final int PHOTO_ISOPEN_COUNT = 70;		//获得所有开放相片的个数
	public static final int PHOTO_ISCLOSE_COUNT = 71;		//获得所有屏蔽相片的个数
	public static final int UNREAD_MESSAGE_NEW = 72;		//消息页面显示最新的N条数据
	public static final int MEN_ACTIVELOG = 73;			//男生主页日志显示
	public static final int WOMEN_ACTIVELOG = 74;		//女生主页日志显示
	public static final int USER_ICON = 75;		//用户头像显示
	public static final int USER_DATE_PROTECT = 76;		//约会保护机制
	public static final int MOBILE_UP_PHOTO = 77;		//Wap端接收手机发过来的照片
	public static final int WHO_LOOKING_YOU = 79;		//最近有谁羡慕你
	public static final int USER_MATCHER = 81;		//取得可能有好感的人
	public static final int MESSAGE_NUM = 82;		//得到WAP页面的消息统计	
	public static final int CLIENT_NICATION_PERSON_COUNT = 83;		//得用户交流次数
	public static final int CLIENT_NICATION_COUNT = 84;		//得组无限制人交流次数
	public static final int LOVE_RECOMMEND = 88;  //推荐好友
	public static final int LOVER_REAL_MALE = 92;  //在线可能喜欢你
	public static final int LOVER_HINT = 98;  //首页的提示更新
	
	public static final int LOVER_MESSAGE_HINT = 99;  //消息主页顶部提示信息向右滚动显示
	
	//操作员
	public static final int USER_TASK = 100;  //管理员个人负责任务数
	//帖子和论坛
	public static final int USER_ARTICLE_COUNT = 101;  //用户的总的发表贴个数
	public static final int USER_TOPIC_COUNT = 102;  //用户的总的回复贴个数
	public static final int USER_CALL_FLAG = 105;  //用户在星球上使用拨号功能的次数
	public static final int USER_MSG_FLAG = 106;  //用户在星球上使用发送微籍功能的次数
	
	public static final int USER_OTHER_ONLINE = 107;  //在线用户
	
	//管理版主
	public static final int USER_BBS_CATALOG_MASTER = 108;  //用户参加的论坛版主
	public static final int USER_BBS_BOARD_MASTER = 109;  //用户为版主的论坛
	public static final int BBS_BOARD = 110;  //用户为版主的论坛ID
	public static final int BBS_CATALOG = 111;   //论坛板块id
	public static final int BBS_BOARD_NEW_POST_COUNT = 112;      //论坛发贴排行榜
	public static final int BALLOT_HOT = 113;   //投票最热门
	public static final int USER_TODAY_SEND_MESSAGE_COUNT = 114;   //用户今天发送的消息数
	public static final int SAME_AGE_PROVINCE = 115;   //相同城市相同年龄的人
	public static final int ADMIN_USER_INFO = 116;   //管理员信息
	
	public static final int LOVE_QINGGAN = 117;   //情感文章
	
	static {

		 
		// Raising the highest slot id past 117 without raising this count makes its times[...]
		// assignment throw ArrayIndexOutOfBoundsException during class initialization, which
		// surfaces as ExceptionInInitializerError on first use of the class.
		CACHE_LENGTH = 118;
		// A new long[] starts all zero; every index from 0 to 117 is then assigned explicitly
		// below, some of them to 0.
		times		= new long[CACHE_LENGTH];
		// Each right-hand side is int arithmetic widened to long, e.g. 5 * HOUR = 18000000.
		times[USER_OBJECT_ID]	=	HOUR;
		times[USER_NAME_ID]	=	HOUR;
		times[CHRISTMAS_DAY_POINT]	=	HOUR;
		// Index 3 has no named constant and is set here by number. So are 4, 6, 9, 15, 17, 20, 26,
		// 27, 37, 40, 52, 60, 62, 78, 80, 85 to 87, 89 to 91, 93 to 97, 103 and 104.
		times[3]	=	3 * MINUTE;
		times[4]	=	3 * MINUTE;
		times[INDEX_SHOW_DESC]	=	3 * MINUTE;
		times[6]	=	5 * MINUTE;
		times[PHOTO_COUNT_OPEN]	=	5 * MINUTE;
		times[PHOTO_COUNT_ALL]	=	10 * MINUTE;
		times[9]	=	DAY;
		times[FRIEND_REQUEST_COUNT]	=	5 * MINUTE;
		times[HUIYUE_USER_ONLINE]	=	DAY;
		times[AD_MESSAGES]	=	3 * DAY;
		times[SCORE_USER]	=	5 * HOUR;
		times[IS_ATTENTION]	=	5 * HOUR;
		times[15]	=	HOUR;
		times[SECRETARY]	=	DAY;
		times[17]	=	1 * MINUTE;
		times[USER_BLACK]	=	5 * HOUR;
		times[USER_PHOTO_OBJECT_ID]	=	2 * DAY;
		times[20]	=	2 * DAY;
		times[USER_PHOTO_RESULT]	=	2 * HOUR;
		times[USER_MEND]	=	3 * HOUR;
		times[USER_MOOD]	=	30 * MINUTE;
		times[GIFT_USER_BOX_ID]	=	10 * MINUTE;
		// Multiplication runs first: 30 * 60000 = 1800000, then / 60 = 30000 ms, which is 30
		// seconds. The division is exact, so no int truncation occurs.
		times[GIFT_USER_ID]	=	30 * MINUTE/60;
		times[26]	=	20 * MINUTE;
		times[27]	=	3 * HOUR;
		times[RESULT_FANS_LIST]	=	1 * MINUTE;
		times[RESULT_FANS_COUNT]=	1 * MINUTE;
		times[RESULT_FRIEND_LIST]	=	1 * MINUTE;
		times[RESULT_FRIEND_COUNT]	=	5 * MINUTE;
		times[RESULT_REQUEST]	=	1 * MINUTE;
		times[ATTENTION_GROUP]	=	HOUR;
		times[ATTENTION_SETUP]	=	1 * HOUR;
		times[RESULT_ALL_FRIEND_COUNT]	=	1 * MINUTE;
		times[RESULT4_BLACK]	=	5 * MINUTE;
		times[37]	=	HOUR;
		times[HD_ACCOUNT]	=	2 * HOUR;
		times[DISCRETENESS]	=	30 * MINUTE;
		// The longest lifetime in the table, 10 * 86400000 = 864000000 ms. Products are computed
		// in int before widening, so a factor of 25 or more on DAY (25 * DAY = 2160000000) would
		// exceed Integer.MAX_VALUE and wrap negative.
		times[40]	=	10 * DAY;
		// Slots 41 to 47 and USER_CALLER_COUNT at 55 are stored as 0, the same value as the array
		// default.
		times[MAP_PLACES]	=	0;
		times[MAP_PLACETASKS]	=	0;
		times[MAP_TASKS]	=	0;
		times[MAP_ROWS]	=	0;
		times[MAP_ROWADS]	=	0;
		times[MAP_ADS]	=	0;
		times[MAP_ADCONTENT]	=	0;
		times[MAP_ACTIVELOGTYPE]	=	2 * DAY;
		times[LEAVEWORD_GIFT]	=	2 * DAY;
		times[LEAVEWORD_INTO]	=	2 * DAY;
		times[USER_CALLER]	=	1 * HOUR;
		times[52]	=	5 * MINUTE;
		times[IS_NEW_LINK]	=	5 * DAY;
		times[MATCHE_RRESULT]	=	12 * HOUR;
		times[USER_CALLER_COUNT]	=	0;
		times[USER_ACTIVELOG]	=	30 * MINUTE;
		times[USER_MATCHE_ACTIVELOG]	=	30 * MINUTE;
		times[USER_FRIEND_ACTIVELOG]	=	30 * MINUTE;
		times[USER_MESSAGE_NEW]	=	30 * MINUTE;
		times[60]	=          DAY;
		times[LEAVEWORD_OBJECT]	=          DAY;
		times[62]	=          2*DAY;
		times[USER_MESSAGES]	=          2*DAY;
		times[MESSAGE_SYSTEM_RESULT] =               DAY;
		times[ USER_CALLER_LIST]  =          DAY;
		times[MESSAGE_ALL_COUNT]	=          5 * MINUTE;
		times[USER_REG_INTERIM]	=      10*MINUTE;
		times[PHOTO_STAT_COUNT] =        	30*MINUTE;
		times[PHOTO_ICON_COUNT] =        	30*MINUTE;
		times[PHOTO_ISOPEN_COUNT] =        	30*MINUTE;
		times[PHOTO_ISCLOSE_COUNT] =        	30*MINUTE;
		times[UNREAD_MESSAGE_NEW] =        	60*MINUTE;
		times[MEN_ACTIVELOG] =            10*MINUTE;
		times[WOMEN_ACTIVELOG] =          10*MINUTE;
		times[USER_ICON] =                1*DAY; // 过一个自然日进行刷新
		times[USER_DATE_PROTECT] =                5*MINUTE;
		times[MOBILE_UP_PHOTO] =  	  35*MINUTE;
		times[78] =          DAY;
		times[WHO_LOOKING_YOU] =          2*MINUTE;
		times[80] =          10*MINUTE;
		times[ USER_MATCHER] =          DAY;
		// 7 * DAY = 604800000 ms, the same weekly value given to LOVER_MESSAGE_HINT, BBS_BOARD,
		// BBS_CATALOG and BALLOT_HOT.
		times[ MESSAGE_NUM] =          7*DAY;
		times[ CLIENT_NICATION_PERSON_COUNT] =          DAY; //缓冲的刷新时间
		times[ CLIENT_NICATION_COUNT] =          DAY; //缓冲的刷新时间
		times[85] =          DAY;
		times[86] =          3 * HOUR;
		times[87] =          DAY;
		times[LOVE_RECOMMEND] =          DAY;
		times[89] =          DAY;
		times[90] =          DAY;
		times[91] =          2 * HOUR;
		times[ LOVER_REAL_MALE] =          HOUR; //缓冲的刷新时间
		times[93] =          DAY;
		times[94] =          2 * DAY;
		times[95] =          2 * DAY;
		times[96] =          HOUR;
		times[97] =          DAY;
		times[LOVER_HINT]	=          DAY;  //首页的提示更新
		times[LOVER_MESSAGE_HINT]	=          7 * DAY;  //1.消息首页的顶部提示信息更新7天 2.首页APP顶部提示
		times[USER_TASK]	=          2 * HOUR;  //个人负责的任务数
		times[USER_ARTICLE_COUNT]	=          DAY;  //用户的总的发表贴个数
		times[USER_TOPIC_COUNT]	=          DAY;  //用户的总的回复贴个数
		times[103]	=          DAY;
		times[104]	=          DAY;
		
		times[USER_CALL_FLAG]	=          DAY;  //用户在星球上使用拨号功能的次数
		times[USER_MSG_FLAG]	=          DAY;  //用户在星球上使用发送微籍功能的次数
		// 1 * MINUTE = 60000 ms, among the shortest non-zero lifetimes, next to slot 17, the
		// one-minute RESULT_* entries and the 30000 ms of GIFT_USER_ID.
		times[USER_OTHER_ONLINE]=          	1*MINUTE;
		
		times[USER_BBS_CATALOG_MASTER]	=          12*HOUR;  //用户参加的论坛版主
		times[USER_BBS_BOARD_MASTER]	=          12*HOUR;  //用户为版主的论坛
		times[BBS_BOARD]=                7*DAY;
		times[BBS_CATALOG]	=          7*DAY;  //论坛板块
		times[BBS_BOARD_NEW_POST_COUNT] = DAY;      //论坛发贴排行榜
		
		times[BALLOT_HOT]=                7*DAY;
		
		times[USER_TODAY_SEND_MESSAGE_COUNT]	=          DAY;  //用户今天发送的消息数
		times[SAME_AGE_PROVINCE]	=          HOUR;  //相同城市相同年龄的人
		times[ADMIN_USER_INFO]	=          5*DAY;  //管理员账号信息
		// The last assignment fills index 117, the final valid index for CACHE_LENGTH = 118.
		times[LOVE_QINGGAN]	=          DAY;  //情感文章
	}
	

}
