/*
 * Builds the request body for each student account endpoint and sends it as a JSON POST through
 * the inherited doPostJson. Each method passes on its tag and callback unchanged and returns the
 * Cancelable that doPostJson gives back. getHost appends "/student" to whatever host the
 * superclass picks for the environment.
 */
package unnamed;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXAbsBaseApiV2;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The student's account requests: the SMS code, the login with it, and the accounts (one per
 * campus) of the user the Auth-Token names.
 */
public final class AccountApi extends TXAbsBaseApiV2 {

    public AccountApi(TXContext context) {
        super(context);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType type) {
        // The suffix goes on the environment's base host, so a base host H becomes H + "/student".
        return super.getHost(type) + "/student";
    }

    /**
     * 发送验证码
     */
    public final TXResourceManager.Cancelable sendVerifyCode(Object tag, String mobile, int type, ITXApiCallback apiCallback) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("mobile", mobile);
        postBody.put("type", type);
        // The type value is sent exactly as given; nothing here checks or maps it.
        return doPostJson(tag, "/account/sendVerifyCode", postBody, apiCallback);
    }

    /**
     * 验证码登录，返回该手机号在各校区的账号
     */
    public final TXResourceManager.Cancelable login(Object tag, String mobile, String code, ITXApiCallback apiCallback) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("mobile", mobile);
        postBody.put("code", code);
        // The code is sent as the caller passed it, with no trimming or format check.
        return doPostJson(tag, "/account/login", postBody, apiCallback);
    }

    /**
     * 当前用户的全部账号
     */
    public final TXResourceManager.Cancelable fetchAccounts(Object tag, ITXApiCallback apiCallback) {
        // This endpoint takes no parameters, so the body is an empty map.
        return doPostJson(tag, "/account/list", new HashMap<String, Object>(), apiCallback);
    }

    /**
     * 当前校区的账号
     */
    public final TXResourceManager.Cancelable fetchAccount(Object tag, ITXApiCallback apiCallback) {
        // As with the list request, an empty map is the body.
        return doPostJson(tag, "/account/detail", new HashMap<String, Object>(), apiCallback);
    }
}
