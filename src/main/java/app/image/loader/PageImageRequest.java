/*
 * Describes a newspaper front-page thumbnail and turns it into Glide bitmap requests. Each load
 * path first resolves a base URL through resolveServiceUrl, then pairs it with the relative URL
 * from buildUrl in a ThumbnailModel. The width field from ImageRequest picks a size bucket.
 * resolveServiceUrl waits on Rx singles with blockingGet, so every load call runs synchronously on
 * the caller's thread.
 */
package app.image.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.catalog.net.ImageUrls;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.dialog.ServiceReachability;
import app.pdf.glide.ThumbnailModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PageImageRequest extends ImageRequest {

    public final Issue request;

    public PageImageRequest(Issue request) {
        this.request = request;
    }

    /**
     * Builds a bare Issue from library info, copying only the title, the date and the default
     * service's id.
     */
    public PageImageRequest(NewspaperInfo request) {
        this.request = new Issue();
        this.request.title = request.title;
        this.request.issueDate = request.date;
        this.request.libraryId = AppContainer.getInstance().getSyncManager().getDefaultService().serviceId;
    }

    @Override
    public RequestBuilder<Bitmap> load(View view) {
        String serviceUrl = resolveServiceUrl();
        return buildRequest(serviceUrl, view);
    }

    public RequestBuilder<Bitmap> loadForActivity(Activity activity) {
        String serviceUrl = resolveServiceUrl();
        return Glide.with(activity).asBitmap().load(ThumbnailModel.create(serviceUrl, buildUrl()));
    }

    public RequestBuilder<Bitmap> loadForWidth(View view, int widthDp) {
        String serviceUrl = resolveServiceUrl();
        RequestBuilder<Bitmap> request = buildRequest(serviceUrl, view);

        // With a positive widthDp, a clone at that width is loaded as Glide's thumbnail, shown
        // while the full request is still pending.
        if (widthDp > 0) {
            PageImageRequest scaledRequest = (PageImageRequest) clone();
            scaledRequest.width = widthDp;
            return request.thumbnail(Glide.with(view).asBitmap().load(ThumbnailModel.create(serviceUrl, scaledRequest.buildUrl())));
        }

        return request;
    }

    public RequestBuilder<Bitmap> buildRequest(String serviceUrl, View view) {
        return Glide.with(view).asBitmap().load(ThumbnailModel.create(serviceUrl, buildUrl()));
    }

    // Prefers services that carry this issue, then any other service with a thumbnail url.
    public final String resolveServiceUrl() {
        ServiceReachability reachability = AppContainer.getInstance().getBillingClient();
        // Copied so that sortWithPreferred reorders only this local list.
        List<Service> services = new ArrayList<>(request.getServices());
        reachability.sortWithPreferred(services, null);

        ArrayList<Service> fallbackServices = new ArrayList<>();
        String resolvedServiceUrl = null;
        for (Service service : services) {
            if (isSameIssue(service, request)) {
                if (!TextUtils.isEmpty((CharSequence) ImageUrls.fetchThumbnailUrls(service).blockingGet())) {
                    resolvedServiceUrl = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();
                    break;
                }
                // A matching service without a thumbnail url is skipped and is not kept as a
                // fallback.
                continue;
            }
            fallbackServices.add(service);
        }

        // Stays null when no service has a thumbnail url, and that null then goes into
        // ThumbnailModel.create.
        if (resolvedServiceUrl == null) {
            for (Service service : fallbackServices) {
                if (!TextUtils.isEmpty((CharSequence) ImageUrls.fetchThumbnailUrls(service).blockingGet())) {
                    resolvedServiceUrl = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();
                    break;
                }
            }
        }
        return resolvedServiceUrl;
    }

    /**
     * True when the service id equals the libraryId of the request, or of one of its related
     * issues, whose issueDate equals the request's. For example, a related issue of library 7 with
     * the same date makes service 7 match. A null request date or null service gives false.
     */
    private boolean isSameIssue(Service service, Issue requestItem) {
        if (requestItem.issueDate == null || service == null) {
            return false;
        }

        List<Issue> itemsToCheck = new ArrayList<>();
        itemsToCheck.add(requestItem);
        if (requestItem.relatedIssues != null && !requestItem.relatedIssues.isEmpty()) {
            itemsToCheck.addAll(requestItem.relatedIssues);
        }

        for (Issue item : itemsToCheck) {
            if (requestItem.issueDate.equals(item.issueDate) && service.serviceId == item.libraryId) {
                return true;
            }
        }

        return false;
    }

    /**
     * A positive width maps to the nearest table size, so 300 becomes 320; Integer.MIN_VALUE
     * stands for no width.
     */
    public int getWidthBucket() {
        if (width > 0) {
            return ThumbnailSizes.nearestWidth(width);
        }

        return Integer.MIN_VALUE;
    }

    /**
     * Relative thumbnail url made of the title, page 1, the date formatted in the US locale when
     * present, issueVersion, expungeVersion when non-empty, and the width bucket when width is
     * positive.
     */
    public String buildUrl() {
        Date date = request.issueDate;
        final StringBuilder url = new StringBuilder("" + request.title);
        url.append("&page=1");

        if (date != null) {
            url.append("&date=");
            url.append(new SimpleDateFormat("", Locale.US).format(date));
        }

        url.append("");
        url.append(request.issueVersion);
        if (!TextUtils.isEmpty(request.expungeVersion)) {
            url.append("");
            url.append(request.expungeVersion);
        }

        if (width > 0) {
            url.append("&width=");
            url.append(getWidthBucket());
        }

        return url.toString();
    }

}
