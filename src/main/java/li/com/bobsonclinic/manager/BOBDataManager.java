/*
 * Holds the app's shared in-memory data in one lazily created singleton, reached through
 * getInstance. Network request code fills it through the setters and the
 * setCategoryIntro/setCategorySubIntro pair, and screens read it back through the getters. Those
 * getters return the live collections, so any change a caller makes is seen everywhere. setData
 * fills the fixed label maps and explanation paths and should run before they are read. cleanData
 * wipes the per-user records and leaves the category intros, month activities, selection and
 * explanations in place.
 */
package li.com.bobsonclinic.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import li.com.bobsonclinic.BOBApplication;
import li.com.bobsonclinic.data.BOBBabies;
import li.com.bobsonclinic.data.BOBBabyCamera;
import li.com.bobsonclinic.data.BOBBabyExam;
import li.com.bobsonclinic.data.BOBBabySwim;
import li.com.bobsonclinic.data.BOBConsumerList;
import li.com.bobsonclinic.data.BOBIntro;
import li.com.bobsonclinic.data.BOBMemberItem;
import li.com.bobsonclinic.data.BOBMomData;
import li.com.bobsonclinic.data.BOBMomExam;
import li.com.bobsonclinic.data.BOBMomTemPulPre;
import li.com.bobsonclinic.data.BOBMonthActivity;
import li.com.bobsonclinic.data.BOBNotifaction;
import li.com.bobsonclinic.data.BOBSubIntro;
import li.com.bobsonclinic.data.BOBTodaySchedule;
import li.com.bobsonclinic.data.BOBUIRightList;
import li.com.bobsonclinic.data.BOBVasList;
import li.com.bobsonclinic.request.base.BOBAPI;

public class BOBDataManager {

    public static final String INTRO_EDU = "Education";
    public static final String INTRO_ABOUT_US = "AboutUS";
    /**
     * The baby the screens currently show. setBaiesList sets the id to the first baby's, while the
     * name changes only through setSelectBabyName, so the two can point at different babies.
     */
    private String selectBabyId, selectBabyName;

    /**
     * Keyed by intro id. LinkedHashMap keeps the order in which each id was first put, and putting
     * an existing id again does not move it, so display order follows first arrival.
     */
    private Map<String, BOBUIRightList> mAboutUsData = new LinkedHashMap<String, BOBUIRightList>();
    private Map<String, BOBUIRightList> mEducationData = new LinkedHashMap<String, BOBUIRightList>();
    private List<BOBVasList> mVasList = new ArrayList<BOBVasList>();
    private List<BOBMonthActivity> mMonthList = new ArrayList<BOBMonthActivity>();
    private Map<String, List<BOBMonthActivity>> mMonthMap = new LinkedHashMap<String, List<BOBMonthActivity>>();
    private List<BOBBabies> mBabyList = new ArrayList<BOBBabies>();
    private List<BOBConsumerList> mConsumerList = new ArrayList<BOBConsumerList>();
    private List<BOBNotifaction> mMessageList = new ArrayList<BOBNotifaction>();
    private List<BOBTodaySchedule> mTodayList = new ArrayList<BOBTodaySchedule>();
    /**
     * Position indexes over mMomExamList and mBabyExamList: key i holds the list's element at
     * index i. The list setters rebuild them, and cleanData clears both, so they stay in step with
     * their lists.
     */
    private Map<Integer, BOBMomExam> mMomExamMap = new HashMap<Integer, BOBMomExam>();
    private Map<Integer, BOBBabyExam> mBabyExamMap = new HashMap<Integer, BOBBabyExam>();
    private LinkedList<BOBMomExam> mMomExamList = new LinkedList<BOBMomExam>();
    private LinkedList<BOBBabyExam> mBabyExamList = new LinkedList<BOBBabyExam>();
    private List<BOBMomTemPulPre> mMomTemPulPreList = new ArrayList<BOBMomTemPulPre>();

    /**
     * Explanation paths keyed by number as a string. setExplainDefault writes into whatever map is
     * held here at the time.
     */
    private Map<String, String> mExplain = new HashMap<String, String>();

    /**
     * The single shared instance, created on the first getInstance call and kept for the life of
     * the process.
     */
    private static BOBDataManager dataMgr = null;
    private BOBBabyCamera mCamera = new BOBBabyCamera();
    private BOBMomData mMomeyData = new BOBMomData();
    private String recordRtspPath;
    private BOBBabySwim mBabySwim = new BOBBabySwim();

