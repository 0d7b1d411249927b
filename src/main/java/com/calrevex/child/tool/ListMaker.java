/*
 * Converts ksoap2 SoapObject responses into lists or single objects of the app's bean types. Most
 * methods treat the response as a container whose children are records, and copy named properties
 * of each child into a fresh bean through its setters, in child order. The detail methods instead
 * read the properties straight off the response and wrap the single bean in a list. No state is
 * kept between calls, so the methods can be called in any order; apart from the two that print the
 * trace and the two that also log, failures either propagate or are caught and printed, and the
 * caller gets whatever was built before the failure.
 */
package com.calrevex.child.tool;

import android.util.Log;

import com.calrevex.child.bean.BaseStreet;
import com.calrevex.child.bean.Category;
import com.calrevex.child.bean.Cook;
import com.calrevex.child.bean.Course;
import com.calrevex.child.bean.Ecdpoint;
import com.calrevex.child.bean.FetalEducation;
import com.calrevex.child.bean.GrowthIndex;
import com.calrevex.child.bean.GrowthIndexService;
import com.calrevex.child.bean.KnowledgePregnancy;
import com.calrevex.child.bean.KnowledgePregnancyDetail;
import com.calrevex.child.bean.KnowledgeType;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.PregnancyGym;
import com.calrevex.child.bean.PregnantGymInformation;
import com.calrevex.child.bean.ServiceGuide;
import com.calrevex.child.bean.ServiceGuideDetail;
import com.calrevex.child.bean.VaccineNotice;
import com.calrevex.child.bean.YouYunActivities;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Stateless mapper. Every method builds its result only from the SoapObject it is given, plus the
 * caller's list where one is passed in.
 */
public class ListMaker {
	/**
	 * Tag used by the two methods that log to logcat when parsing fails.
	 */
	private static final String TAG = "ListMaker";
	
