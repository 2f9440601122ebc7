/*
 * Builds absolute server endpoint URLs by appending a relative path constant to a base domain
 * returned by getAuthDomainURL. That base is the bob.api.domain system property when set;
 * otherwise it is one of two built-in domains, chosen by the static flag that setChina writes.
 * Every URL getter calls getAuthDomainURL again, so a later setChina call or property change
 * affects URLs built afterwards but not strings already handed out. The flag starts false, so the
 * non-China domain is used until setChina(true) is called.
 */
package li.com.bobsonclinic.request.base;

public class BOBAPI {

    /**
     * Both built-in domains end with "/", which is why every path constant below is written
     * without a leading slash.
     */
    private final static String AUTH_TAIWAN_DOMAIN = "https://taiwan-host.example/";

    private static final String AUTH_CHINA_DOMAIN = "https://203.0.113.10/";

    //region 登入
    /**
     * 使用者登入
     */
    public final static String USER_LOGIN = "auth/get-token";

    //endregion

    public static final String BABY_BREATH = "baby-breath";
    /**
     * Each constant is a path relative to the domain root and is concatenated as-is, with no
     * encoding or separator added.
     */
    public static final String EXPLAIN = "explain";
    public static final String BABY_MILK = "baby-milk";
    public static final String INTRO = "intro";
    public static final String SUB_INTRO = "sub-intro";
    public static final String INTRO_LIST = "intro-list";
    public static final String BABY_WEIGHT = "baby-weight";
    public static final String BABY_PULSE = "baby-pulse";
    public static final String BABY_TEMPERATURE = "baby-temperature";
    public static final String BABY_JAUNDICE_INDEX = "baby-jaundice-index";
    public static final String SUB_INTRO_LIST = "sub-intro-list";
    public static final String BABY_SWIM = "baby-swim";
    public static final String CHECK_VAS = "check-vas";
    public static final String UNCHECK_VAS = "uncheck-vas";

    public static final String ACTIVITY = "activity";
    public static final String VAS = "vas";
    public static final String VAS_LIST = "vas-list";
    public static final String GET_CONSUME_LIST = "get-consume-list";
    public static final String UPDATE_DEVICE_TOKEN = "update-device-token";
    public static final String MOM_BREATH = "mom-breath";
    public static final String MOM_PRESSURE = "mom-pressure";
    public static final String MOM_EXAM_TEM_PUL = "mom-exam-tem-pul-pre";
    public static final String MOM_WEIGHT = "mom-weight";
    public static final String MOM_TEMPERATURE = "mom-temperature";
    public static final String MOM_PULSE = "mom-pulse";
    public static final String MOM_EXAM_DATA = "mom-exams-data";
    public static final String BABY_EXAM_DATA = "baby-exams-data";
    public static final String BABY_DATA = "babies-data";
    public static final String MOM_DATA = "mom-data";
    public static final String BABY_CAMERA_DATA = "baby-camera-data";
    public static final String CHECK_ACTIVITY = "check-activity";
    public static final String UNCHECK_ACTIVITY = "uncheck-activity";
    public static final String MONTH_ACTIVITIES = "month-activities";
    public static final String TODAY_SCHEDULE = "today-schedule";
    public static final String NOTIFCATION = "notifications";
    public static final String POST_BABY_FILE = "post-baby-file";
    /**
     * These three paths carry an "api/" prefix unlike the rest, so they resolve one segment deeper
     * on the same domain.
     */
    public static final String POST_RESET_PASSWORD = "api/reset-password";
    public static final String POST_UPDATE_STREAM = "api/update-stream";
    public static final String POST_BUG_REPORT = "api/bug_report";
    /**
     * Static and shared by all callers; defaults to false until setChina is called.
     */
    private static boolean mIsChina;

    /**
     * The system property bob.api.domain, when set, points the app at another server.
     */
    public static String getAuthDomainURL() {

        // A set property wins over the flag and is used verbatim. Because the getters append with
        // no separator, it must end in "/"; a value ending in "v1" plus "intro" would yield
        // "...v1intro".
        return System.getProperty("bob.api.domain", isChina() ? AUTH_CHINA_DOMAIN : AUTH_TAIWAN_DOMAIN);
    }