    /**
     * These three label maps stay empty until setData replaces them with filled LinkedHashMaps. A
     * reference fetched before that keeps pointing at the old, empty map.
     */
    private Map<String, String> babyVideoMap = new HashMap<String, String>();
    private List<BOBMemberItem> memberList = new ArrayList<BOBMemberItem>();
    private Map<String, String> myBabyMap = new HashMap<String, String>();
    private Map<String, String> momeyMap = new HashMap<String, String>();

    private Context mContext;

    private BOBDataManager() {
        mContext = BOBApplication.getAppContext();
    }

    /**
     * synchronized so that two threads calling this at once cannot each build an instance and end
     * up holding different data stores.
     */
    public static synchronized BOBDataManager getInstance() {
        if (dataMgr == null) {
            dataMgr = new BOBDataManager();
        }
        return dataMgr;
    }

    /**
     * Returns the live map, not a copy. Iterating it while a request thread is inside
     * setCategoryIntro can throw ConcurrentModificationException.
     */
    public Map<String, BOBUIRightList> getAboutUsData() {
        return mAboutUsData;
    }

    public Map<String, BOBUIRightList> getEducationData() {
        return mEducationData;
    }

    public Map<String, String> getBabyVideoMap() {
        return babyVideoMap;
    }

    public List<BOBMemberItem> getMemberList() {
        return memberList;
    }

    public Map<String, String> getMyBabyMap() {
        return myBabyMap;
    }

    public Map<String, String> getMomeyMap() {
        return momeyMap;
    }

    public Map<String, List<BOBMonthActivity>> getMonthClassMap() {
        return mMonthMap;
    }

    public void setMonthMap(Map<String, List<BOBMonthActivity>> mMonthMap) {
        this.mMonthMap = mMonthMap;
    }

    public List<BOBTodaySchedule> getTodayList() {
        return mTodayList;
    }

    public void setTodayList(List<BOBTodaySchedule> mTodayList) {
        this.mTodayList = mTodayList;
    }

    public List<BOBNotifaction> getMessageList() {
        return mMessageList;
    }

    public void setMessageList(List<BOBNotifaction> mMessageList) {
        this.mMessageList = mMessageList;
    }

    public BOBMomData getMomeyData() {
        return mMomeyData;
    }

    public List<BOBMonthActivity> getMonthList() {
        return mMonthList;
    }

    public void setMonthList(List<BOBMonthActivity> mMonthList) {
        this.mMonthList = mMonthList;
    }

    public void setMomeyData(BOBMomData mMomeyData) {
        this.mMomeyData = mMomeyData;
    }

    /**
     * Builds the baby, video and mother label maps as new objects, then adds the default
     * explanation paths. Calling it again is harmless: the label maps are rebuilt and the
     * explanation keys are overwritten with the same values.
     */
    public void setData() {
        setMyBabyMap();
        setBabyVideoMap();
        setMomeyMap();
        setExplainDefault();
    }

    /**
     * Objects are swapped for fresh instances, but only when the field is not null. After
     * setCamera(null), for example, the camera stays null. The lists and maps are cleared in
     * place, so anyone holding a list from getBabyLst sees it become empty. The vas, month, today,
     * intro and explanation data, the selected baby and the record path are left untouched.
     */
    public void cleanData() {
        if (mBabySwim != null) {
            mBabySwim = new BOBBabySwim();
        }
        if (mMomeyData != null) {
            mMomeyData = new BOBMomData();
        }
        if (mCamera != null) {
            mCamera = new BOBBabyCamera();
        }
        if (mBabyList != null)
            mBabyList.clear();
        if (mConsumerList != null)
            mConsumerList.clear();
        if (mMessageList != null)
            mMessageList.clear();
        if (memberList != null)
            memberList.clear();

        if (mMomExamMap != null) {
            mMomExamMap.clear();
        }
        if (mBabyExamMap != null)
            mBabyExamMap.clear();
        if (mBabyExamList != null)
            mBabyExamList.clear();

        if (mMomExamList != null)
            mMomExamList.clear();
        if (mMomTemPulPreList != null)
            mMomTemPulPreList.clear();
    }

    public String getBabyId() {
        return selectBabyId;
    }

    public void setBabyId(String selectBabyId) {
        this.selectBabyId = selectBabyId;
    }

    public String getSelectBabyName() {
        return selectBabyName;
    }

    public void setSelectBabyName(String selectBabyName) {
        this.selectBabyName = selectBabyName;
    }

