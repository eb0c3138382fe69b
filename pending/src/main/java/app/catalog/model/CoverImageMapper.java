package app.catalog.model;

import c1.v.c.k;

import app.comments.ConfigLoader;

import s1.c.d0.h;

public final class CoverImageMapper<T, R> implements h {
    public final int width;
    public final Interest interest;

    public CoverImageMapper(Interest interest, int width) {
        this.interest = interest;
        this.width = width;
    }

    @Override
    public Object apply(Object smartFlowConfig) {
        ConfigLoader config = (ConfigLoader) smartFlowConfig;
        k.e(config, "smartFlowConfig");
        // Joins the config's name, the interest's image id and a fixed query. With width 200 the
        // URL ends "?encoding=png&width=200"; a null imageId becomes the text "null".
        return config.name + interest.imageId + "?encoding=png&width=" + width;
    }
}
