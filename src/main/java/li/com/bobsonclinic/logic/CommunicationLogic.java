/*
 * Turns calls from the app into queued requests to the server and reports their progress on the
 * event bus. A single shared instance comes from getInstance and registers itself with
 * BusNotifyProvider when it is created. Each post method reads a URL from BOBAPI, gets a fresh id
 * from Request.generateRequestId, builds the matching BOB request object, attaches the shared
 * reqListener and adds the request to reqMgr. It then returns the id, so callers can match later
 * bus events or cancel the request through stopRequest. reqListener turns each request's lifecycle
 * into RequestEvent posts of START, SUCCEED or ERROR, and END, all keyed by request class and id.
 * For BOBRequest objects it also calls the request's own BOBRequestListener once the bus post is
 * done.
 */
package li.com.bobsonclinic.logic;

import android.util.Log;

import li.com.bobsonclinic.data.server.base.BOBRequestListener;
import li.com.bobsonclinic.provider.BusNotifyProvider;
import li.com.bobsonclinic.provider.event.RequestEvent;
import li.com.bobsonclinic.request.BOBActivityRequest;
import li.com.bobsonclinic.request.BOBBabiesDataRequest;
import li.com.bobsonclinic.request.BOBBabyBreathRequest;
import li.com.bobsonclinic.request.BOBBabyCameraDataRequest;
import li.com.bobsonclinic.request.BOBBabyExamDataRequest;
import li.com.bobsonclinic.request.BOBBabyFileUploadRequest;
import li.com.bobsonclinic.request.BOBBabyJaundiceIndexRequest;
import li.com.bobsonclinic.request.BOBBabyMilkRequest;
import li.com.bobsonclinic.request.BOBBabyPulseRequest;
import li.com.bobsonclinic.request.BOBBabySwimRequest;
import li.com.bobsonclinic.request.BOBBabyTemperatureRequest;
import li.com.bobsonclinic.request.BOBBabyWeightRequest;
import li.com.bobsonclinic.request.BOBBugReportRequest;
import li.com.bobsonclinic.request.BOBCheckActivityRequest;
import li.com.bobsonclinic.request.BOBConsumerListRequest;
import li.com.bobsonclinic.request.BOBExplainRequest;
import li.com.bobsonclinic.request.BOBIntroListRequest;
import li.com.bobsonclinic.request.BOBIntroRequest;
import li.com.bobsonclinic.request.BOBLoginRequest;
import li.com.bobsonclinic.request.BOBMomBreathRequest;
import li.com.bobsonclinic.request.BOBMomDataRequest;
import li.com.bobsonclinic.request.BOBMomExamDataRequest;
import li.com.bobsonclinic.request.BOBMomExamTemPulRequest;
import li.com.bobsonclinic.request.BOBMomPressureRequest;
import li.com.bobsonclinic.request.BOBMomPulseRequest;
import li.com.bobsonclinic.request.BOBMomTemperatureRequest;
import li.com.bobsonclinic.request.BOBMomWeightRequest;
import li.com.bobsonclinic.request.BOBMonthActivitiesRequest;
import li.com.bobsonclinic.request.BOBNotifcationRequest;
import li.com.bobsonclinic.request.BOBResetPasswordRequest;
import li.com.bobsonclinic.request.BOBSubIntroListRequest;
import li.com.bobsonclinic.request.BOBSubIntroRequest;
import li.com.bobsonclinic.request.BOBTodayScheduleRequest;
import li.com.bobsonclinic.request.BOBUncheckActivityRequest;
import li.com.bobsonclinic.request.BOBUpdateDeviceTokenRequest;
import li.com.bobsonclinic.request.BOBUpdateStreamRequest;
import li.com.bobsonclinic.request.BOBVasCheckRequest;
import li.com.bobsonclinic.request.BOBVasListRequest;
import li.com.bobsonclinic.request.BOBVasRequest;
import li.com.bobsonclinic.request.BOBVasUnCheckRequest;
import li.com.bobsonclinic.request.base.BOBAPI;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.Request;
import zk.android.networking.RequestError;
import zk.android.networking.RequestManager;

public class CommunicationLogic {
    private static final String TAG = CommunicationLogic.class.getSimpleName();
    private static final int RETRY_MAX = 3;

