/*
 * Gathers the app's logs, uploads them and opens a feedback email once the user confirms in a
 * dialog. LogExporter runs as a callable on the io scheduler to produce a log file.
 * FileUploadMapper uploads that file, fetching an access token first when none is valid. The
 * resulting string goes to FeedbackEmailSender on the main thread, and if any step fails the email
 * is still sent, with null in place of that string.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

import app.catalog.net.ApiRequest;
import app.catalog.net.LogUploader;
import app.catalog.net.TokenResponseParser;
import app.catalog.net.UploadWithTokenFunction;
import app.logging.LogExporter;
import app.util.ValueUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.io.File;
import java.io.IOException;

public final class LogSendClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public LogSendClickListener(Context context2) {
        this.context = context2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context2 = this.context;
        // Duration 1 is Toast.LENGTH_LONG. The toast covers the wait, because the dialog closes
        // right after subscribing while the export, upload and email carry on by themselves.
        Toast.makeText(context2, context2.getResources().getString(R.string.gathering_logs), 1).show();
        LogExporter logExporter = new LogExporter();
        ValueUtils.subscribeOnIo(io.reactivex.Single.fromCallable(logExporter)).flatMap(FileUploadMapper.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) {
                FeedbackEmailSender.INSTANCE.sendFeedbackEmail(str, LogSendClickListener.this.context);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                th.printStackTrace();
                FeedbackEmailSender.INSTANCE.sendFeedbackEmail(null, LogSendClickListener.this.context);
            }
        });
        dialogInterface.dismiss();
    }

    public static final class FileUploadMapper<T, R> implements Function {
        public static final FileUploadMapper INSTANCE = new FileUploadMapper<>();

        /**
         * Receives the File from LogExporter and returns a Single of the upload result. Because of
         * the raw types, a wrong input type fails only at the cast.
         */
        @Override
        public Object apply(Object obj) throws IOException {
            File file = (File) obj;
            LogUploader uploader = new LogUploader();
            io.reactivex.Single result;
            if (uploader.hasValidToken()) {
                result = uploader.upload(LogUploader.accessToken, file);
            } else {
                // Fetch an OAuth token first, then upload with it
                ApiRequest request = new ApiRequest("https://login.microsoftonline.com:443/", null, LogUploader.tokenPath);
                request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                request.body = LogUploader.tokenRequestBody;
                // The token request is a form-encoded POST sent without the usual auth header, and
                // TokenResponseParser runs on its response before the upload begins.
                request.sendAuthHeader = false;
                request.isPost = true;
                io.reactivex.Single tokenRequest = request.execute().doOnSuccess(TokenResponseParser.INSTANCE);
                result = tokenRequest.flatMap(new UploadWithTokenFunction<>(uploader, file));
            }
            return result;
        }
    }
}
