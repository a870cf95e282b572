/*
 * Builds the parameter object for each server call the app makes. Each public method returns an
 * anonymous subclass of BaseNetworkParams, BaseListParams or BaseFileParams that fixes the path
 * and fills the query map in getChildGETParams or the POST fields in getPostParams or
 * getChildPostParams, while headers come from those base classes. Arguments are captured when the
 * factory method runs, but values taken from AccountManager, PreferencesHelper or BannerManager
 * are read each time the map is built. The class holds no state.
 */
package com.cyravan.superstudent.bean.netparam;

import com.google.gson.Gson;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.banner.BannerBean;
import com.cyravan.superstudent.bean.banner.BannerCode;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.manager.BannerManager;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.net.params.DomainUrl;
import com.ymr.common.net.params.NetRequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: ${ 所有页面请求所需参数的工厂类}
 */
public class ParamsFactory {
    /**
     * 获取大家都在说
     */
    public static BaseNetworkParams createAnalysisHotParams(final String id, final int pageindex, final int pagesize) {

        // GET to exam/analysis; id is joined with "", so a null id goes out as the text "null"
        // rather than being left out.
        return new BaseNetworkParams("exam/analysis") {
            @Override
            protected Map<String, String> getChildGETParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("pageindex", "" + pageindex);
                params.put("id", "" + id);
                params.put("pagesize", "" + pagesize);
                return params;
            }
        };
    }

    /**
     * GET to exam/dolike with the comment id as a decimal string and type as given.
     */
    public static BaseNetworkParams createExamAnalysisParams(final long id, final String type) {
        return new BaseNetworkParams("exam/dolike") {
            @Override
            protected Map<String, String> getChildGETParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id + "");
                params.put("type", type);
                return params;
            }
        };
    }

    /**
     * 获取驾校列表
     *
     * @param proId 省份id
     * @param cityId 市id
     */
    public static BaseNetworkParams createGetSchoolListParams(final String proId, final String cityId) {
        // Passes a complete URL instead of a relative path, and sends the province and city ids as
        // query fields.
        return new BaseNetworkParams("http://www.jxedt.com/api/mobile/jx.asp") {
            @Override
            protected Map<String, String> getChildGETParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("proid", proId);
                params.put("cityid", cityId);
                return params;
            }
        };
    }

    /**
     * 提交自己的驾校名称
     *
     * @param schoolName 学校名称
     * @param cityId 城市id
     * @param userId  用户id
     * @param imei  手机imei
     */
    public static BaseNetworkParams createSubmitSchoolParams(final String schoolName, final String cityId, final String userId, final String imei) {
        // No query map; the four fields are sent by overriding getPostParams directly, which
        // replaces whatever the base class would build for the POST body.
        return new BaseNetworkParams("drivingschool/add") {
            @Override
            protected Map<String, String> getChildGETParams() {
                return null;
            }

            @Override
            public Map<String, String> getPostParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("school", schoolName);
                params.put("cityid", cityId);
                params.put("userid", userId);
                params.put("imei", imei);
                return params;
            }
        };
    }

    /**
     * 登录页面参数
     *
     * @param mobile 用户手机号
     * @param code 验证码
     * @param cityId 城市id
     * @param carType
     */
    public static NetRequestParams createLoginParams(final String mobile, final String code, final String cityId, final String carType) {
        // All four login fields go in the query map, none in a POST body.
        return new BaseNetworkParams("user/login") {
            @Override
            protected Map<String, String> getChildGETParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("code", code);
                params.put("cityid", cityId);
                params.put("cartype", carType);
                return params;
            }
        };
    }

    /**
     * 自动登录页面参数
     *
     * @param token token
     */
    public static NetRequestParams createAutoLoginParams(final String token) {
        // The token alone is the query, sent to user/autologin.
        return new BaseNetworkParams("user/autologin") {
            @Override
            protected Map<String, String> getChildGETParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                return params;
            }
        };
    }

    /**
     * 获取手机短信验证码
     *
     * @param mobile 手机号
     * @param type 获取验证码类型 0:短信验证码  其他：语音验证码
     */
    public static NetRequestParams createSMSCodeParams(final String mobile, final String type) {
        // The path is chosen once, when the object is built: type "0" gives user/verificode/sms,
        // and any other value, such as "1", gives user/verificode/audio. A null type throws here.
        return new BaseNetworkParams(type.equals("0") ? "user/verificode/sms" : "user/verificode/audio") {
            @Override
            protected Map<String, String> getChildGETParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                return params;
            }
        };
    }

    /**
     * 教练列表首页参数
     *
     * @param cityId 城市id
     * @param schoolId 学校id
     * @param token token
     */
    public static NetRequestParams createCoachIndexParams(final String cityId, final String schoolId, final String token) {
        // The school id is sent under the key "jxid".
        return new BaseNetworkParams("supercoach/index") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cityid", cityId);
                params.put("jxid", schoolId);
                params.put("token", token);
                return params;
            }
        };
    }

    /**
     * 教练列表详情参数
     *
     * @param isApply 是否集体报名
     * @param cityId 城市id
     * @param schoolId 学校id
     * @param token token
     * @param pageSize 每页数据量
     * @param pageIndex 当前页
     */
    public static NetRequestParams createCoachListParams(final boolean isApply,final String cityId, final String schoolId, final String token,final int pageSize,final int pageIndex) {
        // isApply true selects supercoach/listwithcard, false selects supercoach/listwithdiscount.
        return new BaseNetworkParams(isApply?"supercoach/listwithcard":"supercoach/listwithdiscount") {
            @Override
            protected Map<String, String> getChildGETParams() {
                // Delegates to getPostParams, so the query map and the POST map hold the same five
                // fields, and each call builds a new HashMap.
                return getPostParams();
            }

            @Override
            public Map<String, String> getPostParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cityid", cityId);
                params.put("jxid", schoolId);
                params.put("token", token);
                params.put("pagesize", String.valueOf(pageSize));
                params.put("pageindex", String.valueOf(pageIndex));
                return params;
            }
        };
    }

    /**
     * 选择教练列表参数
     *
     * @param cityId 城市id
     * @param schoolId 学校id
     * @param token token
     * @param pageSize 每页数据量
     * @param pageIndex 当前页
     * @param keyword 搜索关键字
     */
    public static NetRequestParams createBindListParams(final String cityId, final String schoolId, final String token,final int pageSize,final int pageIndex,final String keyword) {
        // Like the coach list query, plus the search keyword under "key".
        return new BaseNetworkParams("supercoach/bindcoachlist") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cityid", cityId);
                params.put("jxid", schoolId);
                params.put("token", token);
                params.put("pagesize", String.valueOf(pageSize));
                params.put("pageindex", String.valueOf(pageIndex));
                params.put("key", keyword);
                return params;
            }
        };
    }

    /**
     * 获取验证码参数
     *
     * @param mobile 用户手机号
     * @param imei 手机imei
     */
    public static NetRequestParams createBindCoachGetSmsParams(final String mobile, final String imei) {
        // Sends the phone number and imei to supercoach/sendsmscode.
        return new BaseNetworkParams("supercoach/sendsmscode") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("imei", imei);
                return params;
            }
        };
    }

    /**
     * 绑定教练参数
     *
     * @param token token
     * @param username 姓名
     * @param mobile 用户手机号
     * @param code 短信验证码
     * @param verify 是否需要验证验证码
     * @param coachId 教练id
     */
    public static NetRequestParams createBindCoachParams(final String token, final String username, final String mobile, final String code, final boolean verify, final String coachId) {
        // GET to supercoach/bindcoach carrying token, name, mobile, the verify flag and coach id,
        // with the code added only when needed.
        return new BaseNetworkParams("supercoach/bindcoach") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("username", username);
                params.put("mobile", mobile);
                // The code is sent only when verify is true, for the server to check it.
                if(verify){
                    params.put("code", code);
                }
                // Always sent, as "1" or "0", so the server sees the flag even when no code is
                // present.
                params.put("verify", verify?"1":"0");
                params.put("coachid", coachId);
                return params;
            }
        };
    }

    /**
     * 邀请教练参数
     *
     * @param token token
     * @param coachName 教练名字
     * @param coachMobile 教练手机号
     * @param schoolName 学校名称
     */
    public static NetRequestParams createInviteCoachParams(final String token, final String coachName, final String coachMobile, final String schoolName) {
        // The coach's name and mobile go under "coachname" and "coachmobile", and the school name
        // under "jxname".
        return new BaseNetworkParams("supercoach/invitation") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("coachname", coachName);
                params.put("coachmobile", coachMobile);
                params.put("jxname", schoolName);
                return params;
            }
        };
    }

    /**
     * 获取我的教练参数
     *
     * @param token token
     */
    public static NetRequestParams createMyCoachParams(final String token) {
        // The token goes only in the POST body; the query map is null.
        return new BaseNetworkParams("supercoach/mycoach") {
            @Override
            protected Map<String, String> getChildGETParams() {
                return null;
            }

            @Override
            public Map<String, String> getPostParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                return params;
            }
        };
    }

    /**
     * 取消绑定教练参数
     *
     * @param token token
     */
    public static NetRequestParams createUnbindCoachParams(final String token) {
        // Unlike createMyCoachParams, the token is sent in the query map.
        return new BaseNetworkParams("supercoach/cancelbindcoach") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                return params;
            }
        };
    }

    /**
     * 首页banner参数
     */
    public static NetRequestParams createBannerParams() {
        // Asks for both banner slots at once and sends the codes of the banners already held.
        return new BaseNetworkParams("api/banad") {
            @Override
            protected Map<String, String> getChildGETParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "hometopbanad,homemidbanad");
                // Built on each call to getChildGETParams, so it reflects the banners held at
                // request time, not at creation.
                params.put("code", createBannerCode());
                return params;
            }
        };
    }

    /**
     * 获取科目参数
     *
     * @param token token
     */
    public static NetRequestParams createCoachExamParams(final String token) {
        return new BaseNetworkParams("supercoach/exam") {
            @Override
            protected Map<String, String> getChildGETParams() {
                return null;
            }

            @Override
            public Map<String, String> getPostParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                return params;
            }
        };
    }

    /**
     * Collects the current mid and top banner codes from BannerManager into a BannerCode and turns
     * it into JSON.
     */
    private static String createBannerCode() {
        BannerBean.BannerEntity mid = BannerManager.getInstance().getData(BannerManager.TYPE_MID);
        BannerBean.BannerEntity top = BannerManager.getInstance().getData(BannerManager.TYPE_TOP);
        BannerCode bannerCode = new BannerCode();
        // A missing banner leaves its field null; a default Gson leaves null fields out, so with
        // neither banner the result is "{}".
        if (mid != null) {
            bannerCode.homemidbanad = mid.getCode();
        }
        if (top != null) {
            bannerCode.hometopbanad = top.getCode();
        }
        Gson gson = new Gson();
        return gson.toJson(bannerCode);
    }

    /**
     * No query fields; only the path and the shared headers go out.
     */
    public static NetRequestParams createCheckUpdateParams() {
        return new BaseNetworkParams("api/version") {
            @Override
            protected Map<String, String> getChildGETParams() {
                return null;
            }
        };
    }


    /**
     * A paged list from "news/list/" plus listid, with a DomainUrl that gives App's BBS debug and
     * release URLs as the host. No POST or other fields, so only the paging fields from
     * BaseListParams remain.
     */
    public static BaseListParams createArticleListParams(String listid) {
        return new BaseListParams("news/list/" + listid, new DomainUrl() {
            @Override
            public String getDebugUrl() {
                return App.DEBUG_BBS_URL;
            }

            @Override
            public String getReleaseUrl() {
                return App.RELEASE_BBS_URL;
            }
        }) {
            @Override
            protected Map<String, String> getChildPostParams() {
                return null;
            }

            @Override
            protected Map<String, String> getOtherParams() {
                return null;
            }
        };
    }

    /**
     * Multipart POST to user/info with an optional avatar file and the profile text fields.
     */
    public static NetRequestParams createUserInfoParams(final File file, final String nickName) {
        HashMap<File, String> map = new HashMap<>();
        // The file is attached under form field "facepic" only if it is non-null and exists;
        // otherwise the map stays empty and only the text fields are sent.
        if (file != null && file.exists()) {
            map.put(file, "facepic");
        }
        return new BaseFileParams("user/info", map) {
            @Override
            protected Map<String, String> getChildGETParams() {
                return null;
            }

            @Override
            protected Map<String, String> getChildPostParams() {
                HashMap<String, String> params = new HashMap<>();
                // Token, city and car type are read when the body is built, not when this factory
                // method runs, so they follow any change made after creation.
                params.put("token", AccountManager.getInstance().getToken());
                params.put("cityid", PreferencesHelper.getCityId());
                params.put("nickname", nickName);
                // The car type is turned into its decimal string form.
                params.put("cartype", String.valueOf(PreferencesHelper.getCarType()));
                return params;
            }
        };
    }

    /**
     *学校列表
     */
    public static NetRequestParams createSchoolListParams(final String cityId) {
        // The city id is sent under the key "local".
        return new BaseNetworkParams("thirdplat/supercoach/jx") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("local", cityId);
                return params;
            }
        };
    }

    /**
     *教练详情
     */
    public static NetRequestParams createCoachInfoParams(final String mobile) {
        // Looks up a coach by mobile number, sent as "coachmobile".
        return new BaseNetworkParams("supercoach/coach") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("coachmobile", mobile);
                return params;
            }
        };
    }

    /**
     * Sends the prepared scores string to exam/save, with the current token read when the query
     * map is built.
     */
    public static NetRequestParams createResultUploadParam(final String scores) {
        return new BaseNetworkParams("exam/save") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("scores", scores);
                params.put("token", AccountManager.getInstance().getToken());
                return params;
            }
        };
    }

    /**
     * Sends the id from Tools.getUUID under the key "imei", together with the stored city id.
     */
    public static NetRequestParams createCollectUserParams() {
        return new BaseNetworkParams("collectuser") {
            @Override
            protected Map<String, String> getChildGETParams() {
                Map<String, String> params = new HashMap<>();
                params.put("imei", Tools.getUUID());
                params.put("cityid", PreferencesHelper.getCityId());
                return params;
            }
        };
    }
}
