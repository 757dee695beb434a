/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the
 * player controls an OnAssistPlayEventHandler acts on (RelationAssist).
 */
package com.kk.taurus.playerbase.assist;

import com.kk.taurus.playerbase.entity.DataSource;

public interface AssistPlay {

    void setDataSource(DataSource dataSource);

    void play();

    void rePlay(int msc);

    void pause();

    void resume();

    void seekTo(int msc);

    void stop();

    void reset();

    int getCurrentPosition();
}
