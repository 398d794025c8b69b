/*
 * Calls LaunchActivityPresenter.getPublicConfig directly against a backend started before each
 * test and checks the parsed PublicConfigResponseEntity field by field. RecordingView implements
 * the view contract. It keeps the presenter handed to setPresenter and stores the config
 * callback's arguments, leaving the other three callbacks empty. The test polls configCalled
 * because the answer arrives asynchronously, then checks that the server-derived URLs carry
 * server.baseUrl().
 */
package com.prirolor.greenFinger.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.EntityResponseCheckToken;
import com.prirolor.greenFinger.login.entity.response.UserSettingResponse;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * The launch presenter's requests against the backend stand-in started in the test on a free port:
 * the public config arrives and is parsed. (The token check's answers and a server that is down are
 * LaunchActivityTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LaunchActivityPresenterTest {

    private BackendServer server;

    /** Records what the presenter hands to the view. */
    private static class RecordingView implements LaunchActivityContract.ViewInterface {
        /**
         * This field is filled by setPresenter, and the test compares it by identity to show that
         * the presenter's constructor registers itself with the view.
         */
        LaunchActivityContract.PresenterInterface presenter;
        /**
         * This is the flag that waitFor polls. The same callback sets it together with config and
         * configError.
         */
        boolean configCalled;
        PublicConfigResponseEntity config;
        String configError;

        @Override
        public void setPresenter(LaunchActivityContract.PresenterInterface presenterInterface) {
            presenter = presenterInterface;
        }

        @Override
        public void resultOfGetPublicConfig(PublicConfigResponseEntity result, String errorMsg) {
            configCalled = true;
            config = result;
            configError = errorMsg;
        }

        @Override
        public void resultOfCheckToken(EntityResponseCheckToken result, String errorMsg) {
        }

        @Override
        public void resultOfGetReminds(NotifyEntity result, String errorMsg) {
        }

        @Override
        public void resultOfGetUserSetting(UserSettingResponse result, String errorMsg) {
        }
    }

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // If starting the server fails in setUp the field stays null, and the check keeps tearDown
        // from adding a NullPointerException to that failure.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void publicConfigArrivesParsed() throws Exception {
        RecordingView view = new RecordingView();
        LaunchActivityPresenter presenter = new LaunchActivityPresenter(view);
        // The comparison is by reference, so an equal but different presenter would fail.
        assertTrue(view.presenter == presenter);

        presenter.getPublicConfig();
        TestBackend.waitFor(() -> view.configCalled);

        // A null error message marks the success path. A failure would leave an error here
        // instead.
        assertNull(view.configError);
        PublicConfigResponseEntity config = view.config;
        assertNotNull(config);
        assertEquals("success", config.getError_code());
        // site_url equals the running server's base URL, so the config is built from the address
        // the server actually listens on.
        assertEquals(server.baseUrl(), config.getSite_url());
        // The picture sizes and name length limits are checked only for sanity (positive, min
        // below max), not for exact numbers.
        assertTrue(config.getOg_pic_size().getW() > 0);
        assertTrue(config.getMin_pic_size().getH() > 0);
        assertTrue(config.getUser_name_length_min() < config.getUser_name_length_max());
        assertNotNull(config.getAd_random());
        assertNotNull(config.getActivity());
        assertNotNull(config.getVip_price());
        assertNotNull(config.getDiscount());
        assertTrue(config.getFree_max().getFlower_max() > 0);
        assertFalse(config.getReport_type().isEmpty());
        assertFalse(config.getFlower_env_type().isEmpty());
        assertFalse(config.getFlower_planting_type().isEmpty());
        assertFalse(config.getAllow_pic_type().isEmpty());
        assertFalse(config.getFlower_custom_icon().isEmpty());
        // Custom icon URLs point under files/ on the same server, e.g. baseUrl followed by files/
        // and the icon name.
        assertTrue(config.getFlower_custom_icon().get(0).getPic_url().startsWith(server.baseUrl() + "files/"));
        // No user signs in during this test, and the config reports is_vip as 0.
        assertEquals(0, config.getIs_vip());
    }
}
