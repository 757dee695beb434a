/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: a
 * decoder choice, the id the app registers it under and the class RelationAssist instantiates.
 */
package com.kk.taurus.playerbase.entity;

public class DecoderPlan {

    private final int id;

    private final String classPath;

    private final String desc;

    public DecoderPlan(int id, String classPath, String desc) {
        this.id = id;
        this.classPath = classPath;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getClassPath() {
        return classPath;
    }

    @Override
    public String toString() {
        return desc + " (" + id + ")";
    }
}
