package com.example.yirius_peopleverify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeopleVerifyModuleTest {
    @Test
    public void emptyAppKeyAnswersCodeZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PeopleVerifyModule module = new PeopleVerifyModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        List<Object> answers = new ArrayList<>();
        module.startLiveness(JSONObject.parseObject("{\"appId\":\"demo\",\"appKey\":\"\"}"), answers::add);
        assertEquals(1, answers.size());
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("AppId或AppKey必须填写", answer.getString("msg"));
    }
}
