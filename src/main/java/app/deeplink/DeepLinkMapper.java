/*
 * Turns an incoming deep-link Uri into an internal route Uri inside an RxJava Single. Incoming
 * query parameters are copied into a new Uri.Builder. The path is then tried against a fixed
 * series of patterns, and the first match sets the route. Catalog and country/publication links
 * first query the server. The shared builder is then finished by NavigationPathMapper or
 * ResolveCidUri, or returned as it stands by the error handlers.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class DeepLinkMapper<T, R> implements Function {
    public final DeepLinkRouter repository;

    public DeepLinkMapper(DeepLinkRouter deepLinkRouter) {
        this.repository = deepLinkRouter;
    }

    @Override
    public Object apply(Object obj) {
        Uri deepCommandUri = (Uri) obj;
        Uri.Builder builder = new Uri.Builder();
        // Only parameter names are iterated, and getQueryParameter returns the first value for
        // each, so a repeated parameter such as ?a=1&a=2 carries over as a=1 alone.
        Iterator<String> it = deepCommandUri.getQueryParameterNames().iterator();
        while (it.hasNext()) {
            String str = it.next();
            builder.appendQueryParameter(str, deepCommandUri.getQueryParameter(str));
        }
        String path = deepCommandUri.getPath();
        if (StringsKt.equals("/hotspot/map", path, true)) {
            builder.path("hotspot_map");
            return Single.just(builder.build());
        }
        // Example: /@abc/xyz gives profileId=abc and bookmarkId=xyz, while /@abc gives an empty
        // bookmarkId because group 2 may match nothing.
        Matcher matcher = Pattern.compile("/@([^/]+)/?(.*)").matcher(path);
        if (matcher.matches()) {
            builder.path("channel").appendQueryParameter("profileId", matcher.group(1)).appendQueryParameter("bookmarkId", matcher.group(2));
            return Single.just(builder.build());
        }
        Matcher matcher2 = Pattern.compile("/opinion/(.+)", Pattern.CASE_INSENSITIVE).matcher(path);
        if (matcher2.matches()) {
            if (StringsKt.equals("trends", matcher2.group(1), true)) {
                builder.path("opinion_trends");
            } else {
                builder.path("opinion").appendQueryParameter("name", matcher2.group(1));
            }
            return Single.just(builder.build());
        }
        Matcher matcher3 = Pattern.compile("/catalog/?(.*)", Pattern.CASE_INSENSITIVE).matcher(path);
        if (matcher3.matches()) {
            builder.path("publications");
            // A bare /catalog or /catalog/ needs no lookup and routes straight to the publications
            // list.
            if (TextUtils.isEmpty(matcher3.group(1))) {
                return Single.just(builder.build());
            }
            String group = matcher3.group(1);
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            ApiRequest request = new ApiRequest(service, "catalog/navigationpath");
            request.uriBuilder.appendQueryParameter("prefer", "Category");
            request.uriBuilder.appendQueryParameter("pathUri", group);
            // The server reply refines the publications route. An error in the request or in the
            // mapping yields the builder as it then stands, still with path publications.
            return request.get().map(new NavigationPathMapper<>(builder)).onErrorReturn(new ThrowableToUri<>(builder));
        }
        // country/publication, optionally followed by a date and "textview"
        Matcher matcher4 = Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", Pattern.CASE_INSENSITIVE).matcher(path);
        if (matcher4.matches()) {
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            String country = matcher4.group(1);
            String publication = matcher4.group(2);
            ApiRequest request = new ApiRequest(service, "client/route/publication/ResolveByCountryAndPublicationName");
            request.uriBuilder.appendQueryParameter("country", country == null ? "" : country);
            request.uriBuilder.appendQueryParameter("publication", publication == null ? "" : publication);
            // The matcher is handed on so ResolveCidUri can read the optional third segment after
            // the reply arrives.
            return request.get().map(new ResolveCidUri<>(builder, matcher4)).onErrorReturn(new ThrowableToUriFallback<>(builder));
        }
        // Four segments reach here only because the pattern above rejects a fourth segment other
        // than textview; /a/b/12/34 yields articleId=34.
        Matcher matcher5 = Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", Pattern.CASE_INSENSITIVE).matcher(path);
        if (matcher5.matches()) {
            builder.path("news_feed");
            builder.appendQueryParameter("articleId", matcher5.group(4));
            return Single.just(builder.build());
        }
        return Single.just(builder.build());
    }
}
