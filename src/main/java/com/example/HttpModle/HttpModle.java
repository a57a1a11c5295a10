/*
 * Keeps each server endpoint address as a static string, each built once at class load by
 * appending a path to the base Url. Because the fields are not final and are computed only once,
 * assigning a new value to Url at run time leaves every derived address on the old base, so a host
 * change has to be made in the Url initializer here.
 */
package com.example.HttpModle;

/**
 * 保存Url地址
 * */
public class HttpModle {
	public static String Url = "http://www.portal.example/";
	/**
	 * For example, LoginUrl is the base followed by Mobile/login.
	 */
	public static String LoginUrl = Url + "Mobile/login";
	public static String lclbUrl = Url + "Mobile/investList";
	public static String registUrl = Url + "Mobile/register_action";
	public static String shuxinUrl = Url + "Mobile/queryTender";
	/**
	 * Ends with a slash, so a file or id path can be appended directly.
	 */
	public static String yonghuTxUrl = Url + "data/avatar/";
	public static String yonghuzxUrl = Url + "Mobileuser/Ucenter";
	public static String touzixqUrl = Url + "Mobile/investInfo";
	public static String XsslUrl = Url + "help/news/site_id/3";
	public static String zijinxqUrl = Url + "Mobileuser/account_log";
	/**
	 * ZXGonggaoUrl and GongGaoXQUrl resolve to the same address, Mobile/article; HelpCenter
	 * differs from it only by its trailing slash.
	 */
	public static String ZXGonggaoUrl = Url + "Mobile/article";
	public static String GongGaoXQUrl = Url + "Mobile/article";
	public static String CzjlUrl = Url + "Mobileuser/Paylog";
	public static String TxjlUrl = Url + "Mobileuser/Cashlog";
	public static String TxyhxxUrl = Url + "Mobileuser/Cash";
	public static String TxUrl = Url + "Mobileuser/addCash";

	public static String IpsinfoUrl = Url + "Mobile/Ipsinfo";
	public static String IpsuserUrl = Url + "Mobileuser/Ipsuser";

	public static String PayUrl = Url + "Mobilereturn/rechargenotice";

	/**
	 * Each of the three pairs below shares a stem and differs only in a notiy or notice ending.
	 */
	public static String CreateWebUrl = Url + "Mobilereturn/OpenUsernotiy";
	public static String Creates2sUrl = Url + "Mobilereturn/OpenUsernotice";

	public static String TenderWebUrl = Url + "Mobilereturn/tenderNotiy";
	public static String Tenders2sUrl = Url + "Mobilereturn/tenderNotice";
	public static String TixianWebUrl = Url + "Mobilereturn/tixiannotiy";
	public static String Tixians2sUrl = Url + "Mobilereturn/tixiannotice";

	public static String AboutUS = Url + "Public/description";
	public static String HelpCenter = Url + "Mobile/article/";
	public static String ShareDetails = Url + "Mobileuser/inviteUser";
	/** 查看平台是否有红包 */
	public static String RedMoney = Url + "Mobileuser/redMoney";

	public static String AddRechargeUrl = Url + "Mobileuser/AddRecharge";
	public static String AddCashlogUrl = Url + "Mobileuser/AddCashlog";
	public static String AddTenderUrl = Url + "Mobileuser/Tender";

	public static String CreateUrl = Url + "Mobileuser/OpenUser";
	public static String CreateBackUrl = Url + "Mobile/notice";

	/** 根据手机号获取验证码 */
	public static String HuoquyzmUrl = Url + "Mobile/getPhoneCode";
	/** 忘记密码时 */
	public static String PWDForget = Url + "Mobile/verifiyCode";

	/** 获取滚动新闻 */
	public static String Marquee = Url + "Mobile/news";
	/** 获取安全程度评分 */
	public static String Safe = Url + "Mobile/safe";
	/** 修改登录密码 */
	public static String AlterPWD = Url + "Mobileuser/reSetpwd";
	public static String DataForTotal = Url + "Mobile/cumulativeTran";

	/** 获取版本更新信息 */
	public static String BanbenUrl = Url + "Mobilereturn/reVersion";
	/**
	 * Points at a fixed file name under data/, unlike the other entries, which are service paths.
	 */
	public static String DownloadUrl = Url + "data/nnjinfu.apk";

	/**
	 * 查询用户实名认证状态
	 */
	public static String SearchUrl = Url + "Mobileuser/searchAtte";
	public static String RenzhengtijiaoUrl = Url + "Mobileuser/realAtte";
	/**
	 * 邮箱认证获取验证码接口
	 */
	public static String RenzhengEmailUrl = Url + "Mobileuser/AtteEmail";
	/**
	 * 手机认证获取验证码接口
	 */
	public static String RenzhengPhoneUrl = Url + "Mobileuser/AttePhone";
	/**
	 * 获取轮播图地址
	 */
	public static String MaintubiaoUrl = Url + "Mobilereturn/reImg";
	/**
	 * 发送验证码通用接口
	 */
	public static String SendCodeUrl = Url + "Public/SendSms";

	/**
	 *banner广告图获取链接
	 */
	public static String BannerUrl = Url+"Mobilereturn/reImg";

	

}
