package app.catalog.presenter;

import com.google.gson.JsonElement;

import app.view.util.AppUtils;
import io.reactivex.functions.Function;

/**
 * Applies the client config to the issue view model: the image server's download URL (the key the
 * client config mapper reads for images) becomes the base URL that createDownloadTask passes to the
 * issue thumbnail. A config without it leaves an empty base URL.
 */
public final class ClientConfigHandler implements Function<JsonElement, String> {
    public final IssueViewModel viewModel;

    public ClientConfigHandler(IssueViewModel issueViewModel) {
        this.viewModel = issueViewModel;
    }

    @Override
    public String apply(JsonElement config) {
        String baseUrl = AppUtils.getStringOrDefault(config, "config.imageServer.download.url", "");
        this.viewModel.setSubtitle(baseUrl);
        return baseUrl;
    }
}
