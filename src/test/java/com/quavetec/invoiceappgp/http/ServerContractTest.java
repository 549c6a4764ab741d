package com.quavetec.invoiceappgp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavetec.invoiceappgp.AppTestBase;
import com.quavetec.invoiceappgp.activity.LaunchActivity;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.server.StubServer;
import com.quavetec.invoiceappgp.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/** The backend contract through the app's own OkHttpBase and OkHttpCallback. */
public class ServerContractTest extends AppTestBase {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void signUpWithTheMailedCodeThenLogInAndReadTheUserWithItsToken() {
        String email = "contract@example.com";
        assertEquals("0", post(HttpUrl.API_URL_NEWINDEX, "account", email, "getRegisterCodeType", "Sign Up").getCode());
        BaseRspBean<String> wrong = post(HttpUrl.REGISTER, "account", email, "password", "pw1234",
                "registerCode", "000000".equals(StubServer.lastCode(email)) ? "111111" : "000000");
        assertTrue(!"0".equals(wrong.getCode()) && !wrong.getMsg().isEmpty());
        assertEquals("0", post(HttpUrl.REGISTER, "account", email, "password", "pw1234",
                "registerCode", StubServer.lastCode(email), "businessName", "Acme").getCode());
        assertEquals("500", post(HttpUrl.LOGIN, "account", email, "password", "nope").getCode());

        UserMsgBean user = new Gson().fromJson(post(HttpUrl.LOGIN, "account", email, "password", "pw1234").getData(), UserMsgBean.class);
        SPUtils.saveUserMsg(activity, user);
        UserMsgBean info = new Gson().fromJson(get(HttpUrl.GET_USER_INFO, "").getData(), UserMsgBean.class);
        assertEquals(email, info.getEmail());
        assertEquals(user.getToken(), info.getToken());
    }

    @Test
    public void clientsInvoicesAndPaymentsNeedAToken() {
        new OkHttpBase(HttpUrl.GET_CLIENT_LIST_BY_USER_ID).sendGet(new OkHttpCallback<String>(activity) {
            @Override
            public void onSuccess(BaseRspBean<String> rsp) {
                throw new AssertionError("401 must not reach onSuccess");
            }

            @Override
            public void onFailed(Call call, Exception e) {
            }
        });
        assertEquals("1", follow(activity, LaunchActivity.class).getIntent().getStringExtra("tag"));
        assertTrue(activity.isFinishing());
        SPUtils.saveUserMsg(activity, new Gson().fromJson(
                post(HttpUrl.VISITOR_LOGIN, "account", "42@invoiceapp").getData(), UserMsgBean.class));

        assertEquals("0", post(HttpUrl.CREATE_CLIENT, "id", "", "name", "Bob Stone").getCode());
        assertTrue(get(HttpUrl.GET_CLIENT_LIST_BY_USER_ID, "").getData().contains("Bob Stone"));

        JsonObject created = JsonParser.parseString(post(HttpUrl.CREATE_INVOICE,
                "type", "1", "no", "INV0001", "total", "100.50", "isValid", "1").getData()).getAsJsonObject();
        String id = created.get("invoiceId").getAsString();
        assertEquals("0", post(HttpUrl.CREATE_OR_UPDATE_PAYMENT_RECORD, "invoiceId", id, "amount", "40",
                "payWay", "1", "type", "1").getCode());
        JsonObject invoice = JsonParser.parseString(get(HttpUrl.GET_INVOICE_BY_ID, id).getData()).getAsJsonObject();
        assertEquals(0, new java.math.BigDecimal("60.50").compareTo(invoice.get("balance").getAsBigDecimal()));
    }

    private BaseRspBean<String> post(String url, String... pairs) {
        Map<String, String> body = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) body.put(pairs[i], pairs[i + 1]);
        return send(activity, url, new Gson().toJson(body));
    }

    private BaseRspBean<String> get(String url, String arg) {
        return send(activity, url + arg, null);
    }
}
