package com.samsung.spdviewer.notefile.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the platform's part for the voice service, which Robolectric leaves out: the service that
 * the viewer starts and binds is started before the bound client gets it, and every audio file
 * plays for ten seconds.
 */
public final class VoiceServiceHost {
    private VoiceServiceHost() {
    }

    public static SpdVoiceService install() {
        // Only created here. Its start command is held back until the first bind.
        final ServiceController<SpdVoiceService> controller = Robolectric.buildService(SpdVoiceService.class).create();
        ServiceBinder binder = new ServiceBinder(controller.get()) {
            private boolean started = false;

            @Override
            public Service getService() {
                // Starts the service once, on the first bind, so its start command runs before the
                // client receives the service.
                if (!started) {
                    started = true;
                    controller.startCommand(0, 1);
                }
                return super.getService();
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpdVoiceService.class), binder);
        // Every source reports a duration of 10000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The same instance the binder hands to the viewer, so tests can read its state.
        return controller.get();
    }
}