    /**
     * Stores the caller's list itself, without copying it. With a list of two babies, the id
     * becomes that of element 0. A null or empty list leaves the previous selectBabyId unchanged,
     * and a null list makes getBabyLst return null afterwards.
     */
    public void setBaiesList(List<BOBBabies> list) {
        mBabyList = list;
        if (mBabyList != null && mBabyList.size() > 0) {
            setBabyId(mBabyList.get(0).getId());

        }
    }

    public List<BOBBabies> getBabyLst() {
        return mBabyList;
    }

    public List<BOBVasList> getVasList() {
        return mVasList;
    }

    public void setVasList(List<BOBVasList> mVasList) {
        this.mVasList = mVasList;
    }

    public List<BOBConsumerList> getConsumerList() {
        return mConsumerList;
    }

    public void setConsumerList(List<BOBConsumerList> mConsumerList) {
        this.mConsumerList = mConsumerList;
    }

    /**
     * type must not be null, since equals is called on it. Any type other than INTRO_ABOUT_US or
     * INTRO_EDU is ignored. The request threads call this and setCategorySubIntro at the same
     * time, so both are synchronized: the maps are not thread safe.
     */
    public synchronized void setCategoryIntro(String type, BOBIntro item) {
        if (type.equals(INTRO_ABOUT_US)) {
            setAboutusData(item);

        } else if (type.equals(INTRO_EDU)) {
            setEducationData(item);
        }
    }

    /**
     * Same routing as setCategoryIntro, but for a child entry filed under parentID in the chosen
     * category's map.
     */
    public synchronized void setCategorySubIntro(String type, String parentID, BOBSubIntro item) {
        if (type.equals(INTRO_ABOUT_US)) {
            setAboutusSubData(parentID, item);

        } else if (type.equals(INTRO_EDU)) {
            setEducationData(parentID, item);
        }
    }

    /**
     * Looks up the entry by id and creates it only if it is absent. Updating an existing entry in
     * place keeps any sub-entries that setAboutusSubData stored before.
     */
    public void setAboutusData(BOBIntro item) {
        BOBUIRightList data;
        if (mAboutUsData.get(item.getId()) == null) {
            data = new BOBUIRightList();
        } else {
            data = mAboutUsData.get(item.getId());
        }

        // The domain and the entry are joined with no separator added, so a domain D and an entry
        // E give DE. The entry must bring its own leading slash if one is needed.
        data.setContentUrl(BOBAPI.getAuthDomainURL() + item.getEntry());
        data.setCss_path(item.getCss_path());
        data.setTitle(item.getTitle());
        mAboutUsData.put(item.getId(), data);
    }

    /**
     * Finds or creates the parent entry, then finds or creates the child in the parent's sub-map,
     * and fills the child's URL, CSS path and title. Passing the same sub id again overwrites that
     * child rather than adding a second one.
     */
    public void setAboutusSubData(String parentId, BOBSubIntro sub) {

        BOBUIRightList data;
        BOBUIRightList subData;
        // If the child arrives before its parent, a blank parent with no title or URL is stored. A
        // later setAboutusData with that id fills the same object and keeps the child.
        if (mAboutUsData.get(parentId) == null) {
            data = new BOBUIRightList();
        } else {
            data = mAboutUsData.get(parentId);
        }
        if (data.getSubData().get(sub.getId()) == null) {
            subData = new BOBUIRightList();
        } else {
            subData = data.getSubData().get(sub.getId());
        }
        subData.setContentUrl(BOBAPI.getAuthDomainURL() + sub.getEntry());
        subData.setCss_path(sub.getCss_path());
        subData.setTitle(sub.getTitle());
        data.getSubData().put(sub.getId(), subData);
        mAboutUsData.put(parentId, data);
    }

    /**
     * Works like setAboutusData, but writes to the education map. Fetching a new item and filling
     * an existing one keep its sub-entries.
     */
    public void setEducationData(BOBIntro item) {
        BOBUIRightList data;
        if (mEducationData.get(item.getId()) == null) {
            data = new BOBUIRightList();
        } else {
            data = mEducationData.get(item.getId());
        }
        data.setContentUrl(BOBAPI.getAuthDomainURL() + item.getEntry());
        data.setCss_path(item.getCss_path());
        data.setTitle(item.getTitle());
        mEducationData.put(item.getId(), data);
    }

