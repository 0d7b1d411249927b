/*
 * Static SOAP client methods that talk to the backend web services and turn replies into beans.
 * Each method builds a ksoap2 request in the tempuri namespace, wraps it in a SOAP 1.1 envelope
 * with dotNet set, and posts it through HttpTransportSE to a ConstantUtil endpoint or a fixed
 * upload address. The reply is then read one of two ways. Single-value calls take property 0 of
 * bodyIn. List calls treat envelope.getResponse() as a container whose children are records. No
 * state is shared between calls, and each call blocks on network I/O. Most methods catch only
 * IOException and XmlPullParserException, so runtime parse or cast errors still reach the caller.
 */
package com.calrevex.child.bean;

import android.util.Log;

import com.calrevex.child.util.ConstantUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 数据访问对象
 * 
 */
public class DataAccse {
	
	private final static String TAG = "DataAccse";

	//用户登录
	public static UserLogin Login(String uname, String pwd) {
		// Stays null when the call fails or the response is null; callers use null to mean "no
		// login data".
		UserLogin ul = null;
		SoapObject request = new SoapObject("http://tempuri.org/",
				"Login_AppBackAreaAndStree");

		// Every method sets the envelope up the same way: SOAP 1.1, dotNet encoding, then the
		// request as outgoing body.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("userName", uname);
		request.addProperty("password", pwd);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/Login_AppBackAreaAndStree",
					envelope);
			// From here on, ul is already non-null, so an exception thrown while reading fields
			// returns a partly filled UserLogin, not null.
			if (envelope.getResponse() != null) {
				ul = new UserLogin();
				// The first body property is the user record, and its fields are read by name.
				SoapObject so0 = (SoapObject) envelope.bodyIn;
				SoapObject so = (SoapObject) so0.getProperty(0);
				Log.v("return -- soap", so.toString());
				// Each numeric field has its own catch, so a value such as "abc" for UserId leaves
				// that field unset while the remaining string fields are still copied.
				try {
					ul.setUserId(Integer.valueOf(so.getProperty("UserId")
							.toString()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				ul.setUserName(so.getProperty("UserName").toString());
				ul.setTelephone(so.getProperty("Telephone").toString());
				ul.setBirthday(so.getProperty("Birthday").toString());
				try {
					ul.setEducationId(Integer.valueOf(so.getProperty("EducationId")
							.toString()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				ul.setEducationName(so.getProperty("EducationName").toString());
				ul.setImageUrl(so.getProperty("ImageUrl").toString());
				try {
					ul.setUserType(Integer.valueOf(so.getProperty("UserType")
							.toString()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				ul.setClassName(so.getProperty("ClassName").toString());
				ul.setErrMsg(so.getProperty("ErrMsg").toString());
				ul.setAreaName(so.getProperty("AreaName").toString());
				ul.setStreeName(so.getProperty("StreeName").toString());
				ul.setNickname(so.getProperty("Nickname").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ul;
	}

	
	//登录
	public static String LoginBaby(String uname, String pwd) {
		// Returns the raw first body property as text, or null on an I/O or XML failure or a null
		// response.
		String strResult = null;
		SoapObject request = new SoapObject("http://tempuri.org/", "LoginBaby");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("username", uname);
		request.addProperty("pwd", pwd);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_LOGIN);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/LoginBaby", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;
				String detail = result.getProperty(0).toString();
				strResult = detail;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return strResult;
	}

	

	// 注册用户
	public static int RegisterUser(String uname, String pwd, String birthday,
			String nickname, String image,int ecdpoint) {
		// Returns 0 on transport failure or a null response.
		int strResult = 0;
		SoapObject request = new SoapObject("http://tempuri.org/", "RegisterUser");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("username", uname);
		request.addProperty("pwd", pwd);
		request.addProperty("birthday", birthday);
		// isborn is always sent as a single space; no parameter sets it.
		request.addProperty("isborn", " ");
		request.addProperty("nickname", nickname);
		request.addProperty("ecdpoint", ecdpoint);
		request.addProperty("image", image);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_LOGIN);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/RegisterUser", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;
				String detail = result.getProperty(0).toString();
				// A numeric reply such as "15" becomes 15. A non-numeric reply throws
				// NumberFormatException, which is not caught here and reaches the caller.
				strResult = Integer.parseInt(detail);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return strResult;
	}

	// 个人中心资料修改
	public static Boolean UpdateUser(String u_loginid, String u_picture,
			String u_babytime, int u_eId, String u_name) {
		// Starts as false, so a failed call and a server "false" look the same to the caller.
		Boolean strResult = false;
		SoapObject request = new SoapObject("http://tempuri.org/", "UpdateMine");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("u_loginid", u_loginid);
		request.addProperty("u_picture", u_picture);
		request.addProperty("u_babytime", u_babytime);
		request.addProperty("u_eId", u_eId);
		request.addProperty("u_name", u_name);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/UpdateMine", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;
				String detail = result.getProperty(0).toString();
				// parseBoolean is true only for "true" in any case, so a reply such as "1" yields
				// false.
				strResult = Boolean.parseBoolean(detail);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	// 预定课程
		public static boolean setBookingCouse(String telephone, int couseTypeId) {
			// Boxed, then auto-unboxed on return; the telephone value is sent as the b_userid
			// parameter.
			Boolean strResult = false;
			SoapObject request = new SoapObject("http://tempuri.org/", "InsertBookingClass");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			request.addProperty("b_userid", telephone);
			request.addProperty("b_actid", couseTypeId);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_LOGIN);
			transport.debug = true;
			try {
				transport.call("http://tempuri.org/InsertBookingClass", envelope);
				if (envelope.getResponse() != null) {
					SoapObject result = (SoapObject) envelope.bodyIn;
					String detail = result.getProperty(0).toString();
					strResult = Boolean.parseBoolean(detail);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return strResult;
		}
	
	//会员卡信息
	public static MemberCard GetMemberCard(String uname) {
		// Created up front, so this method always returns a non-null MemberCard; on failure its
		// fields are simply left unset.
		MemberCard cour = new MemberCard();
		SoapObject request = new SoapObject("http://tempuri.org/", "MemberCard");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("username", uname);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/MemberCard", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result0 = (SoapObject) envelope.bodyIn;
				// The first child of the body holds the card fields, read by their u_ names.
				SoapObject result = (SoapObject) result0.getProperty(0);
				cour.setbarcode(result.getProperty("u_barcode")
						.toString());
				cour.setcoursename(result.getProperty("u_coursename")
						.toString());
				cour.setinputime(result.getProperty("u_inputime")
						.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return cour;
	}
	
	//已报名列表
	public static List<Course> GetSigninList(String uname) {
		// Returned empty when the call fails or the response is null, so failure and "no sign-ups"
		// look alike.
		List<Course> list = new ArrayList<Course>();
		SoapObject request = new SoapObject("http://tempuri.org/",
				"ListSigninClass");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("username", uname);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/ListSigninClass", envelope);
			if (envelope.getResponse() != null) {
				// Each child of the response object is one record, and count is the number of
				// records.
				SoapObject result1 = (SoapObject) envelope.getResponse();
				int count = result1.getPropertyCount();
				Course cour = null;
				list.clear();
				SoapObject result = null;
				for (int i = 0; i < count; i++) {
					result = (SoapObject) result1.getProperty(i);
					String s_signdate = result.getProperty("b_time").toString();
					String s_title = result.getProperty("b_title").toString();
					String b_image = result.getProperty("b_image").toString();
					// The joined string is only logged; the Course is filled by reading the same
					// properties again.
					String part = s_signdate+";"+s_title+";"+b_image;
					Log.v("part", part);
					cour = new Course();
					cour.setTime(result.getProperty("b_time").toString());  
					cour.setTitle(result.getProperty("b_title").toString());
					cour.setImage(result.getProperty("b_image").toString());
					list.add(cour);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	//早教点信息
	public static String[] InitZaojiaodian() {
		List<String> listzaojiaodian = new ArrayList<String>();
		// Stays null on failure or a null response; a successful call always yields an array,
		// possibly empty.
		String[] zaojiao = null;
		SoapObject request = new SoapObject("http://tempuri.org/", "GetEcdpoint");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_LOGIN);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/GetEcdpoint", envelope);
			if (envelope.getResponse() != null) {
				SoapObject so0 = (SoapObject) envelope.bodyIn;
				// 格式: "id,名称:id,名称:..."
				String[] zaos = so0.getProperty(0).toString().split(":");
				// Only the second comma-separated piece is kept, so "3,Park" gives "Park" and
				// "3,Park,x" also gives "Park". String.split drops trailing empty pieces, so
				// "3,A:7,B:" yields ["A","B"].
				for (int j = 0; j < zaos.length; j++) {
					// 空串或没有逗号的一项没有名称，跳过
					try {
						listzaojiaodian.add(zaos[j].split(",")[1]);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
				zaojiao = listzaojiaodian
						.toArray(new String[listzaojiaodian.size()]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return zaojiao;
	}
	
	
	//上传图片
	public static String uploadImage(String uploadBuffer) {
		// Returns the server's reply text, or null on failure.
		String strResult = null;
		SoapObject request = new SoapObject("http://tempuri.org/", "FileUploadImage");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// title and contect are always sent empty; only the image string varies.
		request.addProperty("title", "");
		request.addProperty("contect", "");
		request.addProperty("imageStr", uploadBuffer);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// This call uses a fixed address instead of a ConstantUtil endpoint, so changing the
		// constants does not move it.
		HttpTransportSE transport = new HttpTransportSE("http://www.kidsapp.example:8077/Sample.asmx");
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/FileUploadImage", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;
				String detail = result.getProperty(0).toString();
				strResult = detail;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	//课程列表
	public static List<Course> GetCourseList(String ecdpoint,String datetime) {
		
		// ecdpoint and datetime are passed through as strings; any format rules are the server's.
		List<Course> list = new ArrayList<Course>();
		SoapObject request = new SoapObject("http://tempuri.org/",
				"ListClass");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("ecdpoint", ecdpoint);
		request.addProperty("datetime", datetime);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/ListClass", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result1 = (SoapObject) envelope.getResponse();
				int count = result1.getPropertyCount();
				Course cour = null;
				list.clear();
				SoapObject result = null;
				for (int i = 0; i < count; i++) {
					result = (SoapObject) result1.getProperty(i);
					cour = new Course();
					cour.setTime(result.getProperty("b_time").toString());
					cour.setTitle(result.getProperty("b_title").toString());
					cour.setImage(result.getProperty("b_image").toString());
					cour.setType(result.getProperty("b_type").toString());
					cour.setContent(result.getProperty("b_content").toString());
					// The countpic property is stored as the course total.
					cour.setTotal(result.getProperty("countpic").toString());
					list.add(cour);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	//预定课程列表
	public static List<Course> GetBookingClassList(String ecdpoint,String datetime) {
		
		// Same mapping as GetCourseList, plus b_id, which is copied into the course id.
		List<Course> list = new ArrayList<Course>();
		SoapObject request = new SoapObject("http://tempuri.org/",
				"ListBookingClass");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("ecdpoint", ecdpoint);
		request.addProperty("datetime", datetime);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/ListBookingClass", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result1 = (SoapObject) envelope.getResponse();
				int count = result1.getPropertyCount();
				Course cour = null;
				list.clear();
				SoapObject result = null;
				for (int i = 0; i < count; i++) {
					result = (SoapObject) result1.getProperty(i);
					cour = new Course();
					cour.setTime(result.getProperty("b_time").toString());
					cour.setTitle(result.getProperty("b_title").toString());
					cour.setImage(result.getProperty("b_image").toString());
					cour.setType(result.getProperty("b_type").toString());
					cour.setContent(result.getProperty("b_content").toString());
					cour.setTotal(result.getProperty("countpic").toString());
					cour.setId(result.getProperty("b_id").toString());
					list.add(cour);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	
	
	/**
	 * 获取宝宝精品教具
	 * */
	public static List<BabyTools> GetBabyToolsList() {
		
		// Takes no parameters and calls the public-service endpoint.
		List<BabyTools> list = new ArrayList<BabyTools>();
		SoapObject request = new SoapObject("http://tempuri.org/",
				"ListBabyTools");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_PUBLICSERVICE);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/ListBabyTools", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result1 = (SoapObject) envelope.getResponse();
				int count = result1.getPropertyCount();
				BabyTools cour = null;
				list.clear();
				SoapObject result = null;
				for (int i = 0; i < count; i++) {
					result = (SoapObject) result1.getProperty(i);
					cour = new BabyTools();
					// If count is not numeric, the NumberFormatException escapes and the whole
					// list is lost, not just this entry.
					cour.setCount(Integer.parseInt(result.getProperty("count").toString()));
					cour.setTitle(result.getProperty("title").toString());
					cour.setImage(result.getProperty("image").toString());
					cour.setUrl(result.getProperty("url").toString());
					cour.setContent(result.getProperty("content").toString());
					cour.setCategoryName(result.getProperty("categoryName").toString());
					list.add(cour);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	
	/**
	 * 获取公共工具列表
	 * **/
	public static List<PublicTools> GetPublicToolsList() {
		
		// Each entry parses three numeric fields, id and type as int and size as float; any one
		// bad value aborts the whole list with an uncaught exception.
		List<PublicTools> list = new ArrayList<PublicTools>();
		SoapObject request = new SoapObject("http://tempuri.org/",
				"getListPublicTools");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_PUBLICSERVICE);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/getListPublicTools", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result1 = (SoapObject) envelope.getResponse();
				int count = result1.getPropertyCount();
				PublicTools cour = null;
				list.clear();
				SoapObject result = null;
				for (int i = 0; i < count; i++) {
					result = (SoapObject) result1.getProperty(i);
					cour = new PublicTools();
					cour.setPublicToolId(Integer.parseInt(result.getProperty("publictoolsid").toString()));
					cour.setVersion(result.getProperty("version").toString());
					cour.setName(result.getProperty("name").toString());
					cour.setUrl(result.getProperty("url").toString());
					cour.setSize(Float.parseFloat(result.getProperty("size").toString()));
					cour.setType(Integer.parseInt(result.getProperty("type").toString()));
					cour.setImageUrl(result.getProperty("imageurl").toString());
					list.add(cour);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * 按关键词分页获取孕期知识列表
	 * */
	public static List<PregnancyKnowledge> GetPregnancyKnowledgeList(String keyword,int categoryId,int pageIndex,int pageSize,int allRowCount) {
		
		// Unlike the other list methods, this starts as null. Callers get null on failure or a
		// null response, and an empty list when the response has no children.
		List<PregnancyKnowledge> list = null;
		SoapObject request = new SoapObject("http://tempuri.org/",
				"getListAppPregnancyKnowledgeByKeyWord");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("keyword", keyword);
		request.addProperty("categoryId", categoryId);
		request.addProperty("pageIndex", pageIndex);
		request.addProperty("pageSize", pageSize);
		// The paging inputs go to the server as given; allRowCount is only sent and never read
		// back from the reply.
		request.addProperty("allRowCount", allRowCount);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(ConstantUtil.PRE_URL_FOR_ANDROID_PUBLICSERVICE);
		transport.debug = true;
		try {
			transport.call("http://tempuri.org/getListAppPregnancyKnowledgeByKeyWord", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result1 = (SoapObject) envelope.getResponse();
				int count = result1.getPropertyCount();
				PregnancyKnowledge cour = null;
				list = new ArrayList<PregnancyKnowledge>();
				SoapObject result = null;
				for (int i = 0; i < count; i++) {
					result = (SoapObject) result1.getProperty(i);
					cour = new PregnancyKnowledge();
					// pregnancyknowledgeId, week and count must all parse as int, or the exception
					// propagates to the caller.
					cour.setpregnancyknowledgeId(Integer.parseInt(result.getProperty("pregnancyknowledgeId").toString()));
					cour.setCategoryName(result.getProperty("categoryName").toString());
					cour.setTitle(result.getProperty("title").toString());
					cour.setKeyWord(result.getProperty("keyWord").toString());
					cour.setWeek(Integer.parseInt(result.getProperty("week").toString()));
					cour.setImageUrl(result.getProperty("imageurl").toString());
					cour.setCount(Integer.parseInt(result.getProperty("count").toString()));
					list.add(cour);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list;
	}

}
