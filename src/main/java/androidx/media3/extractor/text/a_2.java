package androidx.media3.extractor.text;

import androidx.media3.common.text.Cue;

import b3.j_2;

/**
 * Function selected by a. Any value other than 0 expects a Cue and returns its serializable
 * bundle.
 */
public final class a_2 implements j_2 {
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override // b3.j_2
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return CuesWithTimingSubtitle.a((CuesWithTiming) obj);
            default:
                return ((Cue) obj).toSerializableBundle();
        }
    }
}