    /**
     * Works like setAboutusSubData for the education map, including the blank parent it creates
     * when the child comes first.
     */
    public void setEducationData(String parentId, BOBSubIntro sub) {

        BOBUIRightList data;
        BOBUIRightList subData;
        if (mEducationData.get(parentId) == null) {
            data = new BOBUIRightList();
        } else {
            data = mEducationData.get(parentId);
        }
        if (data.getSubData().get(sub.getId()) == null) {
            subData = new BOBUIRightList();
        } else {
            subData = data.getSubData().get(sub.getId());
        }
        subData.setContentUrl(BOBAPI.getAuthDomainURL() + sub.getEntry());
        subData.setCss_path(sub.getCss_path());
        subData.setTitle(sub.getTitle());
        data.getSubData().put(sub.getId(), subData);
        mEducationData.put(parentId, data);
    }

    /**
     * Replaces the map rather than clearing it, so the keys "1" to "6" come back in insertion
     * order on each setData.
     */
    private void setMomeyMap() {
        momeyMap = new LinkedHashMap<String, String>();
        momeyMap.put("1", "檢查總表");
        momeyMap.put("2", "每日體溫丶脈搏丶血壓");
        momeyMap.put("3", "體溫");
        momeyMap.put("4", "血壓");
        momeyMap.put("5", "呼吸");
        momeyMap.put("6", "脈搏");
    }

    /**
     * Only the keys "1" and "3" exist, so a lookup of "2" returns null.
     */
    private void setBabyVideoMap() {
        babyVideoMap = new LinkedHashMap<String, String>();
        babyVideoMap.put("1", "寶寶視訊");
        babyVideoMap.put("3", "寶寶照片");
    }

    private void setMyBabyMap() {

        myBabyMap = new LinkedHashMap<String, String>();
        myBabyMap.put("1", "檢查總表");
        myBabyMap.put("2", "黃疸指數");
        myBabyMap.put("3", "體溫");
        myBabyMap.put("4", "體重");
        myBabyMap.put("5", "奶量");
        myBabyMap.put("6", "寶寶脈搏");
        myBabyMap.put("7", "寶寶呼吸");

    }

    private void setMemberList() {
        memberList = new ArrayList<BOBMemberItem>();
        List<String> list = new ArrayList<String>();
        BOBMemberItem item = new BOBMemberItem();
        item.setPosition("院長");
        item.setName("王小明");
        item.setAvatar("https://photos.example/baby1.jpg");

        list.add("台北醫學院醫師");
        list.add("台北國泰醫院婦產部總醫師、主治醫師");
        list.add("中華民國婦產科專科醫師");
        list.add("衛生署優生保健醫師");
        item.setHistory(list);
        memberList.add(item);

        item.setPosition("行政院長");
        item.setName("陳大文");
        item.setAvatar("https://photos.example/baby1.jpg");
        List<String> list1 = new ArrayList<String>();
        list1.add("中國醫藥學院醫學士");
        list1.add("長庚醫院婦產科專科醫師");
        list1.add("中華民國婦科專科醫師");
        list1.add("衛生署優生保健醫師師");
        item.setHistory(list1);
        memberList.add(item);

        item.setPosition("主治醫師");
        item.setName("張志強");
        item.setAvatar("https://photos.example/baby1.jpg");
        List<String> list2 = new ArrayList<String>();
        list2.add("台北醫學大學醫學系");
        list2.add("教育部部定講師");
        list2.add("林口長庚醫院婦產部婦女泌尿主治醫師");
        list2.add("中華民國婦產科專科醫師");
        list2.add("中華民國周產期專科醫師");
        list2.add("台灣婦女秘尿暨骨盆重建專科醫師");
        list2.add("中華民國婦產科內視醫學會會員");
        item.setHistory(list2);
        memberList.add(item);

        item.setPosition("主治醫師");
        item.setName("黃美玲");
        item.setAvatar("https://photos.example/baby1.jpg");
        List<String> list3 = new ArrayList<String>();
        list3.add("高雄醫學院醫學系");
        list3.add("高醫附設院婦產部總醫師");
        list3.add("高雄聖功醫院婦產科主治醫師");
        item.setHistory(list3);
        memberList.add(item);

        item.setPosition("小兒科主治醫師");
        item.setName("吳佳慧");
        item.setAvatar("https://photos.example/baby1.jpg");
        List<String> list4 = new ArrayList<String>();
        list4.add("中國醫藥大學醫學系");
        list4.add("中華民國小兒科專科醫師");
        list4.add("中華民國小兒科神經專科醫師");
        list4.add("台大醫院小兒科住院醫師");
        list4.add("台大醫院小兒科總醫師");
        list4.add("台大醫院小兒科神經科研究醫師");
        list4.add("雙和醫院小兒科主治醫師");
        item.setHistory(list4);
        memberList.add(item);

        item.setPosition("小兒科主治醫師");
        item.setName("趙雅婷");
        item.setAvatar("https://photos.example/baby1.jpg");
        List<String> list5 = new ArrayList<String>();
        list5.add("台灣大學醫學系");
        list5.add("中華民國小兒科專科醫師");
        list5.add("林口長庚醫院婦產部婦女泌尿主治醫師");
        list5.add("台大醫院小兒科住院醫師");
        list5.add("台大醫院小兒科總醫師");
        list5.add("台大醫院小兒腸胃科研究醫師");
        item.setHistory(list5);
        memberList.add(item);
    }

