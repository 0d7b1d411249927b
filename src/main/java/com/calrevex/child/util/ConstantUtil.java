/*
 * Holds the app-wide constants: the preference file name, page sizes, service category codes and
 * server addresses. Each address is concatenated once when the class is initialized, so setting
 * the kidsapp.base property later has no effect on them. Everything here is public static final,
 * and this class does no work of its own.
 */
package com.calrevex.child.util;

/**
 * 常量：偏好文件名、分页大小、服务分类和服务地址。
 * Every service address is built from one base address, read from the system property
 * "kidsapp.base" (default: the production host).
 */
public class ConstantUtil {

	/** 用户资料的 SharedPreferences 文件名 */
	public static final String USER_DATA = "MyLog";

	/** 每页记录数 */
	public static final int PAGE_SIZE = 10;
	public static final int PAGE_SIZE_SMALL = 5;
	public static final int PAGE_IMAGE_SIZE = 20;

	/** 服务分类：准生证、小卡、大卡、孕妇福利、育儿知识 */
	public static final int CATEGORY_BIRTHID = 201;
	public static final int CATEGORY_SMALLCARD_ID = 202;
	public static final int CATEGORY_BIGCARD_ID = 203;
	public static final int CATEGORY_GRAVIDE_ID = 204;
	public static final int CATEGORY_BABYKNOWLEDGE = 120;

	/**
	 * System.getProperty returns the default when the property is unset. The base has no trailing
	 * slash, so each path below starts with one.
	 */
	private static final String PRE_URL = System.getProperty("kidsapp.base", "http://www.kidsapp.example:8077");

	public static final String PRE_URL_FOR_ANDROID_GRAVIDASERVICES = PRE_URL + "/GravidaServices.asmx";
	public static final String PRE_URL_FOR_ANDROID_PUBLICSERVICE = PRE_URL + "/PublicService.asmx";
	public static final String PRE_URL_FOR_ANDROID_LOGIN = PRE_URL + "/LoginService.asmx";
	public static final String PRE_URL_FOR_ANDROID = PRE_URL + "/AndroidService.asmx";
	public static final String PRE_COURESE_URL_FOR_ANDROID = PRE_URL + "/CourseService.asmx";
	public static final String PRE_URL_FOR_AREASTREETSERVICES = PRE_URL + "/AreaStreetServices.asmx";

	/** 图片地址前缀 */
	public static final String PRE_URL_FOR_IMAGE = PRE_URL + "/UploadImages/";
	public static final String PRE_URL_FOR_SCHOOL_IMAGE = PRE_URL + "/SchoolImages/";

	/** 软件更新的版本文件 */
	public static final String PRE_URL_FOR_UPDATE = PRE_URL + "/update/version.xml";
}
