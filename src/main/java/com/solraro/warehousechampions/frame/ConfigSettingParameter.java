package com.solraro.warehousechampions.frame;

/**
 * 类功能
 * @brief 声明应用程序配置文件信息，以及和其它信息
 */
public class ConfigSettingParameter {

	/**
	 * 类型：String <br>
	 * 含义：程序配置文件名 appConfig.xml<br>
	 */
	public static final String K_APPLIACTION_CONFIG_FILE = "appConfig.xml";

	/**
	 * 类型：String <br>
	 * 含义：程序建立配置中的BuildId <br>
	 */
	public static final String K_APPCONFIG_BUILDID = "BuildId";

	/**
	 * 类型：String <br>
	 * 含义：程序建立配置中的日志开关 <br>
	 */
	public static final String K_APPCONFIG_OPERLOG_FLAG = "OpenLogFlag";
	
	/**
	 * 类型：String <br>
	 * 含义：程序启动时的等待时间<br>
	 */	
	public static final String K_WELCOME_TIME = "welcome_time";
	
	/**
	 * 类型：String <br>
	 * 含义：是否强制升级<br>
	 */	
	public static final String K_IF_FORCE_UPGRADE = "if_force_upgrade";
	
	/**
	 * 类型：String <br>
	 * 含义：软件升级地址<br>
	 */	
	public static final String K_UPGRADE_URL = "upgrade_url";
	
	/**
	 * 类型：String <br>
	 * 含义：分享图片地址<br>
	 */	
	public static final String K_SHAREPIC_URL = "sharepic_url";
	
	/**
	 * 类型：String <br>
	 * 含义：我的服务地址<br>
	 */	
	public static final String K_MYSERVICE_URL = "myservice_url";
	
}