    public LinkedList<BOBMomExam> getMomExamList() {
        return mMomExamList;
    }

    /**
     * Stores the list and rebuilds the index map from it. A list of three exams gives keys 0, 1
     * and 2, which point at the same objects. Unlike setBabyExamList there is no null check, so a
     * null list throws at size().
     */
    public void setMomExamList(LinkedList<BOBMomExam> mMomExamList) {
        this.mMomExamList = mMomExamList;
        mMomExamMap = new HashMap<Integer, BOBMomExam>();
        for (int i = 0; i < mMomExamList.size(); i++) {
            mMomExamMap.put(i, mMomExamList.get(i));
        }
    }

    /**
     * A null list is stored as null, but the index map is still replaced with an empty one first,
     * so getBabyExamMap never returns null after this call.
     */
    public void setBabyExamList(LinkedList<BOBBabyExam> mBabyExamList) {
        this.mBabyExamList = mBabyExamList;
        mBabyExamMap = new HashMap<Integer, BOBBabyExam>();
        // Returning here, rather than looping, avoids calling size() on null.
        if (mBabyExamList == null)
            return;
        for (int i = 0; i < mBabyExamList.size(); i++) {

            mBabyExamMap.put(i, mBabyExamList.get(i));
        }
    }

    public LinkedList<BOBBabyExam> getBabyExamList() {
        return mBabyExamList;
    }

    /**
     * Reflects only the last list passed to the setter. Adding to the list returned by
     * getMomExamList afterwards does not update this map.
     */
    public Map<Integer, BOBMomExam> getMomExamMap() {
        return mMomExamMap;
    }

    public Map<Integer, BOBBabyExam> getBabyExamMap() {
        return mBabyExamMap;
    }

    public List<BOBMomTemPulPre> getMomTemPulPreList() {
        return mMomTemPulPreList;
    }

    public void setMomTemPulPreList(List<BOBMomTemPulPre> mMomTemPulPreList) {
        this.mMomTemPulPreList = mMomTemPulPreList;
    }

    public Map<String, String> getExplain() {
        return mExplain;
    }

    public void setExplain(Map<String, String> mExplain) {
        this.mExplain = mExplain;
    }
    /**
     * Puts the keys "1" to "14" into the current mExplain, overwriting any of those keys set
     * through setExplain and keeping every other key. Each key maps to "/exp/" followed by the
     * same number, for example "7" to "/exp/7".
     */
    private void setExplainDefault(){
        mExplain.put("1", "/exp/1");
        mExplain.put("2", "/exp/2");
        mExplain.put("3", "/exp/3");
        mExplain.put("4", "/exp/4");
        mExplain.put("5", "/exp/5");
        mExplain.put("6", "/exp/6");
        mExplain.put("7", "/exp/7");
        mExplain.put("8", "/exp/8");
        mExplain.put("9", "/exp/9");
        mExplain.put("10", "/exp/10");
        mExplain.put("11", "/exp/11");
        mExplain.put("12", "/exp/12");
        mExplain.put("13", "/exp/13");
        mExplain.put("14", "/exp/14");
    }

    public String getRecordRtspPath() {
        return recordRtspPath;
    }

    public void setRecordRtspPath(String recordRtspPath) {
        this.recordRtspPath = recordRtspPath;
    }

    public BOBBabyCamera getCamera() {
        return mCamera;
    }

    /**
     * Accepts null. cleanData then skips its reset, because it replaces the camera only when the
     * field is not null.
     */
    public void setCamera(BOBBabyCamera mCamera) {
        this.mCamera = mCamera;
    }

    public BOBBabySwim getBabySwim() {
        return mBabySwim;
    }

    /**
     * The same null rule as setCamera applies: after setBabySwim(null), cleanData leaves the field
     * null.
     */
    public void setBabySwim(BOBBabySwim mBabySwim) {
        this.mBabySwim = mBabySwim;
    }

}
