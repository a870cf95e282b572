/*
 * Sets up the process-wide environment when the application starts. onCreate first registers
 * title-bar styling, the debug and release API hosts, the web-view activity and a network error
 * hook with Env. It then installs a getter that builds the shared request parameters. Only then
 * does it publish the singleton, so getInstance returns null until that point. Fresco, MiPush,
 * Bugly, the target-to-activity map and banner loading are started only when shouldInit finds that
 * this is the main process.
 */
package com.cyravan.superstudent;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.manager.BannerManager;
import com.cyravan.superstudent.ui.activity.CommonWebViewActivity;
import com.cyravan.superstudent.ui.activity.biaozhi.BiaozhiCategoryActivity;
import com.cyravan.superstudent.ui.activity.biaozhi.BiaozhiGridActivity;
import com.cyravan.superstudent.ui.activity.supercoach.BindCoachActivity;
import com.cyravan.superstudent.ui.activity.supercoach.BindListActivity;
import com.cyravan.superstudent.ui.activity.supercoach.CoachExamActivity;
import com.cyravan.superstudent.ui.activity.supercoach.CoachListActivity;
import com.cyravan.superstudent.ui.activity.supercoach.InviteCoachActivity;
import com.cyravan.superstudent.ui.activity.supercoach.MyCoachActivity;
import com.cyravan.superstudent.ui.activity.video.ExamVideoActivity;
import com.cyravan.superstudent.ui.activity.video.OldVideoActivity;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.BaseApplication;
import com.ymr.common.Env;
import com.ymr.common.IStatModel;
import com.ymr.common.ProjectState;
import com.ymr.common.bean.IApiBase;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.params.CommonParamsGetter;
import com.ymr.common.ui.IBaseUIController;
import com.ymr.common.util.Constant;
import com.ymr.common.util.DeviceInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App extends BaseApplication {
    // The hosts are settings: the system properties app.server and app.bbs.server replace them.
    public static String RELEASE_URL = System.getProperty("app.server", "http://api.app.example/");
    /**
     * Both the debug and release fields read app.server, so setting that one property makes the
     * two URLs equal.
     */
    public static String DEBUG_URL = System.getProperty("app.server", "http://api.test.app.example/");

    /**
     * As with app.server, one app.bbs.server value replaces both the debug and the release forum
     * host.
     */
    public static String DEBUG_BBS_URL = System.getProperty("app.bbs.server", "http://bbs.test.app.example/");
    public static String RELEASE_BBS_URL = System.getProperty("app.bbs.server", "http://bbs.app.example/");

    /**
     * Used with APP_KEY in initMiPush when push registration is turned on.
     */
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Assigned in onCreate only after Env.init and initCommonParams, so code that runs inside
     * those calls sees null here.
     */
    private static App sInstance;
    /**
     * Starts false and is only read and written through the accessors below.
     */
    private boolean mNeedBindLoadService=false;

    public static App getInstance() {

        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The second argument is called with network errors, and it may rewrite an error's message
        // before that message is used.
        Env.init(this,new Env.InitParams(){

            @Override
            public IBaseUIController.BaseUIParams getBaseUIParams() {
                return new IBaseUIController.BaseUIParams() {
                    @Override
                    public int getTitleBgColor() {

                        // Supplies the title bar background colour from app resources.
                        return getResources().getColor(R.color.app_common_green);
                    }

                    @Override
                    public int getTitleTextColor() {
                        return getResources().getColor(R.color.white);
                    }

                    @Override
                    public int getBackDrawable() {
                        return R.drawable.back_normal;
                    }

                    @Override
                    public int getTitleHeight() {
                        // Converts 53 dp to pixels through the singleton, so this getter depends
                        // on sInstance having been set before it is called.
                        return Tools.dpToPx(App.getInstance(), 53);
                    }
                };
            }

            @Override
            public Env.WebUrl getWebUrl() {
                // The debug URL is passed first and the release URL second.
                return new Env.WebUrl(DEBUG_URL,RELEASE_URL);
            }

            @Override
            public List<IStatModel> getStatModels() {
                // Returns null, so no statistics models are supplied.
                return null;
            }

            @Override
            public ProjectState getProjectState() {
                return ProjectState.RELEASE;
            }

            @Override
            public Class<? extends IApiBase> getApiBaseClass() {
                return null;
            }

            @Override
            public Class getWebViewOpenActivity() {
                return CommonWebViewActivity.class;
            }
        },new Env.FloorErrorDisposer(){

            @Override
            public void onError(NetWorkModel.Error error) {
                // Replaces only messages longer than 40 characters: a 60-character message becomes
                // the service_no_net string, while a 20-character or null message is left as it
                // is.
                if (error.getMsg()!=null&&error.getMsg().length()>40){
                    error.setMsg(getString(R.string.service_no_net));
                }
            }
        });
        // Runs before the shouldInit check, so every process of the app installs the parameter
        // getter, not only the main one.
        initCommonParams();
        sInstance = this;
        if (shouldInit()) {
            initFresco();
            initMiPush();
            initBugly();
            initTargetType();
            initBanner();
        }
    }

    private void initBanner() {
        BannerManager.getInstance().loadData();
    }

    private void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
        Fresco.initialize(this,config);
    }

    private void initCommonParams() {
        Env.setsCommonParamsGetter(new CommonParamsGetter() {
            @Override
            public Map<String, String> getCommonParams() {
                // A fresh map is built on every call, so time, location and the login token
                // reflect the moment of the call.
                HashMap<String,String> params = new HashMap<String, String>();
                /*
    cityid|y|cityid 城市ID
    productid|y|productid
    appversion|y|appversion
    os|y|os
    time|y|time
    channelid|y|channelid
    token|n|token
    lat|y|lat
    lon|y|lon
				 */
                params.put("cityid", PreferencesHelper.getCityId());//cityid 城市ID
                params.put("productid","29");
                params.put("appversion", DeviceInfoUtils.getVersionString(App.this));
                params.put("os","android");
                params.put("time",String.valueOf(System.currentTimeMillis()));
                params.put("channelid",DeviceInfoUtils.getAppChannel(App.this));
                params.put("lat",PreferencesHelper.getLatitude());
                params.put("lon",PreferencesHelper.getLongitude());
                // The imei key carries the value of Tools.getUUID.
                params.put("imei", Tools.getUUID());

                // The token key is present only while logged in and is absent otherwise.
                if (AccountManager.getInstance().isLogin()){//登录后传递的参数，否则不加
                    params.put("token",AccountManager.getInstance().getToken());
                }

                return params;
            }
        });
    }
    @Override
    protected boolean getDebug() {
        return false;
    }

    private boolean shouldInit() {
        // Looks for a running process that has both this pid and a name equal to the package name;
        // a secondary process whose name differs from the package name finds no match and gets
        // false.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        boolean isMainProcess=false;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                isMainProcess=true;
                break;
            }
        }
        return isMainProcess;
    }

    public void initMiPush() {
        boolean isPush = PreferencesHelper.isPush();
        if (isPush){
            // When push is enabled, the app registers and then sets the push alias to the same
            // Tools.getUUID value that is sent as imei.
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
            MiPushClient.setAlias(this, Tools.getUUID(), null);
        }else{
            MiPushClient.unregisterPush(this);
        }
    }

    private void initBugly() {
        // The third argument is Bugly's debug switch, which stays off here.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }

    public boolean isNeedBindLoadService() {
        return mNeedBindLoadService;
    }

    public void setNeedBindLoadService(boolean needBindLoadService) {
        this.mNeedBindLoadService = needBindLoadService;
    }

    private void initTargetType() {
        // Maps action target keys to the activities that open them, and then replaces the target
        // map held by Constant.ActionBean.Target.
        HashMap<String,Class> map = new HashMap<>();
        /**
         "playvideo" 播放视频
         "oldvideo" 旧视频播放页
         "biaozhilist"  标志分类
         "biaozhigrid" 标志列表 分类id
         "coachlist" 教练车推荐
         "bindcoachlist" 手机通讯录
         "bindcoach" 绑定教练
         "invitecoach" 绑定教练模拟短信页
         "mybindcoach"  我的教练
         "coachexam" 模拟考试

         * */
        map.put("playvideo",ExamVideoActivity.class);
        map.put("oldvideo",OldVideoActivity.class);
        map.put("coachlist",CoachListActivity.class);
        map.put("bindcoachlist",BindListActivity.class);
        map.put("bindcoach",BindCoachActivity.class);
        map.put("invitecoach",InviteCoachActivity.class);
        map.put("mybindcoach",MyCoachActivity.class);
        map.put("coachexam",CoachExamActivity.class);
        map.put("biaozhilist",BiaozhiCategoryActivity.class);
        map.put("biaozhigrid",BiaozhiGridActivity.class);

        Constant.ActionBean.Target.setTargetMap(map);
    }
}