	/**
	 * Reads each child's url, title and id into a Photo. With no try block, a missing property or
	 * a non-numeric id (NumberFormatException from Integer.valueOf) is thrown to the caller
	 * instead of returning a partial list.
	 */
	public ArrayList<Photo> getPhotoList(SoapObject so){
		ArrayList<Photo> list = new ArrayList<Photo>();
		int count = so.getPropertyCount();
		list.clear();
		for(int i=0;i<count;i++){
			SoapObject child = (SoapObject)so.getProperty(i);
			Photo pho = new Photo();	
			pho.setImgPath(child.getProperty("url").toString());
			pho.setTitle(child.getProperty("title").toString());
			pho.setId(Integer.valueOf(child.getProperty("id").toString()));
			list.add(pho);
		}
		return list;
	}
	/**
	 * Maps each child's id into the Course type and its name into the title. Like getPhotoList it
	 * has no try block, so any parse failure reaches the caller.
	 */
	public ArrayList<Course> getCourseTypeList(SoapObject so){
		ArrayList<Course> list = new ArrayList<Course>();
		int count = so.getPropertyCount();
		list.clear();
		for(int i=0;i<count;i++){
			SoapObject child = (SoapObject)so.getProperty(i);
			Course c = new Course();
			c.setType(child.getProperty("id").toString());
			c.setTitle(child.getProperty("name").toString());
			list.add(c);
		}
		return list;
	}
	/**
	 * Lists courses from b_-prefixed properties. Unlike getTodayCourseList, the content field gets
	 * the child's count property rather than b_content.
	 */
	public ArrayList<Course> getCourseDataList(SoapObject so){
		ArrayList<Course> list = new ArrayList<Course>();
		list.clear();
		// A failure on any child ends the loop. The list keeps the records added before it: with 3
		// children where the second lacks b_image, the result holds 1 Course.
		try {
			int count = so.getPropertyCount();
			for(int i=0;i<count;i++){
				SoapObject child = (SoapObject)so.getProperty(i);
				Course c = new Course();
				c.setId(child.getProperty("b_id").toString());
				c.setTime(child.getProperty("b_time").toString());
				c.setType(child.getProperty("b_type").toString());
				c.setTitle(child.getProperty("b_title").toString());
				c.setImage(child.getProperty("b_image").toString());
				c.setContent(child.getProperty("count").toString());
				c.setTotal(child.getProperty("countpic").toString());
				list.add(c);
			}
			return list;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Same mapping as getCourseDataList, except that content comes from the b_content property.
	 */
	public ArrayList<Course> getTodayCourseList(SoapObject so){
		ArrayList<Course> list = new ArrayList<Course>();
		list.clear();
		try {
			int count = so.getPropertyCount();
			for(int i=0;i<count;i++){
				SoapObject child = (SoapObject)so.getProperty(i);
				Course c = new Course();
				c.setId(child.getProperty("b_id").toString());
				c.setTime(child.getProperty("b_time").toString());
				c.setType(child.getProperty("b_type").toString());
				c.setTitle(child.getProperty("b_title").toString());
				c.setImage(child.getProperty("b_image").toString());
				c.setContent(child.getProperty("b_content").toString());
				c.setTotal(child.getProperty("countpic").toString());
				list.add(c);
			}
			return list;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns a Course whose only field set is the content of the first child. If the response has
	 * no children, or parsing fails, the returned Course has nothing set rather than being null.
	 */
	public Course getCourseDetail(SoapObject so){
		Course c = new Course();
		try {
			// Checking the count first avoids asking for index 0 of an empty response.
			if(so.getPropertyCount()>0){
				SoapObject child = (SoapObject)so.getProperty(0);
				if(child!=null){
					c.setContent(child.getProperty("b_content").toString());
				}
			}
			return c;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
	
	/**
	 * Fills the caller's list in place and returns that same instance. It is cleared first, so
	 * earlier contents are lost even if parsing then fails.
	 */
	public List<Ecdpoint> getEcdpointList(List<Ecdpoint> list,SoapObject so){
		list.clear();
		try {
			int count = so.getPropertyCount();
			for(int i=0;i<count;i++){
				SoapObject child = (SoapObject)so.getProperty(i);
				Ecdpoint e = new Ecdpoint();
				// Integer.valueOf on a non-numeric id throws, which the catch below turns into a
				// partial result in the caller's list.
				e.setId(Integer.valueOf(child.getProperty("id").toString()));
				e.setName(child.getProperty("name").toString());
				list.add(e);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Builds one ServiceGuide per child, including coordinates and a count. The property count is
	 * read before the try block, so a null response throws out of the method rather than being
	 * caught.
	 */
	public ArrayList<ServiceGuide> getServiceGuideList(SoapObject so){
		ArrayList<ServiceGuide> list = new ArrayList<ServiceGuide>();
		int count = so.getPropertyCount();
		list.clear();
		try {
			for(int i=0;i<count;i++){
				SoapObject child = (SoapObject)so.getProperty(i);
				ServiceGuide sg = new ServiceGuide();
				sg.setPublicserviceid(Integer.valueOf(child.getProperty("publicserviceid").toString()));
				sg.setDistrict(child.getProperty("district").toString());
				sg.setStreet(child.getProperty("street").toString());
				sg.setAdress(child.getProperty("adress").toString());
				sg.setTitle(child.getProperty("title").toString());
				sg.setTelephone(child.getProperty("telephone").toString());
				sg.setDistance(child.getProperty("distance").toString());
				// The coordinates are parsed with Double.parseDouble, so a blank or non-numeric
				// value ends parsing at this child, leaving only the earlier children in the
				// result.
				sg.setlongitude(Double.parseDouble(child.getProperty("jingdu").toString()));
				sg.setLatitude(Double.parseDouble(child.getProperty("weidu").toString()));
				// count comes from each child, so every ServiceGuide carries its own copy of that
				// value.
				sg.setCount(Integer.valueOf(child.getProperty("count").toString()));
				list.add(sg);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Maps CategoryId and CategoryName of each child into Category beans, stopping at the first
	 * child that fails to parse.
	 */
	public ArrayList<Category> getCategory(SoapObject so){
		ArrayList<Category> list = new ArrayList<Category>();
		int count = so.getPropertyCount();
		list.clear();
		try {
			for(int i=0;i<count;i++){
				SoapObject child = (SoapObject)so.getProperty(i);
				Category cat=new Category();
				cat.setId(Integer.valueOf(child.getProperty("CategoryId").toString()));
				cat.setTitle(child.getProperty("CategoryName").toString());
				list.add(cat);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Reads a single record from the response itself, not from its children, and returns it in a
	 * list. Because the add comes last, any failure gives an empty list, never a half-filled bean.
	 */
	public List<ServiceGuideDetail> getServiceGuideDetail(SoapObject so){
		List<ServiceGuideDetail> list = new ArrayList<ServiceGuideDetail>();
		list.clear();
		try {
				ServiceGuideDetail sgd = new ServiceGuideDetail();
				sgd.setPublicserviceid(Integer.valueOf(so.getProperty("publicserviceid").toString()));
				sgd.setDistrict(so.getProperty("district").toString());
				sgd.setStreet(so.getProperty("street").toString());
				sgd.setAdress(so.getProperty("adress").toString());
				sgd.setTitle(so.getProperty("title").toString());
				// The description property is stored through setDescribe.
				sgd.setDescribe(so.getProperty("description").toString());
				sgd.setTelephone(so.getProperty("telephone").toString());
				sgd.setDistance(so.getProperty("distance").toString());
				sgd.setCount(Integer.valueOf(so.getProperty("count").toString()));
				list.add(sgd);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * One KnowledgePregnancy per child; categoryId, week and count must be integers, or the list
	 * stops at the child before.
	 */
	public ArrayList<KnowledgePregnancy> getKnowledgePregnancyList(SoapObject so){
		ArrayList<KnowledgePregnancy> list = new ArrayList<KnowledgePregnancy>();
		int count = so.getPropertyCount();
		list.clear();
		try {
			for(int i=0;i<count;i++){
				SoapObject child = (SoapObject)so.getProperty(i);
				KnowledgePregnancy kp = new KnowledgePregnancy();
				kp.setPregnancyKnowledgeId(Integer.valueOf(child.getProperty("pregnancyknowledgeId").toString()));
				kp.setCategoryId(Integer.valueOf(child.getProperty("categoryId").toString()));
				kp.setCategoryName(child.getProperty("categoryName").toString());
				kp.setTitle(child.getProperty("title").toString());
				kp.setWeek(Integer.valueOf(child.getProperty("week").toString()));
				kp.setImageurl(child.getProperty("imageurl").toString());
				kp.setCount(Integer.valueOf(child.getProperty("count").toString()));
				list.add(kp);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Single-record detail read from the response's own properties. The result is a one-element
	 * list on success and an empty list if any property is missing or not a number.
	 */
	public List<KnowledgePregnancyDetail> getKnowledgePregnancyDetail(SoapObject so){
		List<KnowledgePregnancyDetail> list = new ArrayList<KnowledgePregnancyDetail>();
		list.clear();
		try {
				KnowledgePregnancyDetail kpd = new KnowledgePregnancyDetail();
				kpd.setPregnancyKnowledgeId(Integer.valueOf(so.getProperty("pregnancyknowledgeId").toString()));
				kpd.setCategoryId(Integer.valueOf(so.getProperty("categoryId").toString()));
				kpd.setTitle(so.getProperty("title").toString());
				kpd.setDescribe(so.getProperty("description").toString());
				kpd.setWeek(Integer.valueOf(so.getProperty("week").toString()));
				kpd.setImageurl(so.getProperty("imageurl").toString());
				kpd.setCount(Integer.valueOf(so.getProperty("count").toString()));
				list.add(kpd);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Parses the same property names into the same bean as getKnowledgePregnancyList. Only the
	 * method name differs.
	 */
	public ArrayList<KnowledgePregnancy> getGymnasticList(SoapObject so){
		ArrayList<KnowledgePregnancy> list = new ArrayList<KnowledgePregnancy>();
		int count = so.getPropertyCount();
		list.clear();
		try {
			for(int i=0;i<count;i++){
				SoapObject child = (SoapObject)so.getProperty(i);
				KnowledgePregnancy kp = new KnowledgePregnancy();
				kp.setPregnancyKnowledgeId(Integer.valueOf(child.getProperty("pregnancyknowledgeId").toString()));
				kp.setCategoryId(Integer.valueOf(child.getProperty("categoryId").toString()));
				kp.setCategoryName(child.getProperty("categoryName").toString());
				kp.setTitle(child.getProperty("title").toString());
				kp.setWeek(Integer.valueOf(child.getProperty("week").toString()));
				kp.setImageurl(child.getProperty("imageurl").toString());
				kp.setCount(Integer.valueOf(child.getProperty("count").toString()));
				list.add(kp);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Maps ID, PregnantGymName and PregnantVideo of each child; the name becomes the title.
	 */
	public List<PregnancyGym> getPregnancyGym(SoapObject so){
		List<PregnancyGym> list = new ArrayList<PregnancyGym>();
		int count = so.getPropertyCount();
		list.clear();
		try {
			for(int i=0;i<count;i++){
				SoapObject child = (SoapObject)so.getProperty(i);
				PregnancyGym pg = new PregnancyGym();
				pg.setId(Integer.valueOf(child.getProperty("ID").toString()));
				pg.setTitle(child.getProperty("PregnantGymName").toString());
				pg.setPregnantVideo(child.getProperty("PregnantVideo").toString());
				list.add(pg);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Reads one vaccine record from the response's own properties. VaccineId, VaccineAge,
	 * VaccineSort and VaccineCount must parse as integers, or the returned list is empty.
	 */
	public List<VaccineNotice> getVaccineNotice(SoapObject so){
		List<VaccineNotice> list = new ArrayList<VaccineNotice>();
		list.clear();
		try {
				VaccineNotice vn = new VaccineNotice();
				vn.setVaccineId(Integer.valueOf(so.getProperty("VaccineId").toString()));
				vn.setVaccineName(so.getProperty("VaccineName").toString());
				vn.setVaccineAge(Integer.valueOf(so.getProperty("VaccineAge").toString()));
				vn.setVaccineSort(Integer.valueOf(so.getProperty("VaccineSort").toString()));
				vn.setVaccineCount(Integer.valueOf(so.getProperty("VaccineCount").toString()));
				vn.setVaccineTime(so.getProperty("VaccineTime").toString());
				vn.setDescription(so.getProperty("Description").toString());
				vn.setImageUrl(so.getProperty("ImageUrl").toString());
				// The property and setter names are spelled VanccineCounStr; they have to match
				// the server's property name exactly, since ksoap2 looks properties up by name.
				vn.setVanccineCounStr(so.getProperty("VanccineCounStr").toString());
				list.add(vn);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}
	/**
	 * One GrowthIndexService per child, with a month, two texts and eight height and weight
	 * figures parsed as doubles.
	 */
	public List<GrowthIndexService> getGrowthIndexService(SoapObject so){
		List<GrowthIndexService> list = new ArrayList<GrowthIndexService>();
		list.clear();
		try {
			// The property count is re-read on each pass. Since the loop never changes the
			// response, this visits the same children as reading the count once.
			for(int i=0;i<so.getPropertyCount();i++){
				SoapObject soChilds=(SoapObject)so.getProperty(i);
				GrowthIndexService gis = new GrowthIndexService();
				gis.setMonth(Integer.valueOf(soChilds.getProperty("Month").toString()));
				gis.setDescription(soChilds.getProperty("Description").toString());
				gis.setNutritionTips(soChilds.getProperty("NutritionTips").toString());
				// Each Double.parseDouble accepts values such as "75.5". An empty string throws
				// NumberFormatException, which ends the loop here.
				gis.setBoyMaxHeight(Double.parseDouble(soChilds.getProperty("BoyMaxHeight").toString()));
				gis.setBoyHeight(Double.parseDouble(soChilds.getProperty("BoyHeight").toString()));
				gis.setGirlMaxHeight(Double.parseDouble(soChilds.getProperty("GirlMaxHeight").toString()));
				gis.setGirlHeight(Double.parseDouble(soChilds.getProperty("GirlHeight").toString()));
				gis.setBoyMaxWeight(Double.parseDouble(soChilds.getProperty("BoyMaxWeight").toString()));
				gis.setBoyWeight(Double.parseDouble(soChilds.getProperty("BoyWeight").toString()));
				gis.setGirlMaxWeight(Double.parseDouble(soChilds.getProperty("GirlMaxWeight").toString()));
				gis.setGirlWeight(Double.parseDouble(soChilds.getProperty("GirlWeight").toString()));
				list.add(gis);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			// Besides the stack trace, a fixed message is written to logcat at info level under
			// TAG.
			Log.i(TAG, "获取SoapObject so的数据时候出错！");
		}
		return list;
	}
	/**
	 * Maps each child into a YouYunActivities; OfflineActivtyID becomes the id. The dates are kept
	 * as the strings the server sent, with no date parsing.
	 */
	public List<YouYunActivities> getYouYunActivities(SoapObject so){
		List<YouYunActivities> list = new ArrayList<YouYunActivities>();
		list.clear();
		try {
			for(int i=0;i<so.getPropertyCount();i++){
				SoapObject soChilds=(SoapObject)so.getProperty(i);
				YouYunActivities yya = new YouYunActivities();
				yya.setId(Integer.valueOf(soChilds.getProperty("OfflineActivtyID").toString()));
				yya.setActivtyTitle(soChilds.getProperty("ActivtyTitle").toString());
				yya.setCreatDate(soChilds.getProperty("CreatDate").toString());
				yya.setEndDate(soChilds.getProperty("EndDate").toString());
				yya.setStartDate(soChilds.getProperty("StartDate").toString());
				yya.setActivtyDescription(soChilds.getProperty("ActivtyDescription").toString());
				yya.setStreet(soChilds.getProperty("Street").toString());
				yya.setActivtyAddress(soChilds.getProperty("ActivtyAddress").toString());
				// AllRowCount is read from every child, so each bean carries its own copy of that
				// total.
				yya.setAllRowCount(Integer.valueOf(soChilds.getProperty("AllRowCount").toString()));
				list.add(yya);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Maps fetal-education records, including image and audio URLs, from each child.
	 */
	public List<FetalEducation> getFetalEducation(SoapObject so){
		List<FetalEducation> list = new ArrayList<FetalEducation>();
		list.clear();
		try {
			// Prints the whole response to standard output before parsing, so the dump appears
			// even when parsing later fails.
			System.out.println(so.toString());
			for(int i=0;i<so.getPropertyCount();i++){
				SoapObject soChilds=(SoapObject)so.getProperty(i);
				FetalEducation fe = new FetalEducation();
				fe.setFetalEducationId(Integer.valueOf(soChilds.getProperty("fetalEducationId").toString()));
				fe.setCategoryId(Integer.valueOf(soChilds.getProperty("categoryId").toString()));
				fe.setTitle(soChilds.getProperty("title").toString());
				fe.setImageurl(soChilds.getProperty("imageurl").toString());
				fe.setAudiourl(soChilds.getProperty("audiourl").toString());
				fe.setCount(Integer.valueOf(soChilds.getProperty("count").toString()));
				list.add(fe);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			// Same logcat message as getGrowthIndexService, written after the stack trace.
			Log.i(TAG, "获取SoapObject so的数据时候出错！");
		}
		return list;
	}
		/**
		 * One Cook per child. Id and KindAdminId must be integers; CreateDate stays a string.
		 */
		public ArrayList<Cook> getCookList(SoapObject so){
			ArrayList<Cook> list = new ArrayList<Cook>();
			int count = so.getPropertyCount();
			list.clear();
			try {
				for(int i=0;i<count;i++){
					SoapObject child = (SoapObject)so.getProperty(i);
					Cook cook=new Cook();
					cook.setId(Integer.valueOf(child.getProperty("Id").toString()));
					cook.setKindAdminId(Integer.valueOf(child.getProperty("KindAdminId").toString()));
					cook.setCreateDate(child.getProperty("CreateDate").toString());
					cook.setDescribe(child.getProperty("Describe").toString());
					cook.setName(child.getProperty("Name").toString());
					cook.setPicture(child.getProperty("Picture").toString());
					list.add(cook);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		/**
		 * Maps each child's month, sex, user name, height, weight and BMI result into a
		 * GrowthIndex. Height and weight go through Double.parseDouble, while BmiResult is kept as
		 * text.
		 */
		public ArrayList<GrowthIndex> getGrowthIndexList(SoapObject so){
			ArrayList<GrowthIndex> list = new ArrayList<GrowthIndex>();
			int count = so.getPropertyCount();
			list.clear();
			try {
				for(int i=0;i<count;i++){
					SoapObject child = (SoapObject)so.getProperty(i);
					GrowthIndex gi = new GrowthIndex();
					gi.setMonth(Integer.valueOf(child.getProperty("Month").toString()));
					gi.setSex(child.getProperty("Sex").toString());
					// The user name comes from the property UserLogin_UserName.
					gi.setUserName(child.getProperty("UserLogin_UserName").toString());
					gi.setBabyHeight(Double.parseDouble(child.getProperty("BabyHeight").toString()));
					gi.setBabyWeight(Double.parseDouble(child.getProperty("BabyWeight").toString()));
					gi.setBmiResult(child.getProperty("BmiResult").toString());
					list.add(gi);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		/**
		 * Maps each child into a PregnantGymInformation. ID, App_PregnantGymID and OrderNum must
		 * parse as integers.
		 */
		public ArrayList<PregnantGymInformation> getPregnantGymInformationList(SoapObject so){
			ArrayList<PregnantGymInformation> list = new ArrayList<PregnantGymInformation>();
			int count = so.getPropertyCount();
			list.clear();
			try {
				for(int i=0;i<count;i++){
					SoapObject child = (SoapObject)so.getProperty(i);
					PregnantGymInformation pgi = new PregnantGymInformation();
					pgi.setId(Integer.valueOf(child.getProperty("ID").toString()));
					// App_PregnantGymID is stored through setPregnantGymID. Items keep the
					// children's order; OrderNum is stored but not used for sorting.
					pgi.setPregnantGymID(Integer.valueOf(child.getProperty("App_PregnantGymID").toString()));
					pgi.setOrderNum(Integer.valueOf(child.getProperty("OrderNum").toString()));
					pgi.setPregnatGymImageUrl(child.getProperty("PregnatGymImageUrl").toString());
					pgi.setDescription(child.getProperty("Description").toString());
					pgi.setCreateDate(child.getProperty("CreateDate").toString());
					list.add(pgi);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * Fills the caller's list in place, like getEcdpointList, but reads Id and SchoolName. The
		 * result is the same list object the caller passed in.
		 */
		public List<Ecdpoint> getkindSchool(List<Ecdpoint> list,SoapObject so){
			// Clearing first means a failed parse leaves only the entries added in this call,
			// never older ones.
			list.clear();
			try {
				int count = so.getPropertyCount();
				for(int i=0;i<count;i++){
					SoapObject child = (SoapObject)so.getProperty(i);
					Ecdpoint e = new Ecdpoint();
					e.setId(Integer.valueOf(child.getProperty("Id").toString()));
					e.setName(child.getProperty("SchoolName").toString());
					list.add(e);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;	
		}
		/**
		 * Same in-place fill as getkindSchool, using A_id for the id and C_classname for the name.
		 */
		public List<Ecdpoint> getKindGradeClass(List<Ecdpoint> list,SoapObject so){
			list.clear();
			try {
				int count = so.getPropertyCount();
				for(int i=0;i<count;i++){
					SoapObject child = (SoapObject)so.getProperty(i);
					Ecdpoint e = new Ecdpoint();
					e.setId(Integer.valueOf(child.getProperty("A_id").toString()));
					e.setName(child.getProperty("C_classname").toString());
					list.add(e);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;	
		}
		/**
		 * Returns a new list of BaseStreet with Id, ParentID and Name. AreaID and IsStreet are not
		 * set here; getStreetList sets them instead.
		 */
		public List<BaseStreet> getAreaList(SoapObject so){
			List<BaseStreet> list = new ArrayList<BaseStreet>();
			// getPropertyCount is inside the try block here, so a null response gives an empty
			// list instead of an exception.
			try {
				int count = so.getPropertyCount();
				for(int i=0;i<count;i++){
					SoapObject child = (SoapObject)so.getProperty(i);
					BaseStreet bs = new BaseStreet();
					bs.setId(Integer.valueOf(child.getProperty("Id").toString()));
					bs.setParentID(Integer.valueOf(child.getProperty("ParentID").toString()));
					bs.setName(child.getProperty("Name").toString());
					list.add(bs);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		/**
		 * Fills AreaID and IsStreet instead of ParentID, so BaseStreet beans from this method and
		 * from getAreaList have different fields set.
		 */
		public List<BaseStreet> getStreetList(SoapObject so){
			List<BaseStreet> list = new ArrayList<BaseStreet>();
			try {
				int count = so.getPropertyCount();
				for(int i=0;i<count;i++){
					SoapObject child = (SoapObject)so.getProperty(i);
					BaseStreet bs = new BaseStreet();
					bs.setId(Integer.valueOf(child.getProperty("Id").toString()));
					bs.setAreaID(Integer.valueOf(child.getProperty("AreaID").toString()));
					// IsStreet is parsed as an integer; a non-numeric value ends the list at the
					// previous child.
					bs.setIsStreet(Integer.valueOf(child.getProperty("IsStreet").toString()));
					bs.setName(child.getProperty("Name").toString());
					list.add(bs);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		/**
		 * The list is built as an ArrayList but returned as a List. Each child's CategoryId and
		 * CategoryName become a KnowledgeType, and parsing stops at the first bad child.
		 */
		public List<KnowledgeType> getKnowledgeType(SoapObject so){
			ArrayList<KnowledgeType> list = new ArrayList<KnowledgeType>();
			try {
				int count = so.getPropertyCount();
				for(int i=0;i<count;i++){
					SoapObject child = (SoapObject)so.getProperty(i);
					KnowledgeType kt = new KnowledgeType();
					kt.setCategoryId(Integer.valueOf(child.getProperty("CategoryId").toString()));
					kt.setCategoryName(child.getProperty("CategoryName").toString());
					list.add(kt);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
}
