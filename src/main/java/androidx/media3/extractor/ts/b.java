/*
 * Routes reordered timestamped buffers back to the reader held in b: a of 0 sends them to
 * UserDataReader, and any other value sends them to SeiReader.
 */
package androidx.media3.extractor.ts;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;

public final class b implements ReorderingBufferQueue.OutputConsumer {
    public final int a;
    public final Object b;

    public b(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // androidx.media3.container.ReorderingBufferQueue.OutputConsumer
    public final void consume(long j, ParsableByteArray parsableByteArray) {
        switch (this.a) {
            case 0:
                UserDataReader.a((UserDataReader) this.b, j, parsableByteArray);
                return;
            default:
                SeiReader.a((SeiReader) this.b, j, parsableByteArray);
                return;
        }
    }
}
