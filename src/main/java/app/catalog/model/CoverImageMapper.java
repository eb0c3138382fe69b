/*
 * Turns a ConfigLoader into an image address for one interest by joining the loader's name, the
 * interest's imageId and a query that asks for PNG at the stored width.
 */
package app.catalog.model;

import app.comments.ConfigLoader;

import io.reactivex.functions.Function;
import java.util.Objects;

public final class CoverImageMapper<T, R> implements Function {
    public final int width;
    public final Interest interest;

    public CoverImageMapper(Interest interest, int width) {
        this.interest = interest;
        this.width = width;
    }

    @Override
    public Object apply(Object smartFlowConfig) {
        ConfigLoader config = (ConfigLoader) smartFlowConfig;
        Objects.requireNonNull(config, "smartFlowConfig");
        return config.name + interest.imageId + "?encoding=png&width=" + width;
    }
}
