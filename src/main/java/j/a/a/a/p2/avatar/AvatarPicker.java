/*
 * Lets the user pick an avatar from the camera or gallery, optionally passes it through a system
 * crop activity, and uploads the result. takePhoto and the gallery menu item start activities
 * under request code 1. onActivityResult then caches the image in pendingUri and either uploads it
 * at once or starts a crop under code 2 that writes to tempFile. The crop result comes from the
 * returned "data" extra or from tempFile, which BitmapPollTimer polls while it is still empty.
 * uploadAvatar runs AvatarUploadAction on an IO thread, then AvatarPopupAction or
 * ErrorToastConsumer; pendingUri, tempFile and avatarUrl are the state they share.
 */
package j.a.a.a.p2.avatar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.dialog.StorageUtils;
import app.logging.LogRouter;
import app.registration.modules.UserProfileRepository;
import app.di.AppContainer;
import app.avatar.ui.AvatarUploadView;
import app.dialog.progress.ProgressDialogTransformer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.widget.PopupMenu;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AvatarPicker {

    /**
     * Host that starts the pick, capture and crop activities and supplies the avatar view for the
     * popup anchor, the upload width and the Glide target.
     */
    public AvatarUploadView fragment;
    public UserProfileRepository settings;
    public Service service;
    public Context context;

    /**
     * Image picked or captured under request code 1; AvatarUploadAction decodes it when it is
     * given no bitmap.
     */
    public Uri pendingUri;
    /**
     * Crop output file, alive from the crop launch until the crop result is decoded or the poll
     * timer gives up.
     */
    public File tempFile;
    /**
     * Written by AvatarUploadAction after a successful upload and read by AvatarPopupAction.
     */
    public String avatarUrl;

    public AvatarPicker(final AvatarUploadView fragmentIn,
            final UserProfileRepository signInSettings,
            final Service service,
            final Context context) {
        this.fragment = fragmentIn;
        this.settings = signInSettings;
        this.service = service;
        this.context = context;
    }

    /**
     * Copies the content behind uri into a new "avatar*.jpg" in the temp subdirectory using a
     * 1024-byte buffer, and returns a FileProvider URI for that copy. A copy IOException is
     * printed and rethrown, so onActivityResult falls back to the original URI.
     */
    public final Uri copyToCache(Uri uri) throws Exception {
        File tmpFile = File.createTempFile("avatar", ".jpg", StorageUtils.getSubDirectory("temp"));
        String path = tmpFile.getAbsolutePath();
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(this.context.getContentResolver().openInputStream(uri));
            out = new BufferedOutputStream(new FileOutputStream(path, false));
            byte[] buf = new byte[1024];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
        } catch (IOException copyError) {
            copyError.printStackTrace();
            throw copyError;
        } finally {
            // Close failures are only printed, so they never replace a copy error or stop the URI
            // from being returned.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

        }

        return FileProvider.getUriForFile(this.context, AppContainer.getInstance().deviceSettings.authority, tmpFile);
    }

    /**
     * Resetting avatarUrl first means the success action loads only a URL that this upload set; if
     * the server rejects the photo it stays null.
     */
    public final void uploadAvatar(Bitmap bitmap) {
        this.avatarUrl = null;
        // A null bitmap makes the action decode pendingUri itself. The progress dialog wraps the
        // IO work, and both callbacks run on the main thread.
        AvatarUploadAction store = new AvatarUploadAction(AvatarPicker.this, bitmap);
        (new io.reactivex.internal.operators.completable.CompletableFromAction(store))
                .subscribeOn(Schedulers.io())
                .compose(new ProgressDialogTransformer<>(this.context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AvatarPopupAction(AvatarPicker.this), new ErrorToastConsumer(AvatarPicker.this));
    }

    /**
     * Returns true only for request codes 1 and 2, the codes this class starts activities with;
     * any other code does nothing and returns false.
     */
    public boolean onActivityResult(final int requestCode, final Intent data) {
        boolean hasData = false;
        if (1 == requestCode) {
            // A gallery result carries its URI in data and is copied into the cache, falling back
            // to the original URI if copying fails. A camera result without data keeps the
            // pendingUri set by takePhoto.
            if (data != null && data.getData() != null) {
                try {
                    this.pendingUri = this.copyToCache(data.getData());
                } catch (Exception copyError) {
                    LogRouter.broadcast.errorThrowable("pickPhoto", copyError);
                    this.pendingUri = data.getData();
                }
            }

            // Removes a crop file left by an earlier attempt before a new one may be created.
            if (this.tempFile != null) {
                this.tempFile.delete();
            }

            this.tempFile = null;
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(this.pendingUri, "image/*");
            PackageManager manager = AppContainer.getInstance().appContext.getPackageManager();
            List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
            // With no activity able to handle the crop action, the picked image is decoded and
            // uploaded uncropped; any decode or start failure shows the generic failure toast.
            if (list.isEmpty()) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), this.pendingUri);
                    this.uploadAvatar(bitmap);
                } catch (Exception uploadError) {
                    LogRouter.broadcast.errorThrowable("uploadPhoto", uploadError);
                    Toast.makeText(this.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Asks the crop activity for a 1:1 crop scaled to 350 by 350 pixels.
                intent.putExtra("outputX", 350);
                intent.putExtra("outputY", 350);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.addFlags(1);
                intent.addFlags(2);
                // dat becomes the "return-data" extra: it is true when no output file could be
                // prepared, so the crop activity must return the bitmap in the result instead.
                File image = StorageUtils.getSubDirectory("");
                boolean dat = false;
                if (image != null && image.exists()) {
                    // For example, a crop started at millisecond 1700000000000 writes to
                    // avatar_1700000000000.jpg in the storage root subdirectory.
                    this.tempFile = new File(image, new StringBuilder("avatar_").append(System.currentTimeMillis()).append(".jpg").toString());

                    try {
                        this.tempFile.createNewFile();
                        Uri uri = FileProvider.getUriForFile(this.context, AppContainer.getInstance().deviceSettings.authority, this.tempFile);

                        ResolveInfo output;
                        // Each resolved crop package is granted access to the output URI before
                        // the URI is put in the intent, so whichever one the user chooses can
                        // write to it.
                        for (Iterator<ResolveInfo> iterator = list.iterator(); iterator.hasNext(); this.context.grantUriPermission(output.activityInfo.packageName, uri, 3)) {
                            output = iterator.next();
                        }

                        intent.putExtra("output", uri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    } catch (Throwable prepareError) {
                        dat = true;
                        prepareError.printStackTrace();
                    }
                } else {
                    dat = true;
                }

                intent.putExtra("return-data", dat);

                try {
                    this.fragment.startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException notFound) {
                    this.uploadAvatar(null);
                } catch (Exception cropError) {
                    LogRouter.broadcast.errorThrowable("cropPhoto", cropError);
                    Toast.makeText(this.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (2 == requestCode) {
            // Set only when BitmapPollTimer takes over, so the finally block leaves tempFile for
            // the timer to read and delete.
            boolean waitingForFile = false;

            try {
                // A bitmap returned in the "data" extra takes priority over the output file.
                if (data != null && data.hasExtra("data")) {
                    hasData = true;
                }

                if (!hasData) {
                    if (this.tempFile != null) {
                        // A non-empty file is decoded at once. An empty one may still be being
                        // written, so the timer retries every 1000 ms for up to 7000 ms.
                        if (this.tempFile.length() > 0L) {
                            Bitmap decoded = BitmapFactory.decodeFile(this.tempFile.getAbsolutePath());
                            this.uploadAvatar(decoded);
                        } else {
                            BitmapPollTimer timer = new BitmapPollTimer(AvatarPicker.this, 7000L, 1000L);
                            timer.start();
                            waitingForFile = true;
                        }
                    }
                } else {
                    Bitmap returned = (Bitmap) data.getExtras().getParcelable("data");
                    this.uploadAvatar(returned);
                }
            } finally {
                if (!waitingForFile) {
                    this.deleteTempFile();
                }

            }
        }

        return 1 == requestCode || 2 == requestCode;
    }

    /**
     * Creates an empty temp file and passes its FileProvider URI as the capture output; the result
     * returns under request code 1. If the file cannot be created, pendingUri stays null and the
     * capture still starts with a null output.
     */
    public void takePhoto() {
        this.pendingUri = null;

        try {
            File file = File.createTempFile("avatar", ".jpg", StorageUtils.getSubDirectory("temp"));
            this.pendingUri = FileProvider.getUriForFile(this.context, AppContainer.getInstance().deviceSettings.authority, file);
        } catch (Throwable createError) {
            createError.printStackTrace();
        }

        Intent captureIntent = (new Intent("android.media.action.IMAGE_CAPTURE")).putExtra("output", this.pendingUri).putExtra("return-data", true);

        try {
            this.fragment.startActivityForResult(captureIntent, 1);
        } catch (Throwable startError) {
            LogRouter.broadcast.errorThrowable("takePhoto", startError);
            Toast.makeText(this.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Anchors the pick menu on the avatar view. The camera item calls takePhoto, and the gallery
     * item requests an openable image under request code 1. Every click, including unknown items,
     * returns true.
     */
    public void showPickMenu() {
        PopupMenu popup = new PopupMenu(context, fragment.getAvatarView());
        popup.getMenuInflater().inflate(R.menu.accounts_pick_photo, popup.getMenu());

        PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem it) {
                if (it.getItemId() == R.id.menu_photo) {
                    takePhoto();
                } else if (it.getItemId() == R.id.menu_gallery) {
                    Uri extra = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    Intent galleryIntent = (new Intent("android.intent.action.GET_CONTENT",
                            extra)).addCategory("android.intent.category.OPENABLE").setType("image/*");
                    galleryIntent.putExtra("return-data", true);

                    try {
                        fragment.startActivityForResult(galleryIntent, 1);
                    } catch (ActivityNotFoundException notFound) {
                        LogRouter.broadcast.errorThrowable("pickGallery", notFound);
                        Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            }
        };
        popup.setOnMenuItemClickListener(listener);
        popup.show();
    }

    /**
     * Clearing the field after deleting makes a second call a no-op, which lets both the timer and
     * onActivityResult call it.
     */
    public final void deleteTempFile() {
        if (this.tempFile != null) {
            this.tempFile.delete();
            this.tempFile = null;
        }

    }

}
