package app.catalog.net;

import app.comments.ArticleComments;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

/**
 * Turns an article thread reply into the article's comments, kept with the service they came from.
 */
public final class ServiceResponseMapper implements Function<JsonElement, ArticleComments> {
    public final Service service;

    public ServiceResponseMapper(Service service) {
        this.service = service;
    }

    @Override
    public final ArticleComments apply(JsonElement reply) {
        ArticleComments comments = new ArticleComments();
        comments.parseComments(service, reply.getAsJsonObject());
        return comments;
    }
}
