/*
 * Holds two Guava functions picked by a: 0 maps a CuesWithTiming to its start time, and any other
 * value turns a Cue into a serializable Bundle.
 */
package androidx.media3.extractor.text;

import androidx.media3.common.C;
import androidx.media3.common.text.Cue;

import com.google.common.base.Function;

public final class a_2 implements Function {
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                // The start time (unset counts as 0) that orders CuesWithTimingSubtitle's cues.
                long startTimeUs = ((CuesWithTiming) obj).startTimeUs;
                // The long is autoboxed to Long because Function returns Object.
                return startTimeUs == C.TIME_UNSET ? 0L : startTimeUs;
            default:
                return ((Cue) obj).toSerializableBundle();
        }
    }
}
