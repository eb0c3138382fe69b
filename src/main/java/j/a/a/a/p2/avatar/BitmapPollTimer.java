/*
 * Polls the crop output for AvatarPicker with the 7000 ms span and 1000 ms step it is given. Each
 * tick decodes picker.tempFile and, once that succeeds, uploads the bitmap, cancels the timer and
 * deletes the file. If no tick succeeds, onFinish deletes the file.
 */
package j.a.a.a.p2.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;

public class BitmapPollTimer extends CountDownTimer {

    public final AvatarPicker picker;

    public BitmapPollTimer(AvatarPicker picker, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.picker = picker;
    }

    @Override
    public void onFinish() {
        this.picker.deleteTempFile();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Bitmap bitmap = BitmapFactory.decodeFile(this.picker.tempFile.getAbsolutePath());
        if (bitmap != null) {
            this.picker.uploadAvatar(bitmap);
            this.cancel();
            this.picker.deleteTempFile();
        }

    }
}
