/*
 * Exposes six metadata filters as b3.m_2 predicates, chosen by a. Cases 0 and 1 test ID3 comment
 * and internal frames for GaplessInfoHolder, 2 tests text information frames for Mp3Extractor, and
 * 3, 4 and any other value test MdtaMetadataEntry items for Mp4Extractor.
 */
package androidx.media3.extractor;

import androidx.media3.container.MdtaMetadataEntry;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.InternalFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;

import b3.m_2;

public final class b implements m_2 {
    public final int a;

    public b(int i) {
        this.a = i;
    }

    @Override // b3.m_2
    public final boolean apply(Object obj) {
        // Each case casts obj to the type its target expects, so callers must pass the frame type
        // that matches the selector.
        switch (this.a) {
            case 0:
                return GaplessInfoHolder.a((CommentFrame) obj);
            case 1:
                return GaplessInfoHolder.b((InternalFrame) obj);
            case 2:
                return Mp3Extractor.a((TextInformationFrame) obj);
            case 3:
                return Mp4Extractor.f((MdtaMetadataEntry) obj);
            case 4:
                return Mp4Extractor.b((MdtaMetadataEntry) obj);
            default:
                return Mp4Extractor.e((MdtaMetadataEntry) obj);
        }
    }
}
