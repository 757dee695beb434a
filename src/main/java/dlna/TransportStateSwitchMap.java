/*
 * Maps each TransportState ordinal to a case number for switch statements: STOPPED 1,
 * NO_MEDIA_PRESENT 2, PAUSED_PLAYBACK 3, PLAYING 4. Every other state stays at 0.
 */
package dlna;

import org.fourthline.cling.support.model.TransportState;

public abstract class TransportStateSwitchMap {

    public static final int[] $SwitchMap$org$fourthline$cling$support$model$TransportState;

    static {
        // Sized by the enum's constant count at load time, so any ordinal is in range.
        int[] iArr = new int[TransportState.values().length];
        $SwitchMap$org$fourthline$cling$support$model$TransportState = iArr;
        // Each assignment is guarded on its own, so a constant missing from the loaded library
        // leaves only its slot at 0.
        try {
            iArr[TransportState.STOPPED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$fourthline$cling$support$model$TransportState[TransportState.NO_MEDIA_PRESENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$fourthline$cling$support$model$TransportState[TransportState.PAUSED_PLAYBACK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$org$fourthline$cling$support$model$TransportState[TransportState.PLAYING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