    /**
     * Holds the one shared instance. It stays null until the first getInstance call creates it,
     * and nothing in this class clears it afterwards.
     */
    private static CommunicationLogic mLogic = null;

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and each
     * build an instance. Two instances would both register with the bus and both answer events.
     */
    public static synchronized CommunicationLogic getInstance() {
        if (mLogic == null) {
            mLogic = new CommunicationLogic();
        }
        return mLogic;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        BusNotifyProvider.getInstance().unregister(this);
    }

    /**
     * Private, so instances come only from getInstance. Instance field initializers, including
     * reqMgr, retryMgr and reqListener, run before this body even though they appear later in the
     * file. They are therefore ready when the instance registers with the bus.
     */
    private CommunicationLogic() {
        BusNotifyProvider.getInstance().register(this);
    }

    /**
     * Stops the requests held by reqMgr, which receives every request queued by the post methods.
     * retryMgr is not touched here; removeAllRetryRequest handles that one.
     */
    public void stopAllRequests() {
        reqMgr.stopRequests();
    }

    /**
     * Expects an id returned by one of the post methods and removes that request from reqMgr.
     * retryMgr is not affected.
     */
    public void stopRequest(long requestId) {
        reqMgr.removeRequest(requestId);
    }

    /**
     * Stops only retryMgr. Requests queued through the post methods live in reqMgr and keep
     * running after this call.
     */
    public void removeAllRetryRequest() {
        retryMgr.stopRequests();
    }

    /**
     * Gate checked by every post method. When it is false they build and queue nothing and return
     * -1 instead of a request id, so callers should treat -1 as "not sent".
     */
    private boolean IS_REQUEST = true;


    /**
     * Receives every request built in this class. Each post method adds its request with 0 as the
     * second argument.
     */
    private final RequestManager reqMgr = new RequestManager(2);
    /**
     * Separate manager that only removeAllRetryRequest works on. stopAllRequests and stopRequest
     * leave it alone.
     */
    private final RequestManager retryMgr = new RequestManager(1);

    /**
     * Shared by every post method except the postCameraData overload that takes its own listener.
     * Each callback posts a RequestEvent with the runtime class of the request and its id, so
     * subscribers tell requests apart by those two values. In onFail and onSuccess, the bus post
     * always comes before the BOBRequestListener call.
     */
    private Request.RequestListener reqListener = new Request.RequestListener() {
        @Override
        public void onStart(Request req) {
            // START carries no data, only the request class and id, so subscribers can use it to
            // show progress for that id.
            RequestEvent.Event event = RequestEvent.Event.START;
            BusNotifyProvider.getInstance().post(new RequestEvent(req.getClass(), req.getId(), event));
        }

        @Override
        public void onFail(Request request, RequestError error) {
            RequestEvent.Event event = RequestEvent.Event.ERROR;
            RequestEvent reqEvent = new RequestEvent(request.getClass(), request.getId(), event);

            // A null error from the networking layer is replaced by an EXCEPTION error with code
            // "Error". That way both bus subscribers and the BOB listener always receive a
            // non-null RequestError.
            if (error != null) {
                reqEvent.setData(error);
                // The response code is copied only when a real error object arrived. On the
                // substitute path the event's response code is never set.
                reqEvent.setResponseCode(error.getResponseCode());
            } else {
                error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorCode("Error");
                reqEvent.setData(error);
            }
            // Posted before the listener call below, so bus subscribers see the failure first.
            BusNotifyProvider.getInstance().post(reqEvent);

            // Only BOBRequest objects carry a BOBRequestListener; other Request types get only the
            // bus event. The listener receives false and the same error object that was attached
            // to the event.
            if (request instanceof BOBRequest) {
                BOBRequestListener listener = ((BOBRequest) request).getBOBListener();
                if (listener != null) {
                    listener.onResult(false, error);
                }
            }
        }

        @Override
        public void onSuccess(Request req, Object param) {
            RequestEvent.Event event = RequestEvent.Event.SUCCEED;
            // param is logged only when it is non-null, but the event below is posted either way.
            // Subscribers can therefore receive SUCCEED with null data and must check for it.
            if (param != null) {
                Log.d("reqListener", "reqListener onSuccess " + param);
            }

            RequestEvent reqEvent = new RequestEvent(req.getClass(), req.getId(), event);
            reqEvent.setData(param);
            BusNotifyProvider.getInstance().post(reqEvent);

            // After the bus post, a BOBRequest's own listener receives true and the same param. A
            // null listener is skipped, which is the case for every post method here that never
            // calls setBOBListener.
            if (req instanceof BOBRequest) {
                BOBRequestListener listener = ((BOBRequest) req).getBOBListener();
                if (listener != null) {
                    listener.onResult(true, param);
                }
            }
        }

        @Override
        public void onEnd(Request req) {
            // END is posted as its own event, separate from SUCCEED or ERROR, so subscribers can
            // clear progress state for this id.
            RequestEvent.Event event = RequestEvent.Event.END;
            BusNotifyProvider.getInstance().post(new RequestEvent(req.getClass(), req.getId(), event));
        }
    };

