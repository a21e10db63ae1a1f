/*
 * Robolectric tests of shared helpers: the loading dialog, device identifiers and emulator
 * detection, input format rules, cached preference values and meta-data reads, and a count-down
 * that reports seconds. Each test builds its own activity or uses the application context. The
 * meta-data checks depend on the test manifest declaring PreAuthorization as "true" and declaring
 * no ChannelSplash.
 */
package com.cyvatix.extension.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.extension.common.intefaecs.ICountDownListener;
import com.cyvatix.extension.common.manager.MsaManager;
import com.cyvatix.extension.common.manager.SimulatorManager;
import com.cyvatix.extension.common.ui.LoadingDialog;
import com.cyvatix.extension.common.utils.CheckUtils;
import com.cyvatix.extension.common.utils.CountTimeUtils;
import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.extension.common.utils.UdIdUtils;
import com.fenvatro.sdk.ui.floatview.RedBagFloatMainDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void loadingDialogShowsItsAnimationAndTextAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, "正在登录...");
        dialog.show();
        // loadId resolves the dialog's view ids by name.
        ImageView image = dialog.findViewById(dialog.loadId("common_loading_img"));
        TextView text = dialog.findViewById(dialog.loadId("common_loading_tv"));
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        // The loading animation has eight frames and must already be running once show returns.
        assertEquals(8, ((AnimationDrawable) image.getDrawable()).getNumberOfFrames());
        assertEquals("正在登录...", text.getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deviceIdentityAnswersOnTheDevice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String udid = UdIdUtils.createUdId(activity);
        assertFalse(udid.isEmpty());
        assertNotNull(MsaManager.getInstance().getOaId(activity));
        // isSimulator runs before getDetectInfo is read. That JSON then holds an EmulatorDetect
        // key, while the boolean result itself is not checked in this test.
        SimulatorManager.getInstance().isSimulator(activity);
        JSONObject detectInfo = new JSONObject(SimulatorManager.getInstance().getDetectInfo());
        assertTrue(detectInfo.has("EmulatorDetect"));
    }

    @Test
    public void aPhoneWithALightSensorAndNoIntelOrAmdCpuIsNoSimulator() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a phone of a test-keys build with no flavor and no dialer: three of seven signs
        ShadowSystemProperties.override("gsm.version.baseband", "M8996");
        ShadowSystemProperties.override("ro.build.flavor", "");
        ShadowBuild.setFingerprint("vendor/phone/phone:15/user/test-keys");
        // A light sensor is added. The assertions then require a non-simulator result, with
        // lightSensorManager recorded as "true" in the detect info.
        shadowOf(activity.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(SimulatorManager.getInstance().isSimulator(activity));
        JSONObject detectInfo = new JSONObject(SimulatorManager.getInstance().getDetectInfo());
        assertEquals("true", detectInfo.getString("lightSensorManager"));
    }

    @Test
    public void aDialogWithAnExitAnimationDismissedBeforeItShowsDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Dismissing a dialog that has an exit animation but was never shown must not throw and
        // must leave it hidden.
        RedBagFloatMainDialog dialog = new RedBagFloatMainDialog(activity);
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputRulesOfTheAccountScreens() {
        // An underscore is accepted. A five-character name fails, and so does a hyphen.
        assertTrue(CheckUtils.checkUserNameFormat("player_01"));
        assertFalse(CheckUtils.checkUserNameFormat("abc12"));
        assertFalse(CheckUtils.checkUserNameFormat("player-01"));
        // Letters, digits and the symbols * + - @ # , . are accepted together. A thirteen-letter
        // password with no digit fails.
        assertTrue(CheckUtils.checkPasswordFormat("a1*+-@#,."));
        assertFalse(CheckUtils.checkPasswordFormat("abcdefghijklm"));
        // Eleven digits starting 13 pass. The same number starting 12 fails.
        assertTrue(CheckUtils.checkPhoneFormat("13800138000"));
        assertFalse(CheckUtils.checkPhoneFormat("12800138000"));
        // Two 18-character ids differing only in the last character. X passes and 1 fails, so the
        // final check character is verified.
        assertTrue(CheckUtils.isLegalId("11010519491231002X"));
        assertFalse(CheckUtils.isLegalId("110105194912310021"));
        // Two Chinese characters pass. A Latin name with a space fails.
        assertTrue(CheckUtils.isLegalName("张三"));
        assertFalse(CheckUtils.isLegalName("Zhang San"));
        assertTrue(CheckUtils.isNumeric("10086"));
        // A minus sign makes a string non-numeric.
        assertFalse(CheckUtils.isNumeric("-1"));
    }

    @Test
    public void cachedValuesComeBackAsTheTypeOfTheirDefaultAndMetaDataAsText() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Values of different types go into named stores. The JSONObject is read back below as its
        // text.
        SharedPreferencesUtils.saveCacheData(context, "Base5aw", "count", 42L);
        SharedPreferencesUtils.saveCacheData(context, "Base5aw", "flag", true);
        SharedPreferencesUtils.saveCacheData(context, "OaId", "ThirdPart", new JSONObject().put("OaId", "x"));
        // Each load returns the type of its default: long, Boolean, then String.
        long count = SharedPreferencesUtils.loadCacheData(context, "Base5aw", "count", 0L);
        Boolean flag = SharedPreferencesUtils.loadCacheData(context, "Base5aw", "flag", false);
        String json = SharedPreferencesUtils.loadCacheData(context, "OaId", "ThirdPart", "");
        assertEquals(42L, count);
        assertTrue(flag);
        assertEquals("{\"OaId\":\"x\"}", json);
        // A key that was never saved gives back the default.
        assertEquals("absent", SharedPreferencesUtils.loadCacheData(context, "Base5aw", "none", "absent"));

        // Meta-data comes back as text: "true" as a String, null when the key is absent, or the
        // given default.
        assertEquals("true", MetaDataUtils.getMetaData(context, "PreAuthorization"));
        assertEquals(null, MetaDataUtils.getMetaData(context, "ChannelSplash"));
        assertEquals("def", MetaDataUtils.getMetaData(context, "ChannelSplash", "def"));
    }

    @Test
    public void countDownReportsTheSecondsLeft() {
        List<Long> ticks = new ArrayList<>();
        boolean[] finished = {false};
        // A 3000 ms count-down whose listener receives whole seconds left.
        CountTimeUtils timer = new CountTimeUtils(3000, new ICountDownListener() {
            @Override
            public void onTick(long secondsUntilFinished) {
                ticks.add(secondsUntilFinished);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        timer.start();
        assertTrue(timer.isStart());
        // Idling 4 s of main-looper time covers the whole count-down with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The ticks are 3, 2 and 1, with no 0 tick; the end is reported through onFinish instead.
        assertEquals(Arrays.asList(3L, 2L, 1L), ticks);
        assertTrue(finished[0]);
        // isStart is true while the count-down runs and false again after it finishes.
        assertFalse(timer.isStart());
    }
}