    /**
     * Each getter below follows the same pattern: current base domain plus one path constant,
     * recomputed on every call.
     */
    public static String getPostLoginURL() {
        return getAuthDomainURL() + USER_LOGIN;
    }
    public static String getIntroURL() {
        return getAuthDomainURL() + INTRO;
    }
    public static String getIntroListURL() {
        return getAuthDomainURL() + INTRO_LIST;
    }
    public static String getSubIntroURL() {
        return getAuthDomainURL() + SUB_INTRO;
    }
    public static String getSubIntroListURL() {
        return getAuthDomainURL() + SUB_INTRO_LIST;
    }
    public static String getBabyExamDataURL() {
        return getAuthDomainURL() + BABY_EXAM_DATA;
    }
    public static String getBabyCameraDataURL() {
        return getAuthDomainURL() + BABY_CAMERA_DATA;
    }
    public static String getBabyDataURL() {
        return getAuthDomainURL() + BABY_DATA;
    }
    public static String getMomDataURL() {
        return getAuthDomainURL() + MOM_DATA;
    }
    public static String getMomExamDataURL() {
        return getAuthDomainURL() + MOM_EXAM_DATA;
    }
    public static String getTodayScheduleURL() {
        return getAuthDomainURL() + TODAY_SCHEDULE;
    }
    public static String getNotifcationURL() {
        return getAuthDomainURL() + NOTIFCATION;
    }
    public static String getMomExamTemPulURL() {
        return getAuthDomainURL() + MOM_EXAM_TEM_PUL;
    }
    public static String getMomWeightURL() {
        return getAuthDomainURL() + MOM_WEIGHT;
    }
    public static String getMomBreathURL() {
        return getAuthDomainURL() + MOM_BREATH;
    }
    public static String getMomTemperatureURL() {
        return getAuthDomainURL() + MOM_TEMPERATURE;
    }
    public static String getMomPulseURL() {
        return getAuthDomainURL() + MOM_PULSE;
    }
    public static String getMomPressureURL() {
        return getAuthDomainURL() + MOM_PRESSURE;
    }
    public static String getBabyTemperatureURL() {
        return getAuthDomainURL() + BABY_TEMPERATURE;
    }
    public static String getBabyWeightURL() {
        return getAuthDomainURL() + BABY_WEIGHT;
    }
    public static String getBabyJundiceIndexURL() {
        return getAuthDomainURL() + BABY_JAUNDICE_INDEX;
    }
    public static String getBabyMilkURL() {
        return getAuthDomainURL() + BABY_MILK;
    }
    public static String getBabyPulseURL() {
        return getAuthDomainURL() + BABY_PULSE;
    }
    public static String getBabyBreathURL() {
        return getAuthDomainURL() + BABY_BREATH;
    }
    public static String getBabySwimURL() {
        return getAuthDomainURL() + BABY_SWIM;
    }
    public static String getExplainURL() {
        return getAuthDomainURL() + EXPLAIN;
    }
    public static String getMonthActivitiesURL() {
        return getAuthDomainURL() + MONTH_ACTIVITIES;
    }
    public static String getActivityURL() {
        return getAuthDomainURL() + ACTIVITY;
    }
    public static String getUncheckActivityURL() {
        return getAuthDomainURL() + UNCHECK_ACTIVITY;
    }

    public static String getCheckActivityURL() {
        return getAuthDomainURL() + CHECK_ACTIVITY;
    }

    public static String getVasListURL() {
        return getAuthDomainURL() + VAS_LIST;
    }
    public static String getVasURL() {
        return getAuthDomainURL() + VAS;
    }
    public static String getCheckVasURL() {
        return getAuthDomainURL() + CHECK_VAS;
    }
    public static String getUnCheckVasURL() {
        return getAuthDomainURL() + UNCHECK_VAS;
    }
    public static String getConsumeListURL() {
        return getAuthDomainURL() + GET_CONSUME_LIST;
    }
    public static String getUpdateDeviceTokenURL() {
        return getAuthDomainURL() + UPDATE_DEVICE_TOKEN;
    }
    /**
     * Same construction as the getters despite the different name prefix; it returns the URL and
     * sends nothing.
     */
    public static String postBabyFileURL() {
        return getAuthDomainURL() + POST_BABY_FILE;
    }
    public static String getResetPasswordURL() {
        return getAuthDomainURL() + POST_RESET_PASSWORD;
    }

    public static String getUpdateStreamURL() {
        return getAuthDomainURL() + POST_UPDATE_STREAM;
    }

    public static String getBugReportURL() {
        return getAuthDomainURL() + POST_BUG_REPORT;
    }

    /**
     * Only affects the domain choice when bob.api.domain is unset, since the property takes
     * precedence in getAuthDomainURL.
     */
    public static void setChina(boolean isChina) {
        mIsChina = isChina;
    }

    public static boolean isChina() {
        return mIsChina;
    }
}