    /**
     * Needs no session token. The user name, password and device token all go into the login
     * request. Returns the id used in that request's bus events, or -1 when IS_REQUEST is false.
     */
    public long postUserLogin(String userName, String password, final String deviceToken) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getPostLoginURL());
            long id = Request.generateRequestId(BOBLoginRequest.class, true);
            BOBLoginRequest loginReq = new BOBLoginRequest(id, url, userName, password, deviceToken);
            loginReq.setRequestListener(reqListener);
            // Like every other request here, login goes to reqMgr with 0 as the second argument.
            // Its result reaches callers only through the bus, because no BOB listener is set.
            reqMgr.addRequest(loginReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Generates its id with false as the second argument to generateRequestId. postIntro,
     * postSubIntroList, postSubIntro and postExplain do the same; every other post method passes
     * true.
     */
    public long postIntroList(String token, String category) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getIntroListURL());
            long id = Request.generateRequestId(BOBIntroListRequest.class, false);
            BOBIntroListRequest introListReq = new BOBIntroListRequest(id, url, token, category);
            introListReq.setRequestListener(reqListener);
            reqMgr.addRequest(introListReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The argument order differs from the signature: the request is built with token, introID,
     * category, with category last.
     */
    public long postIntro(String category, String token, String introID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getIntroURL());
            long id = Request.generateRequestId(BOBIntroRequest.class, false);
            BOBIntroRequest introReq = new BOBIntroRequest(id, url, token, introID, category);
            introReq.setRequestListener(reqListener);
            reqMgr.addRequest(introReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Arguments go to the request unchanged, in signature order: token, introID, category. This
     * differs from postIntro, whose parameters start with category.
     */
    public long postSubIntroList(String token, String introID, String category) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getSubIntroListURL());
            long id = Request.generateRequestId(BOBSubIntroListRequest.class, false);
            BOBSubIntroListRequest subIntroListReq = new BOBSubIntroListRequest(id, url, token, introID, category);
            subIntroListReq.setRequestListener(reqListener);
            reqMgr.addRequest(subIntroListReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The request is built as token, subIntroID, introID, category, the same order as the parameters.
     */
    public long postSubIntro(String token, String subIntroID, String introID, String category) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getSubIntroURL());
            long id = Request.generateRequestId(BOBSubIntroRequest.class, false);
            BOBSubIntroRequest subIntroReq = new BOBSubIntroRequest(id, url, token, subIntroID, introID, category);
            subIntroReq.setRequestListener(reqListener);
            reqMgr.addRequest(subIntroReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Sends only the session token, with no babyID, unlike the per-baby methods further down that
     * also take babyID.
     */
    public long postBabiesData(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyDataURL());
            long id = Request.generateRequestId(BOBBabiesDataRequest.class, true);
            BOBBabiesDataRequest babiesDataReq = new BOBBabiesDataRequest(id, url, token);
            babiesDataReq.setRequestListener(reqListener);
            reqMgr.addRequest(babiesDataReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Sends only the session token. The result arrives as a SUCCEED or ERROR event for the
     * BOBMomDataRequest class and the returned id.
     */
    public long postMomData(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMomDataURL());
            long id = Request.generateRequestId(BOBMomDataRequest.class, true);
            BOBMomDataRequest momDataReq = new BOBMomDataRequest(id, url, token);
            momDataReq.setRequestListener(reqListener);
            reqMgr.addRequest(momDataReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Passes both token and babyID, in that order, to BOBMomExamDataRequest.
     */
    public long postMomExamData(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMomExamDataURL());
            long id = Request.generateRequestId(BOBMomExamDataRequest.class, true);
            BOBMomExamDataRequest momExamDataReq = new BOBMomExamDataRequest(id, url, token, babyID);
            momExamDataReq.setRequestListener(reqListener);
            reqMgr.addRequest(momExamDataReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Same shape as postMomExamData, but with the baby exam URL and request class. Subscribers can
     * tell the two apart only by the class carried in the event.
     */
    public long postBabyExamData(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyExamDataURL());
            long id = Request.generateRequestId(BOBBabyExamDataRequest.class, true);
            BOBBabyExamDataRequest babyExamDataReq = new BOBBabyExamDataRequest(id, url, token, babyID);
            babyExamDataReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyExamDataReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The id is generated from BOBBabyExamDataRequest.class, but the queued object is a
     * BOBBabyCameraDataRequest. Bus events report the camera class, because reqListener takes
     * req.getClass().
     */
    public long postCameraData(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyCameraDataURL());
            long id = Request.generateRequestId(BOBBabyExamDataRequest.class, true);
            BOBBabyCameraDataRequest babyCameraDataReq = new BOBBabyCameraDataRequest(id, url, token, babyID);
            babyCameraDataReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyCameraDataReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Attaches the caller's listener in place of reqListener. For this request, this class posts
     * no RequestEvent and calls no BOBRequestListener, so the caller's listener must handle start,
     * failure, success and end itself.
     */
    public long postCameraData(final String token, final String babyID, final Request.RequestListener listener) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyCameraDataURL());
            long id = Request.generateRequestId(BOBBabyExamDataRequest.class, true);
            BOBBabyCameraDataRequest babyCameraDataReq = new BOBBabyCameraDataRequest(id, url, token, babyID);
            babyCameraDataReq.setRequestListener(listener);
            reqMgr.addRequest(babyCameraDataReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Sends a BOBBabyFileUploadRequest with the file type and local file path to the same URL that
     * postCameraData uses. Its id also comes from BOBBabyExamDataRequest.class, while bus events
     * report BOBBabyFileUploadRequest.
     */
    public long postBabyFile(final String token, final String babyID, final String fileType, final String filePath) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyCameraDataURL());
            long id = Request.generateRequestId(BOBBabyExamDataRequest.class, true);
            BOBBabyFileUploadRequest babyFileUploadReq = new BOBBabyFileUploadRequest(id, url, token, babyID, fileType, filePath);
            babyFileUploadReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyFileUploadReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Token-only request. The -1 branch is reached only when IS_REQUEST is false.
     */
    public long postTodaySchedule(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getTodayScheduleURL());
            long id = Request.generateRequestId(BOBTodayScheduleRequest.class, true);
            BOBTodayScheduleRequest todayScheduleReq = new BOBTodayScheduleRequest(id, url, token);
            todayScheduleReq.setRequestListener(reqListener);
            reqMgr.addRequest(todayScheduleReq, 0);

            return id;
        } else {
            return -1;

        }
    }

    /**
     * Token-only request for notifications. Results arrive under the BOBNotifcationRequest class,
     * spelled as the class is named.
     */
    public long postNotifications(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getNotifcationURL());
            long id = Request.generateRequestId(BOBNotifcationRequest.class, true);
            BOBNotifcationRequest notificationReq = new BOBNotifcationRequest(id, url, token);
            notificationReq.setRequestListener(reqListener);
            reqMgr.addRequest(notificationReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Builds a BOBMomExamTemPulRequest from the token alone and reads its URL from
     * getMomExamTemPulURL.
     */
    public long postMomExamTemPulPre(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMomExamTemPulURL());
            long id = Request.generateRequestId(BOBMomExamTemPulRequest.class, true);
            BOBMomExamTemPulRequest momExamTemPulReq = new BOBMomExamTemPulRequest(id, url, token);
            momExamTemPulReq.setRequestListener(reqListener);
            reqMgr.addRequest(momExamTemPulReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The mother measurement methods from here through postMomPressure share one shape: a token
     * only, one BOBAPI URL getter and one request class. Each request goes to reqMgr with the
     * shared listener.
     */
    public long postMomWeight(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMomWeightURL());
            long id = Request.generateRequestId(BOBMomWeightRequest.class, true);
            BOBMomWeightRequest momWeightReq = new BOBMomWeightRequest(id, url, token);
            momWeightReq.setRequestListener(reqListener);
            reqMgr.addRequest(momWeightReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    public long postMomBreath(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMomBreathURL());
            long id = Request.generateRequestId(BOBMomBreathRequest.class, true);
            BOBMomBreathRequest momBreathReq = new BOBMomBreathRequest(id, url, token);
            momBreathReq.setRequestListener(reqListener);
            reqMgr.addRequest(momBreathReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Result events carry BOBMomTemperatureRequest as their class. A subscriber waiting on several
     * measurements should match each id to what it returned.
     */
    public long postMomTemperature(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMomTemperatureURL());
            long id = Request.generateRequestId(BOBMomTemperatureRequest.class, true);
            BOBMomTemperatureRequest momTemperatureReq = new BOBMomTemperatureRequest(id, url, token);
            momTemperatureReq.setRequestListener(reqListener);
            reqMgr.addRequest(momTemperatureReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    public long postMomPulse(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMomPulseURL());
            long id = Request.generateRequestId(BOBMomPulseRequest.class, true);
            BOBMomPulseRequest momPulseReq = new BOBMomPulseRequest(id, url, token);
            momPulseReq.setRequestListener(reqListener);
            reqMgr.addRequest(momPulseReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Last of the token-only mother measurement methods. Like the others, it returns -1 without
     * queuing anything when IS_REQUEST is false.
     */
    public long postMomPressure(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMomPressureURL());
            long id = Request.generateRequestId(BOBMomPressureRequest.class, true);
            BOBMomPressureRequest momPressureReq = new BOBMomPressureRequest(id, url, token);
            momPressureReq.setRequestListener(reqListener);
            reqMgr.addRequest(momPressureReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The baby measurement methods from here through postBabySwim each take a token and a babyID.
     * They differ only in URL getter and request class.
     */
    public long postBabyTemperature(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyTemperatureURL());
            long id = Request.generateRequestId(BOBBabyTemperatureRequest.class, true);
            BOBBabyTemperatureRequest babyTemperatureReq = new BOBBabyTemperatureRequest(id, url, token, babyID);
            babyTemperatureReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyTemperatureReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    public long postBabyWeight(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyWeightURL());
            long id = Request.generateRequestId(BOBBabyWeightRequest.class, true);
            BOBBabyWeightRequest babyWeightReq = new BOBBabyWeightRequest(id, url, token, babyID);
            babyWeightReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyWeightReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The URL comes from getBabyJundiceIndexURL and the request is a BOBBabyJaundiceIndexRequest.
     * Bus subscribers match on the request class, not on the URL getter's name.
     */
    public long postBabyJaundiceIndex(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyJundiceIndexURL());
            long id = Request.generateRequestId(BOBBabyJaundiceIndexRequest.class, true);
            BOBBabyJaundiceIndexRequest babyJundiceIndexReq = new BOBBabyJaundiceIndexRequest(id, url, token, babyID);
            babyJundiceIndexReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyJundiceIndexReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    public long postBabyMilk(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyMilkURL());
            long id = Request.generateRequestId(BOBBabyMilkRequest.class, true);
            BOBBabyMilkRequest babyMilkReq = new BOBBabyMilkRequest(id, url, token, babyID);
            babyMilkReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyMilkReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    public long postBabyPulse(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyPulseURL());
            long id = Request.generateRequestId(BOBBabyPulseRequest.class, true);
            BOBBabyPulseRequest babyPulseReq = new BOBBabyPulseRequest(id, url, token, babyID);
            babyPulseReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyPulseReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Same pattern as postBabyPulse, with the breath URL and request class.
     */
    public long postBabyBreath(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabyBreathURL());
            long id = Request.generateRequestId(BOBBabyBreathRequest.class, true);
            BOBBabyBreathRequest babyBreathReq = new BOBBabyBreathRequest(id, url, token, babyID);
            babyBreathReq.setRequestListener(reqListener);
            reqMgr.addRequest(babyBreathReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Last of the per-baby measurement methods. token and babyID go to the request unchanged.
     */
    public long postBabySwim(final String token, final String babyID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getBabySwimURL());
            long id = Request.generateRequestId(BOBBabySwimRequest.class, true);
            BOBBabySwimRequest babySwimReq = new BOBBabySwimRequest(id, url, token, babyID);
            babySwimReq.setRequestListener(reqListener);
            reqMgr.addRequest(babySwimReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Takes an introID as well as the token and, like the intro methods, passes false to
     * generateRequestId.
     */
    public long postExplain(final String token, final String introID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getExplainURL());
            long id = Request.generateRequestId(BOBExplainRequest.class, false);
            BOBExplainRequest explainReq = new BOBExplainRequest(id, url, token, introID);
            explainReq.setRequestListener(reqListener);
            reqMgr.addRequest(explainReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The month string goes to the request unchanged. The overload below leaves it out and uses
     * the request's token-only constructor; both overloads report results under the same request
     * class.
     */
    public long postMonthActivities(final String token, final String month) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMonthActivitiesURL());
            long id = Request.generateRequestId(BOBMonthActivitiesRequest.class, true);
            BOBMonthActivitiesRequest monthActivitiesReq = new BOBMonthActivitiesRequest(id, url, token, month);
            monthActivitiesReq.setRequestListener(reqListener);
            reqMgr.addRequest(monthActivitiesReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Because both overloads share BOBMonthActivitiesRequest, subscribers can tell their results
     * apart only by the returned id.
     */
    public long postMonthActivities(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getMonthActivitiesURL());
            long id = Request.generateRequestId(BOBMonthActivitiesRequest.class, true);
            BOBMonthActivitiesRequest monthActivitiesReq = new BOBMonthActivitiesRequest(id, url, token);
            monthActivitiesReq.setRequestListener(reqListener);
            reqMgr.addRequest(monthActivitiesReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Requests one activity by activityID with the session token.
     */
    public long postActivity(final String token, final String activityID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getActivityURL());
            long id = Request.generateRequestId(BOBActivityRequest.class, true);
            BOBActivityRequest activityReq = new BOBActivityRequest(id, url, token, activityID);
            activityReq.setRequestListener(reqListener);
            reqMgr.addRequest(activityReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Check and uncheck use separate URLs and request classes, and each call returns its own id. A
     * caller that sends both can tell which result arrived by class or id.
     */
    public long postCheckActivity(final String token, final String activityID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getCheckActivityURL());
            long id = Request.generateRequestId(BOBCheckActivityRequest.class, true);
            BOBCheckActivityRequest checkActivityReq = new BOBCheckActivityRequest(id, url, token, activityID);
            checkActivityReq.setRequestListener(reqListener);
            reqMgr.addRequest(checkActivityReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Counterpart of postCheckActivity with the uncheck URL and request class. Its argument order
     * is the same: token, then activityID.
     */
    public long postUncheckActivity(final String token, final String activityID) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getUncheckActivityURL());
            long id = Request.generateRequestId(BOBUncheckActivityRequest.class, true);
            BOBUncheckActivityRequest uncheckActivityReq = new BOBUncheckActivityRequest(id, url, token, activityID);
            uncheckActivityReq.setRequestListener(reqListener);
            reqMgr.addRequest(uncheckActivityReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Token-only request for the list. Single entries are fetched by postVas with a vasId.
     */
    public long postVasList(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getVasListURL());
            long id = Request.generateRequestId(BOBVasListRequest.class, true);
            BOBVasListRequest vasListReq = new BOBVasListRequest(id, url, token);
            vasListReq.setRequestListener(reqListener);
            reqMgr.addRequest(vasListReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Sends the token and vasId to the single-entry URL.
     */
    public long postVas(final String token, final String vasId) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getVasURL());
            long id = Request.generateRequestId(BOBVasRequest.class, true);
            BOBVasRequest vasReq = new BOBVasRequest(id, url, token, vasId);
            vasReq.setRequestListener(reqListener);
            reqMgr.addRequest(vasReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Check and uncheck for these entries mirror the activity pair: separate URLs and classes, the
     * same token and vasId arguments.
     */
    public long postVasCheck(final String token, final String vasId) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getCheckVasURL());
            long id = Request.generateRequestId(BOBVasCheckRequest.class, true);
            BOBVasCheckRequest vasCheckReq = new BOBVasCheckRequest(id, url, token, vasId);
            vasCheckReq.setRequestListener(reqListener);
            reqMgr.addRequest(vasCheckReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Counterpart of postVasCheck, using getUnCheckVasURL and BOBVasUnCheckRequest.
     */
    public long postVasUnCheck(final String token, final String vasId) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getUnCheckVasURL());
            long id = Request.generateRequestId(BOBVasUnCheckRequest.class, true);
            BOBVasUnCheckRequest vasUnCheckReq = new BOBVasUnCheckRequest(id, url, token, vasId);
            vasUnCheckReq.setRequestListener(reqListener);
            reqMgr.addRequest(vasUnCheckReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Token-only request, built as a BOBConsumerListRequest.
     */
    public long postConsumeList(final String token) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getConsumeListURL());
            long id = Request.generateRequestId(BOBConsumerListRequest.class, true);
            BOBConsumerListRequest consumeListReq = new BOBConsumerListRequest(id, url, token);
            consumeListReq.setRequestListener(reqListener);
            reqMgr.addRequest(consumeListReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Sends a new device token together with the session token. postUserLogin also carries a
     * device token at sign-in.
     */
    public long updateDeviceToken(final String token, final String deviceToken) {
        if (IS_REQUEST == true) {
            String url = String.format(BOBAPI.getUpdateDeviceTokenURL());
            long id = Request.generateRequestId(BOBUpdateDeviceTokenRequest.class, true);
            BOBUpdateDeviceTokenRequest updateDeviceTokenReq = new BOBUpdateDeviceTokenRequest(id, url, token, deviceToken);
            updateDeviceTokenReq.setRequestListener(reqListener);
            reqMgr.addRequest(updateDeviceTokenReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The listener passed in gets onResult through reqListener. It is called after the bus event,
     * with true and the response, or with false and a non-null RequestError.
     */
    public long postResetPassword(final String token, final String newPW, final BOBRequestListener listener) {
        if (IS_REQUEST == true) {
            String url = BOBAPI.getResetPasswordURL();
            long id = Request.generateRequestId(BOBResetPasswordRequest.class, true);
            BOBResetPasswordRequest reqReq = new BOBResetPasswordRequest(id, url, token, newPW);
            reqReq.setRequestListener(reqListener);
            // Both listeners are set before addRequest, so no callback can run before the BOB
            // listener is in place. A null listener is allowed, because reqListener skips the call
            // when none is set.
            reqReq.setBOBListener(listener);
            reqMgr.addRequest(reqReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * Delivers results the same way as postResetPassword: bus events, plus the given
     * BOBRequestListener called after each SUCCEED or ERROR post.
     */
    public long postUpdateStream(final String token, final String cameraId, final BOBRequestListener listener) {
        if (IS_REQUEST == true) {
            String url = BOBAPI.getUpdateStreamURL();
            long id = Request.generateRequestId(BOBUpdateStreamRequest.class, true);
            BOBUpdateStreamRequest reqReq = new BOBUpdateStreamRequest(id, url, token, cameraId);
            reqReq.setRequestListener(reqListener);
            reqReq.setBOBListener(listener);
            reqMgr.addRequest(reqReq, 0);

            return id;
        } else {
            return -1;
        }
    }

    /**
     * The only request here built without a session token. room, email, the limitInternet flag and
     * content go into the report, and results reach both the bus and the given listener.
     */
    public long postBugReport(final String room, final String email, final boolean limitInternet, final String content,
                              final BOBRequestListener listener) {
        if (IS_REQUEST == true) {
            String url = BOBAPI.getBugReportURL();
            long id = Request.generateRequestId(BOBBugReportRequest.class, true);
            BOBBugReportRequest reqReq = new BOBBugReportRequest(id, url, room, email, limitInternet, content);
            reqReq.setRequestListener(reqListener);
            reqReq.setBOBListener(listener);
            reqMgr.addRequest(reqReq, 0);

            return id;
        } else {
            return -1;
        }
    }
}
