/*
 * Shared constants: a retry limit of 15 and storage key names, plus loadCount, a mutable static
 * counter.
 */
package app.constants;

/**
 * 应用程序设置
 */
public class AppSettings {

	public final static int retryLimit = 15;

	/**
	 * 设置保存
	 */
	public final static String settingConfigKey = "setting_config";

	/** 推送消息 */
	public final static String pushMessageKey = "PushMessage";

	/**
	 * 是否有阅读过Guide
	 */
	public static final String guideHasReadKey = "GuideHasRead";

	/**
	 * GuideVersion
	 */
	public static final String guideVersionKey = "GuideVersion";

	public static int loadCount;
}
