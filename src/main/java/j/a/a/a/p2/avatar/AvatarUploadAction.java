/*
 * Background step of AvatarPicker.uploadAvatar. It uses the given bitmap or, when that is null,
 * decodes the file behind picker.pendingUri. It then writes the image as a quality-90 JPEG temp
 * file and posts it as multipart field "PhotoFile" to the social/UploadPhoto endpoint. On a 200 or
 * 204 response it refreshes the user profile and builds avatarUrl from the service token. Checked
 * exceptions thrown here end in ErrorToastConsumer's toast.
 */
package j.a.a.a.p2.avatar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService$TokenRetrievalException;

import app.dialog.StorageUtils;
import app.upload.MultipartPost;
import app.view.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class AvatarUploadAction implements io.reactivex.functions.Action {

    public final Bitmap bitmap;
    public final AvatarPicker picker;

    public AvatarUploadAction(final AvatarPicker picker, final Bitmap bitmap) {
        this.picker = picker;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() throws AuthService$TokenRetrievalException, IOException {
        AvatarPicker owner = this.picker;
        Bitmap source = this.bitmap;
        // The view width is used for both dimensions of the avatar URL, so a 120-pixel view
        // requests a 120 by 120 image.
        int avatarWidth = (owner.fragment).getAvatarView().getWidth();

        Bitmap image = source;
        if (source == null) {
            try {
                String[] proj = new String[]{"_data"};
                Context context = owner.context;
                Uri fileUri = owner.pendingUri;
                // Resolves the URI to a path through its "_data" column, keeping the URI's own
                // path when the query returns no cursor. Decode failures, including out-of-memory,
                // are only printed, leaving image null so nothing is uploaded and the action
                // completes normally.
                Cursor cursor = (new androidx.loader.content.CursorLoader(context, fileUri, proj, null, null, null)).loadInBackground();
                String filePath = fileUri.getPath();
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                    cursor.close();
                }

                image = BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        if (image != null) {
            File avatarFile = File.createTempFile("avatar", ".jpg", StorageUtils.getSubDirectory("temp"));
            FileOutputStream out = new FileOutputStream(avatarFile);
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            String serviceUrl = AppUtils.getServiceUrl(owner.service);
            // The base service URL only decides whether to upload; the request goes to the URL
            // rebuilt for the upload endpoint.
            if (serviceUrl != null) {
                serviceUrl = AppUtils.buildServiceUrl("social/UploadPhoto", owner.service);

                try {
                    // The interruption checks let a disposed subscription skip the upload and the
                    // profile refresh.
                    if (!Thread.currentThread().isInterrupted()) {
                        String avatarUrl = null;
                        MultipartPost uploader = new MultipartPost(new URL(serviceUrl), false, null);
                        boolean response;

                        try {
                            uploader.addFile("PhotoFile", avatarFile.getName(), new FileInputStream(avatarFile), null);
                            HttpURLConnection connection = uploader.finish();
                            // Only 200 and 204 count as success; any other code leaves avatarUrl
                            // as uploadAvatar reset it.
                            response = 200 == connection.getResponseCode() || 204 == connection.getResponseCode();
                        } finally {
                            // Disconnects even when adding the file or finishing the request
                            // throws.
                            uploader.connection.disconnect();
                        }

                        if (response && !Thread.currentThread().isInterrupted()) {
                            // Blocks this IO thread until the profile reloads; an error here
                            // propagates to the error consumer.
                            owner.settings.getUserProfile(owner.service, true, false).blockingGet();
                            Service service = owner.service;
                            if (service != null && !TextUtils.isEmpty(service.token)) {
                                String token = service.token;
                                // For token "T" and width 120 this gives "T&width=120&height=120";
                                // with no service or an empty token, avatarUrl is set to null.
                                avatarUrl = String.format(Locale.US, "%s&width=%d&height=%d", token, avatarWidth, avatarWidth);
                            }

                            owner.avatarUrl = avatarUrl;
                        }
                    }
                } finally {
                    avatarFile.delete();
                }
            }

        }
    }
}
