/*
 * Immutable pair of a poster value and remarks text, which SyncObserver builds per video id.
 */
package com.galveto.jian.utils;

/**
 * 海报和备注信息
 */
public final class PosterInfo {
        public final String poster;
        public final String remarks;
        
        public PosterInfo(String poster, String remarks) {
            this.poster = poster;
            this.remarks = remarks;
        }
    }
