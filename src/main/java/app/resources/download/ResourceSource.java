/*
 * Models downloadable resource bundles. Each bundle has a name, an ordered list of candidate URLs,
 * local and remote version strings and a target directory "resources/<rootName>" under app
 * storage. The local version is read from the "resource_url_downloader_settings" preferences under
 * the source name, defaulting to "0". Static instances are registered in sources, which
 * ResourceDownloadTask iterates and locks. Subclasses change the enabled rule, the marker file or
 * the directory lookup.
 */
package app.resources.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import ep.odyssey.PdfDocument;

import app.di.AppContainer;
import app.dialog.StorageUtils;
import app.catalog2.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceSource {

    public static final ResourceSource onlineViewFilesSource = new ResourceSource("online-view-files");

    public static final ResourceSource onlineViewFontsSource = new ResourceSource("online-view-fonts");

    public static final DialogsSource dialogsSource = new DialogsSource();

    public static final PdfFontsSource pdfFontsSource = new PdfFontsSource();

    public static final OnlineViewSource onlineViewSource = new OnlineViewSource();

    public static final HelpCenterSource helpCenterSource = new HelpCenterSource();

    public static final CommonHelpCenterSource commonHelpCenterSource = new CommonHelpCenterSource();

    public static final BookServicesSource bookServicesSource = new BookServicesSource();

    public static final BookEventsServicesSource bookEventsServicesSource = new BookEventsServicesSource();

    public static final UploadLogsSource uploadLogsSource = new UploadLogsSource();

    /**
     * commonHelpCenterSource is keyed "common-help-center", but its name field is still
     * "help-center". Its saved version therefore shares a preference key with helpCenterSource.
     */
    public static final ConcurrentHashMap<String, ResourceSource> sources;

    static {
        sources = new ConcurrentHashMap<>();
        sources.put(onlineViewFilesSource.name, onlineViewFilesSource);
        sources.put(onlineViewFontsSource.name, onlineViewFontsSource);
        sources.put(dialogsSource.name, dialogsSource);
        sources.put(pdfFontsSource.name, pdfFontsSource);
        sources.put(onlineViewSource.name, onlineViewSource);
        sources.put(helpCenterSource.name, helpCenterSource);
        sources.put("common-help-center", commonHelpCenterSource);
        sources.put(bookServicesSource.name, bookServicesSource);
        sources.put(bookEventsServicesSource.name, bookEventsServicesSource);
        sources.put(uploadLogsSource.name, uploadLogsSource);
    }

    public final String name;

    public final List<String> pendingUrls = new ArrayList<>();

    public String fileName;
    /**
     * This empty default is replaced at once by the constructor's preference read.
     */
    public String localVersion = "";
    /**
     * With remote "" and local "0", every part compares 0 to 0, so no update is forced; a fetch
     * then happens only when isDownloaded is false.
     */
    public String remoteVersion = "";
    public String rootName;
    /**
     * isEnabled ignores this flag for the two online-view file sources, and PdfFontsSource
     * replaces the rule entirely.
     */
    public boolean enabled = true;

    public ResourceSource(String name) {
        this.name = name;
        // rootName picks the directory. The fonts source sets it to "online-view-files", so fonts
        // unzip into that folder and are detected by a "fonts" entry inside it.
        this.rootName = name;
        // Reads the app context from AppContainer, so the container must be ready before this
        // class's static instances are created.
        this.localVersion = AppContainer.getInstance().appContext
                .getSharedPreferences("resource_url_downloader_settings", Context.MODE_PRIVATE)
                .getString(name, "0");

        if ("online-view-fonts".equalsIgnoreCase(name)) {
            this.rootName = "online-view-files";
            this.fileName = "fonts";
        } else if ("online-view-files".equalsIgnoreCase(name)) {
            this.fileName = "ftvhtmlmain.html";
        }
    }

    /**
     * Returns 0 for an index past the end, an empty part or a non-numeric part; "1.a" yields 1 and
     * then 0.
     */
    public static int parseVersionPart(int index, String[] parts) {
        if (index < parts.length && !TextUtils.isEmpty(parts[index])) {
            try {
                return Integer.parseInt(parts[index]);
            } catch (NumberFormatException ignore) {
            }
        }
        return 0;
    }

    /**
     * Add URL to the source.
     * You should provide consecutive list of URLs and the first non-error response will be used
     * further. Any errors on downloading first will lead to download second and further in list.
     */
    public void addUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            synchronized (pendingUrls) {
                pendingUrls.add(url);
            }
        }
    }

    /**
     * Resolves to <fallback dir>/<folderName>/resources/<rootName>.
     */
    public File getDirectory() {
        return new File(new File(StorageUtils.getFallbackDirectory(StorageUtils.appContext),
                StorageUtils.folderName), "resources/" + rootName);
    }

    public String getFirstUrl() {
        synchronized (pendingUrls) {
            return pendingUrls.isEmpty() ? null : pendingUrls.get(0);
        }
    }

    public boolean isDownloaded() {
        // When fileName is set, that file's presence means the bundle is complete; otherwise the
        // directory merely existing is enough.
        if (!TextUtils.isEmpty(fileName)) {
            return new File(getDirectory(), fileName).exists();
        } else {
            return getDirectory().exists();
        }
    }

    public boolean isEnabled() {
        return onlineViewFilesSource.name.equals(name) || onlineViewFontsSource.name.equals(name)
                || enabled;
    }

    public static class CommonHelpCenterSource extends HelpCenterSource {
        public CommonHelpCenterSource() {
            // The HelpCenterSource constructor has already added the help-center URL, so clearing
            // here leaves this source with no URL; it also inherits enabled=false.
            synchronized (pendingUrls) {
                pendingUrls.clear();
            }
        }
    }

    public static class HelpCenterSource extends ResourceSource {
        public HelpCenterSource() {
            super("help-center");
            this.enabled = false;
            this.fileName = "help.html";
            this.addUrl(AppContainer.getInstance().appContext.getResources().getString(R.string.online_help_center));
        }
    }

    public static class OnlineViewSource extends ResourceSource {
        public OnlineViewSource() {
            super("online-view");
            this.enabled = false;
        }

        public String getServiceUrl(Service service) {
            String baseUrl;
            // A non-empty service language is used as the base URL. An offline-mode service with
            // an empty language yields null. Otherwise the first added URL is used, and failing
            // that the online_services string.
            if (service == null || !service.offlineMode || !TextUtils.isEmpty(service.language)) {
                baseUrl = service != null ? service.language : null;
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = this.getFirstUrl();
                    if (TextUtils.isEmpty(baseUrl)) {
                        Context context = AppContainer.getInstance().appContext;
                        baseUrl = context.getResources().getString(R.string.online_services);
                    }
                }
            } else {
                baseUrl = null;
            }

            return baseUrl;
        }

        public String getUrlWithAccessToken(Service service, String accessToken, String path) {
            String serviceUrl = this.getServiceUrl(service);
            // The path is appended directly after the base: base "b" and path "x" give
            // "bx/?accessToken=" followed by the encoded token.
            return TextUtils.isEmpty(serviceUrl) ? null : serviceUrl + String.format("%s/?accessToken=%s", path, Uri.encode(accessToken));
        }

        public String getTicketUrl(Service service, String ticket) {
            String serviceUrl = this.getServiceUrl(service);
            // The ticket is appended unencoded; lng is the normalized default-locale language.
            return TextUtils.isEmpty(serviceUrl) ? null : serviceUrl + "auth/?ticket=" + ticket + "&lng=" + Language.normalizeIso(Locale.getDefault().getLanguage());
        }
    }

    public static class DialogsSource extends ResourceSource {
        public DialogsSource() {
            super("dialogs");
            this.fileName = "alert3.html";
        }

        @Override
        public File getDirectory() {
            File dir = super.getDirectory();
            // The root is preferred when it holds platformAdapter.js, then the dialogs_new
            // subfolder; isDownloaded follows whichever directory is chosen.
            if (new File(dir, "platformAdapter.js").exists()) {
                return dir;
            }
            if (new File(dir, "dialogs_new/platformAdapter.js").exists()) {
                return new File(dir, "dialogs_new");
            }
            return dir;
        }

        @Override
        public boolean isDownloaded() {
            return new File(getDirectory(), "alert3.html").exists();
        }
    }

    public static class PdfFontsSource extends ResourceSource {
        public PdfFontsSource() {
            super("pdf-fonts-files");
        }

        @Override
        public boolean isEnabled() {
            // This source is enabled exactly when PDF is supported, regardless of the enabled
            // field.
            return PdfDocument.isPDFSupported();
        }

        @Override
        public boolean isDownloaded() {
            File directory = getDirectory();
            String[] list = directory.list();
            // The bundle counts as downloaded only when the directory has at least one entry;
            // list() returns null for a missing directory.
            return directory.exists() && (list != null && list.length > 0);
        }
    }

    public static class BookServicesSource extends ResourceSource {
        public BookServicesSource() {
            super("book-services");
            this.enabled = false;
        }
    }

    public static class BookEventsServicesSource extends ResourceSource {
        public BookEventsServicesSource() {
            super("book-events-services");
            this.enabled = false;
        }
    }

    public static class UploadLogsSource extends ResourceSource {
        public UploadLogsSource() {
            super("upload-logs");
            this.enabled = false;
        }
    }
}
