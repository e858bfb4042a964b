/*
 * Exercises the module's ID-card OCR path under Robolectric. A local cloud server issues the
 * token, OcrTestHost calls ocrIdcard and captures the intent started for request 101, and each
 * test then either runs IDCardBothActivity or feeds onActivityResult directly. Card results travel
 * from the screens to the module through the LFIntentTransportData singleton, which the second
 * test fills by hand before delivering result code 1. The last test checks that
 * LFCardResultPresenter copies an LFIDCard into view data through its callback. Each test starts a
 * fresh server and sets the host property, and tearDown undoes both.
 */
package com.example.yirius_peopleverify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.linkface.cloud.CloudApiServer;
import cn.linkface.idcard.LFIDCard;

import com.alibaba.fastjson.JSONObject;
import com.example.yirius_peopleverify.presenter.LFCardResultPresenter;
import com.example.yirius_peopleverify.utils.LFIntentTransportData;
import com.example.yirius_peopleverify.viewmodel.IDCardViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OcrIdcardTest {
    /**
     * Bundle root for the module; saved images land under www/doc/savedata inside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CloudApiServer cloud;
    private OcrTestHost host;
    /**
     * Only the first test opens a screen, so tearDown must handle null.
     */
    private ActivityController<IDCardBothActivity> screen;

    @Before
    public void setUp() throws Exception {
        cloud = CloudApiServer.start();
        // Points the host property at this server before any ocrIdcard call, so the token request
        // and the screen's licence check go to it.
        System.setProperty(OcrTestHost.HOST_PROPERTY, cloud.getBaseUrl());
        host = new OcrTestHost(tmp.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        // Order matters: destroy the screen first, then wait for the SDK's HTTP threads so none
        // answers into a later test, and only then stop the server and clear the property.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        OcrTestHost.joinHttpThreads();
        cloud.stop();
        System.clearProperty(OcrTestHost.HOST_PROPERTY);
    }

    @Test
    public void ocrIdcardEndsInLicenceRefusal() {
        // A result for another request code must send no answer; lastAnswer later insists on
        // exactly one answer, which proves that both code-7 calls were ignored.
        host.module.onActivityResult(7, 0, null); // another screen's result, before any call
        Intent intent = host.ocrIdcard();
        host.module.onActivityResult(7, 0, null);
        assertEquals(IDCardBothActivity.class.getName(), intent.getComponent().getClassName());
        // The token extra must be 32 lowercase hex characters.
        assertTrue(intent.getStringExtra("com.example.yirius_peopleverify.card.token").matches("[0-9a-f]{32}"));

        // setup() runs create, start and resume; the screen's licence check then runs against the
        // local server, and the test expects it to finish with result code 5.
        screen = Robolectric.buildActivity(IDCardBothActivity.class, intent).setup();
        IDCardBothActivity activity = screen.get();
        // Polls the main looper for up to 10 seconds while the background check runs.
        assertTrue(OcrTestHost.idleUntil(activity::isFinishing, 10_000));
        assertEquals(5, shadowOf(activity).getResultCode());

        // Delivering code 5 for request 101 must produce an answer with code 0 and an empty data
        // object.
        host.module.onActivityResult(101, 5, null);
        assertEquals(JSONObject.parseObject("{\"code\":0,\"msg\":\"SDK鉴权失败\",\"data\":{}}"), host.lastAnswer());
    }

    @Test
    public void resultOneAnswersBothSidesAndSavesTheImages() throws Exception {
        // Only registers the pending callback; the returned intent is not needed because the
        // results are planted directly below.
        host.ocrIdcard();
        LFIntentTransportData data = LFIntentTransportData.getInstance();
        // Constructor order is side, request id, name, number, sex, nation, year, month, day,
        // address, authority, validity; the front side carries only authority and validity, and
        // the back side carries the personal fields, so the answer must merge both sides.
        data.putData("key_front_card_data", new LFIDCard(0, "r0", "", "", "", "", "", "", "", "",
                "某市公安局", "2015.01.01-2035.01.01"));
        data.putData("key_back_card_data", new LFIDCard(1, "r1", "张三", "110101199001020011", "男", "汉",
                "1990", "1", "2", "北京市东城区", "", ""));
        // JPEG-marked bytes saved under a .png name are expected back byte for byte, so the module
        // writes them unchanged.
        byte[] front = {(byte) 0xff, (byte) 0xd8, 1, 2};
        byte[] back = {(byte) 0xff, (byte) 0xd8, 3, 4};
        data.putData("key_standard_front_card_bitmap", front);
        data.putData("key_standard_back_card_bitmap", back);

        // An empty intent is enough: the module reads the card data from the transport singleton,
        // not from extras.
        host.module.onActivityResult(101, 1, new Intent());

        JSONObject answer = host.lastAnswer();
        assertEquals(1, answer.getIntValue("code"));
        JSONObject card = answer.getJSONObject("data");
        // No face image was given, so the answer has no facepath key and remove returns null.
        assertNull(card.remove("facepath"));
        // "_doc/savedata/..." paths resolve to www/doc/savedata under the bundle root.
        File doc = new File(tmp.getRoot(), "www/doc/savedata");
        String frontPath = (String) card.remove("frontpath");
        assertTrue(frontPath.matches("_doc/savedata/\\d+ocrf\\.png"));
        assertArrayEquals(front, Files.readAllBytes(new File(doc, new File(frontPath).getName()).toPath()));
        String backPath = (String) card.remove("backpath");
        assertTrue(backPath.matches("_doc/savedata/\\d+ocrb\\.png"));
        assertArrayEquals(back, Files.readAllBytes(new File(doc, new File(backPath).getName()).toPath()));
        // The path keys were removed above, so this comparison allows no extra fields; birthday
        // joins the year, month and day with dashes and no padding, so "1990", "1" and "2" give
        // "1990-1-2".
        assertEquals(JSONObject.parseObject("{\"name\":\"张三\",\"number\":\"110101199001020011\",\"sex\":\"男\","
                + "\"nation\":\"汉\",\"birthday\":\"1990-1-2\",\"address\":\"北京市东城区\","
                + "\"authority\":\"某市公安局\",\"validity\":\"2015.01.01-2035.01.01\"}"), card);
        // The module removes the back-side data once it has answered.
        assertNull(data.getData("key_back_card_data"));
    }

    @Test
    public void getCardViewDataCopiesTheCardFields() {
        LFIDCard card = new LFIDCard(1, "req-7", "李四", "320102198512300022", "女", "回", "1985", "12", "30",
                "南京市玄武区", "南京市公安局", "2010.05.01-2030.05.01");
        // One-element array so the anonymous callback can hand its value out.
        IDCardViewData[] out = new IDCardViewData[1];
        new LFCardResultPresenter().getCardViewData(card, new LFCardResultPresenter.ICardResultCallback() {
            @Override
            public void callback(IDCardViewData viewData) {
                out[0] = viewData;
            }

            @Override
            public void fail(String cardType) {
            }
        });
        // Read without idling, so the callback must have run before getCardViewData returned.
        IDCardViewData view = out[0];
        // Each getter maps to one constructor argument in order; the side value (1) is not
        // exposed.
        assertEquals(Arrays.asList("李四", "320102198512300022", "女", "回", "1985", "12", "30", "南京市玄武区",
                "南京市公安局", "2010.05.01-2030.05.01", "req-7"), Arrays.asList(view.getStrName(), view.getStrID(),
                view.getStrSex(), view.getStrNation(), view.getStrYear(), view.getStrMonth(), view.getStrDay(),
                view.getStrAddress(), view.getStrAuthority(), view.getStrValidity(), view.getRequestID()));
    }
}
